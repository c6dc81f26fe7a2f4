/*
 * Title bar setup for the favourite coupon page, titled from collection_fav_coupon.
 * MyCouponActivity acts as the View.OnClickListener for the bar's buttons.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.R;
import com.eltevan.activity.MyCouponActivity;

public class MyCouponTab extends TitleBarController {

    final MyCouponActivity myCouponActivity;

    public MyCouponTab(MyCouponActivity myCouponActivity, Activity activity) {
        super(activity);
        this.myCouponActivity = myCouponActivity;
    }

    @Override
    public String getTitle() {
        // The string is looked up on each call rather than stored.
        return myCouponActivity.getString(R.string.collection_fav_coupon);
    }

    @Override
    protected View.OnClickListener createClickListener() {
        return myCouponActivity;
    }

}
