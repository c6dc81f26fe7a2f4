package unnamed;

import android.app.Activity;

import com.eltevan.R;
import com.eltevan.activity.WebViewActivity;
import com.eltevan.widget.MyBrowser;

public class WebViewBrowser extends MyBrowser {

    final WebViewActivity webViewActivity;

    public WebViewBrowser(WebViewActivity webViewActivity, Activity activity) {
        super(activity);
        this.webViewActivity = webViewActivity;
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
        // Does nothing while the page controller is null. Unlike the channel browsers there is no
        // tab check, and the left button always shows the title of the page back leads to.
        if (WebViewActivity.getPageController(webViewActivity) != null) {
            WebViewActivity.getPageController(webViewActivity).setTitle(title);
            WebViewActivity.getPageController(webViewActivity).setLeftText(backTitle);
        }

    }

}
