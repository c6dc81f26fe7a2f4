/*
 * Caches the five views of one list_hotandlatest_stores row for HotAndLatestStoreAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class HotAndLatestStoreViewHolder {
	ImageView pic;
	TextView couponNum;
	TextView storeName;
	TextView ad;
	TextView couponName;
}
