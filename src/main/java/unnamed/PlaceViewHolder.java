/*
 * Caches the title and arrow views of one list_place row for PlaceListAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class PlaceViewHolder {
	TextView title;
	ImageView arrow;
}
