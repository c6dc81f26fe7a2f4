/*
 * Hosts a WebView inside an activity, with a loading overlay, and wires it up once at
 * construction. Subclasses supply the layout ids through the abstract getters and react to
 * navigation through onPageChanged. The chrome client, WebView client and pre-draw listener get
 * this instance and reach its private state only through the static accessors below. The instance
 * also registers for city changes so that the user agent can be rebuilt later.
 */
package com.eltevan.widget;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltevan.util.MyJavaScriptInterface;

import unnamed.AppUtils;
import unnamed.BrowserChromeClient;
import unnamed.BrowserPreDrawListener;
import unnamed.BrowserWebViewClient;
import unnamed.PageHistoryStack;
import unnamed.PreferenceStore;
import unnamed.UrlUtils;

/**
 * Abstract base class; see the file overview for how its parts work together.
 */
public abstract class MyBrowser implements CityChangedObserver {
	private Activity activity;
	private WebView webView;
	private ImageView loadingImage;
	private LinearLayout loadingLayout;
	private AnimationDrawable loadingAnimation;
	private boolean ready;
	private String backTitle;
	private String currentTitle;

	/**
	 * A field initializer runs before the constructor body, so this listener already exists when
	 * init() attaches it to the loading image.
	 */
	ViewTreeObserver.OnPreDrawListener preDrawListener = new BrowserPreDrawListener(this);

	/**
	 * init() runs inside this constructor, so the subclass's resource-id getters are called before
	 * the subclass's own fields are set; they must return values that do not depend on those
	 * fields.
	 */
	public MyBrowser(Activity activity) {
		this.activity = activity;
		init();
	}


	public void loadPendingUrl(boolean shouldExitIfNoPage) {
		// The URL is read from the page below the top before the last page is removed, so the
		// removal cannot change which entry is read.
		String url = PageHistoryStack.getPageBelowTop(activity).getPageUrl();

		PageHistoryStack.removeLastPage(activity);

		// 处理url
		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
			this.webView.loadUrl(url);
		} else {
			if (shouldExitIfNoPage) {
				activity.finish();
			}
		}
	}

	/**
	 * 处理登录
	 */
	private void saveLogin(String params) {
		// The login values are saved only when all three of gid, username and mobile are present;
		// a null bundle or any missing key leaves the stored preferences untouched and sends no
		// notification.
		Bundle bundle = UrlUtils.parseQueryBundle(params);
		//解析登录返回值
		if (bundle != null) {
			String gid = bundle.getString("gid");
			String username = bundle.getString("username");
			String mobile = bundle.getString("mobile");
			if (gid != null && username != null && mobile != null) {
				// 保存记录
				PreferenceStore.saveString(activity.getApplicationContext(), "gid", gid);
				PreferenceStore.saveString(activity.getApplicationContext(), "username", username);
				PreferenceStore.saveString(activity.getApplicationContext(), "mobile", mobile);
				//触发登录状态变化
				LoginStateSubject.getInstance().notifyLoginStateChanged();
			}
		}
	}

	private void init() {
		this.loadingImage = (ImageView) activity.findViewById(getLoadingImageResId());
		this.loadingLayout = (LinearLayout) activity.findViewById(getLoadingLayoutResId());
		this.webView = (WebView) activity.findViewById(getWebViewResId());

		// The loading image's background must be an AnimationDrawable, or this cast throws.
		this.loadingAnimation = (AnimationDrawable) this.loadingImage.getBackground();
		// The pre-draw listener attaches to the loading image's view tree, which is the same tree
		// as the rest of this activity's views.
		this.loadingImage.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);

		this.configureWebView();

		// Registering here means onCityChanged can be called at any time after construction.
		CityChangedSubject.getInstance().addObserver(this);
	}


	public static AnimationDrawable getLoadingAnimation(MyBrowser browser) {
		return browser.loadingAnimation;
	}

	/**
	 * Like the other static setters here, this returns the value it assigned.
	 */
	public static boolean setReady(MyBrowser browser, boolean ready) {
		return browser.ready = ready;
	}

	public static String setCurrentTitle(MyBrowser browser, String currentTitle) {
		return browser.currentTitle = currentTitle;
	}

	public static boolean isReady(MyBrowser browser) {
		return browser.ready;
	}

	public static WebView getWebView(MyBrowser browser) {
		return browser.webView;
	}

	private void configureWebView() {
		WebView.enablePlatformNotifications();

		// The user agent is built by AppUtils.buildDeviceInfo, and refreshUserAgent rebuilds it
		// the same way.
		String ua = AppUtils.buildDeviceInfo(this.activity);

		WebSettings settings = this.webView.getSettings();
		// JavaScript is turned on, and the WebView saves neither passwords nor form data.
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		// disable zoom
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		// set user agent
		settings.setUserAgentString(ua);
		this.webView.setHttpAuthUsernamePassword("10.0.0.172", "", "", "");

		// disable horizontal scroll
		webView.setScrollContainer(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// set chrome client
		webView.setWebChromeClient(new BrowserChromeClient(this));
		// add js interface
		webView.addJavascriptInterface(new MyJavaScriptInterface(activity, webView), "android");
		// set web view client
		webView.setWebViewClient(new BrowserWebViewClient(this));
	}

	public abstract void onPageChanged(String title, String url, String backTitle, String backUrl);

	public void loadUrl(String url) {
		this.webView.loadUrl(url);
	}

	public static Activity getActivity(MyBrowser browser) {
		return browser.activity;
	}

	public static String getBackTitle(MyBrowser browser) {
		return browser.backTitle;
	}

	public static String getCurrentTitle(MyBrowser browser) {
		return browser.currentTitle;
	}

	public static String setBackTitle(MyBrowser browser, String backTitle) {
		return browser.backTitle = backTitle;
	}

	/**
	 * Helper method to show loading indicator
	 */
	private void showLoading() {
		this.loadingLayout.setVisibility(View.VISIBLE);
	}

	public static void showLoading(MyBrowser browser) {
		browser.showLoading();
	}

	public static void handleLogin(MyBrowser browser, String url) {
		browser.saveLogin(url);
	}

	public static void hideLoading(MyBrowser browser) {
		browser.hideLoading();
	}

	/**
	 * Helper method to hide loading indicator
	 */
	private void hideLoading() {
		this.loadingLayout.setVisibility(View.GONE);
	}

	//===================================
	// Property's getters
	//===================================

	protected abstract int getLoadingLayoutResId();

	protected abstract int getLoadingImageResId();

	protected abstract int getWebViewResId();

	private void refreshUserAgent() {
		// Rebuilds the user agent in the same way configureWebView does, so later page loads send
		// the new value.
		String ua = AppUtils.buildDeviceInfo(this.activity);
		this.webView.getSettings().setUserAgentString(ua);
	}

	@Override
	public void onCityChanged() {
		this.refreshUserAgent();
	}
}
