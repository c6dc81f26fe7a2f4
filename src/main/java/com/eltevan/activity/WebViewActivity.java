/*
 * Shows a web page in a standalone activity with a custom title bar. start launches it with
 * optional extras. onCreate sets the left bar button to the back text, creates a WebViewBrowser
 * and loads the "destUrl" extra or, failing that, the newest page-history URL. A tap on the left
 * navigation button makes the browser load its pending URL with the flag set to true.
 */
package com.eltevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.eltevan.R;
import com.eltevan.widget.MyBrowser;

import unnamed.PageHistoryStack;
import unnamed.TitleBarHost;
import unnamed.WebViewBar;
import unnamed.WebViewBrowser;

public class WebViewActivity extends MyActivity {
	private MyBrowser browser;
	private WebViewBar pageController;

    /**
     * Static accessor so helper classes can reach the title bar.
     */
    public static WebViewBar getPageController(WebViewActivity activity) {
        return activity.pageController;
    }

	/**
	 * The "destUrl" extra, else the URL from page history. Null when both are absent.
	 */
	private String getStartUrl() {
		Context applicationContext = getApplicationContext();
		String url = getDestUrl();
		if (url == null) {
			// getTopPage must return non-null here, since its page URL is read without a check.
			url = PageHistoryStack.getTopPage(applicationContext).getPageUrl();
		}
		return url;
	}

	public static void start(Context context, Bundle extras) {
		Intent targetIntent = new Intent(context, WebViewActivity.class);
		if (extras != null) {
			targetIntent.putExtras(extras);
		}
		context.startActivity(targetIntent);
	}

	/**
	 * Null when the intent has no extras or no "destUrl" entry.
	 */
	private String getDestUrl() {
		String url = null;
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			url = extras.getString("destUrl");
		}
		return url;
	}

	@Override
	protected int getWindowFeature() {
		return Window.FEATURE_NO_TITLE
				| Window.FEATURE_CUSTOM_TITLE;
	}

	@Override
	protected TitleBarHost createPresenter() {
		return new WebViewBar(this, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.webview;
	}

	@Override
	public void onClick(View source) {
		int id = source.getId();
		switch (id) {
		case R.id.tv_navigation_left:
			browser.loadPendingUrl(true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// presenter is the object built by createPresenter, checked for null before it is cast to
		// WebViewBar.
		if (presenter != null) {
			pageController = (WebViewBar) presenter;
            String buttonText = getString(R.string.button_back);
            pageController.setLeftText(buttonText);
		}
		browser = new WebViewBrowser(this, this);
		String url = getStartUrl();
		browser.loadUrl(url);
	}
}
