/*
 * Web browser for the tuangou channel, built on the shared loading image, loading bar and web view
 * ids. Each page change sets the navigation bar's title and left button, but only when
 * MainActivity is non-null and the class name of its current activity is TuangouChannelActivity.
 */
package unnamed;

import android.app.Activity;

import com.eltevan.R;
import com.eltevan.activity.MainActivity;
import com.eltevan.activity.TuangouChannelActivity;
import com.eltevan.widget.MyBrowser;

public class TuangouChannelBrowser extends MyBrowser {

    final TuangouChannelActivity tuangouChannelActivity;

    final MainActivity mainActivity;

    public TuangouChannelBrowser(TuangouChannelActivity tuangouChannelActivity, Activity activity,
            MainActivity mainActivity) {
        super(activity);
        this.tuangouChannelActivity = tuangouChannelActivity;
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
        // When another tab is current, the page still changes but the navigation bar is left
        // untouched.
        if (mainActivity != null
                && mainActivity.getCurrentActivity().getClass().getName()
                        .equals(TuangouChannelActivity.class.getName())) {
            // The title follows every page whatever the URL; only the left button depends on the
            // URL.
            TuangouChannelActivity.getNavigationBar(tuangouChannelActivity).setTitle(title);
            // The channel index page hides the left button. Any other page, including a null URL,
            // shows the title of the page back leads to.
            if (url != null && url.equals("http://deals.example/3g/lbs/tuangou/index.jsp")) {
                TuangouChannelActivity.getNavigationBar(tuangouChannelActivity).hideLeft();
            } else {
                TuangouChannelActivity.getNavigationBar(tuangouChannelActivity).setLeftText(backTitle);
            }
        }
    }
}
