/*
 * Web browser for the member channel. It uses the shared loading and web view ids, and copies each
 * page's title and back title into the channel's controller. These changes apply only when
 * MainActivity is present and showing the member channel, matched by class name.
 */
package unnamed;

import android.app.Activity;

import com.eltevan.R;
import com.eltevan.activity.MainActivity;
import com.eltevan.activity.MemberChannelActivity;
import com.eltevan.widget.MyBrowser;

public class MemberChannelBrowser extends MyBrowser {

    final MemberChannelActivity memberChannelActivity;

    final MainActivity mainActivity;

    public MemberChannelBrowser(MemberChannelActivity memberChannelActivity, Activity activity,
            MainActivity mainActivity) {
        super(activity);
        this.memberChannelActivity = memberChannelActivity;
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
        // A null MainActivity, or any other tab in front, drops the whole update.
        if (mainActivity != null
                && mainActivity.getCurrentActivity().getClass().getName()
                        .equals(MemberChannelActivity.class.getName())) {
            // The title is updated for every page before the left button is chosen.
            MemberChannelActivity.getController(memberChannelActivity).setTitle(title);
            // The member index and login pages hide the left button. Every other page, and a null
            // URL, shows the title of the page back leads to on it.
            if (url != null) {
                if (url.equals("http://portal.example/3g/lbs/member/index.jsp")
                        || url.equals("http://portal.example/3g/lbs/login.jsp")) {
                    MemberChannelActivity.getController(memberChannelActivity).hideLeft();
                } else {
                    MemberChannelActivity.getController(memberChannelActivity).setLeftText(backTitle);
                }
            } else {
                // This gives the same result as the non-matching branch above. A null URL cannot
                // be compared, so it is handled on its own first.
                MemberChannelActivity.getController(memberChannelActivity).setLeftText(backTitle);
            }
        }
    }
}
