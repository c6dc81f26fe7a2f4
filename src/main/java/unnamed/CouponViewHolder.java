/*
 * Caches the four views of one list_coupons row for CouponListAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class CouponViewHolder {
	ImageView pic;
	ImageView flag;
	TextView title;
	TextView expireDate;
}
