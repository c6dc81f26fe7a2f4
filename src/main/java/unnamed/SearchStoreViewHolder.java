/*
 * Caches the five views of one list_search_store row for SearchStoreAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class SearchStoreViewHolder {
	ImageView pic;
	TextView storeName;
	TextView phone;
	TextView addr;
	TextView couponNum;
}
