/*
 * Title bar setup for the latest and hot coupon page. It is titled from the
 * coupon_title_latest_and_hot string, and the activity itself receives the bar's clicks.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.R;
import com.eltevan.activity.LatestAndHotCouponActivity;

public class LatestAndHotCouponTab extends TitleBarController {

    final LatestAndHotCouponActivity latestAndHotCouponActivity;

    public LatestAndHotCouponTab(LatestAndHotCouponActivity latestAndHotCouponActivity,
            Activity activity) {
        super(activity);
        this.latestAndHotCouponActivity = latestAndHotCouponActivity;
    }

    @Override
    public String getTitle() {
        return latestAndHotCouponActivity.getString(R.string.coupon_title_latest_and_hot);
    }

    @Override
    protected View.OnClickListener createClickListener() {
        // The activity implements View.OnClickListener, so the same object handles its own title
        // bar buttons.
        return latestAndHotCouponActivity;
    }

}
