/*
 * Caches the five views of one list_around_store row for AroundStoreAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class AroundStoreViewHolder {
	ImageView pic;
	TextView storeName;
	TextView around;
	TextView info;
	TextView couponNum;
}
