/*
 * Title bar controller for WebViewActivity. It reports a null title and hands the activity itself
 * to the base controller as its click listener.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.activity.WebViewActivity;

public class WebViewBar extends TitleBarController {
	final WebViewActivity webViewActivity;
	
	public WebViewBar(WebViewActivity activity, Activity parent) {
		super(parent);
		webViewActivity = activity;
	}
	
	@Override
	public String getTitle() {
		return null;
	}
	
	@Override
	protected View.OnClickListener createClickListener() {
		// The activity serves as the listener, so clicks on this bar are handled by
		// WebViewActivity.
		return webViewActivity;
	}
}
