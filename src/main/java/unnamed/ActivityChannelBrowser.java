/*
 * Web browser for the activity channel tab. It supplies the view ids that MyBrowser uses, and on
 * every page change it copies the page's title and back link into the channel's title bar. Both
 * activities are given at construction; when mainActivity is null, title updates are skipped.
 */
package unnamed;

import android.app.Activity;

import com.eltevan.R;
import com.eltevan.activity.ActivityChannelActivity;
import com.eltevan.activity.MainActivity;
import com.eltevan.widget.MyBrowser;

/**
 * Browser for the activity channel. It shares the loading image, loading bar and web view ids
 * with the other channel browsers.
 */
public class ActivityChannelBrowser extends MyBrowser {

    /**
     * Gives access to the tab controller whose title and left button are updated.
     */
    final ActivityChannelActivity activityChannelActivity;

    final MainActivity mainActivity;

    public ActivityChannelBrowser(ActivityChannelActivity activityChannelActivity,
            Activity activity, MainActivity mainActivity) {
        super(activity);
        this.activityChannelActivity = activityChannelActivity;
        this.mainActivity = mainActivity;
    }

    @Override
    protected int getLoadingImageResId() {
        return R.id.iv_loading;
    }

    @Override
    protected int getLoadingLayoutResId() {
        return R.id.layout_loading_bar;
    }

    @Override
    protected int getWebViewResId() {
        return R.id.webview_common;
    }

    @Override
    public void onPageChanged(String title, String url, String backTitle, String backUrl) {
        // The title bar is only changed while the activity channel is MainActivity's current
        // activity. Results for a tab in the background leave it alone.
        if (mainActivity != null
                && mainActivity.getCurrentActivity().getClass().getName()
                        .equals(ActivityChannelActivity.class.getName())) {
            // The title follows every page, the channel index included; only the left button
            // depends on the URL.
            ActivityChannelActivity.getTabController(activityChannelActivity).setTitle(title);
            // The channel index page hides the left button. Any other page, including a null URL,
            // shows the title of the page back leads to there.
            if (url != null && url.equals("http://portal.example/3g/lbs/activity/index.jsp")) {
                // Only an exact match with the index address counts, so the same page with a query
                // string or fragment shows the back title instead.
                ActivityChannelActivity.getTabController(activityChannelActivity).hideLeft();
            } else {
                // backTitle is passed on unchecked, even when it is null or empty.
                ActivityChannelActivity.getTabController(activityChannelActivity)
                        .setLeftText(backTitle);
            }
        }
    }
}
