/*
 * Title bar setup for the industry page. The title comes from the coupon_by_general string, and
 * IndustryActivity itself handles the bar's clicks.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.R;
import com.eltevan.activity.IndustryActivity;

public class IndustryTab extends TitleBarController {

    final IndustryActivity industryActivity;

    public IndustryTab(IndustryActivity industryActivity, Activity activity) {
        super(activity);
        this.industryActivity = industryActivity;
    }

    @Override
    public String getTitle() {
        return industryActivity.getString(R.string.coupon_by_general);
    }

    @Override
    protected View.OnClickListener createClickListener() {
        // The activity must implement View.OnClickListener for it to be returned here.
        return industryActivity;
    }
}
