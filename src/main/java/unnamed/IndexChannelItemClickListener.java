/*
 * Routes taps on the index channel's grid by position. 0 opens the around page, 1 industries, 2
 * latest and hot coupons, 3 switches the parent MainActivity to the activity channel tab, and 4
 * opens the user's area. Any other position does nothing, so the cases must match the grid's
 * order.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eltevan.activity.ActivityChannelActivity;
import com.eltevan.activity.AroundActivity;
import com.eltevan.activity.IndexChannelActivity;
import com.eltevan.activity.IndustryActivity;
import com.eltevan.activity.LatestAndHotCouponActivity;
import com.eltevan.activity.MainActivity;
import com.eltevan.activity.MyAreaActivity;

public class IndexChannelItemClickListener implements AdapterView.OnItemClickListener {

    final IndexChannelActivity indexChannelActivity;

    public IndexChannelItemClickListener(IndexChannelActivity indexChannelActivity) {
        this.indexChannelActivity = indexChannelActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
        case 0:
            AroundActivity.launch(indexChannelActivity, null);
            break;
        case 1:
            IndustryActivity.start(indexChannelActivity);
            break;
        case 2:
            LatestAndHotCouponActivity.start(indexChannelActivity);
            break;
        case 3:
            ((MainActivity) indexChannelActivity.getParent())
                    .setCurrentTab(ActivityChannelActivity.class.getName());
            break;
        case 4:
            // A stored gid marks a signed-in user. A null gid leads to the login route below
            // instead of opening the area directly.
            String gid = PreferenceStore.getString(indexChannelActivity.getApplicationContext(),
                    "gid", null);
            if (null == gid) {
                // not signed in: remember the target page, then show the login page
                String nextIntent = UrlUtils.buildUrl("ccap://" + MyAreaActivity.class.getName(),
                        -1, null, null);
                AppUtils.saveNextUrl(nextIntent, 1200, indexChannelActivity,
                        indexChannelActivity);
                AppUtils.openLoginPage(indexChannelActivity);
            } else {
                MyAreaActivity.start(indexChannelActivity);
            }
            break;
        }
    }
}
