/*
 * Bridges page script to native screens. Each @JavascriptInterface method wraps its arguments and
 * this object in a task and queues it with post, so the call returns to the page at once and the
 * task runs later on the UI thread. Tasks reach the activity and the web view through the static
 * getters getActivity and getWebView, which read the two fields set once in the constructor.
 */
package com.eltevan.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import unnamed.CommentRunnable;
import unnamed.DialCallRunnable;
import unnamed.GoBackRunnable;
import unnamed.JsInvokeTask;
import unnamed.LoginSaveRunnable;
import unnamed.MyCouponRunnable;
import unnamed.MySignInRunnable;
import unnamed.OpenMainRunnable;
import unnamed.OpenMapRunnable;
import unnamed.SignInRunnable;
import unnamed.SignInStoreRunnable;

/**
 * The "android" object of the portal pages. Pages call in on a binder thread, so each method only
 * posts its task to the activity's UI thread.
 */
public class MyJavaScriptInterface {
	/**
	 * post dereferences this, so a null activity makes every call from the page fail with a
	 * NullPointerException.
	 */
	private Activity activity;
	private WebView webView;

	public MyJavaScriptInterface(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	/**
	 * Static accessor so the task classes, which are given this object rather than the activity,
	 * can reach the activity.
	 */
	public static Activity getActivity(MyJavaScriptInterface jsInterface) {
		return jsInterface.activity;
	}

	public static WebView getWebView(MyJavaScriptInterface jsInterface) {
		return jsInterface.webView;
	}

	/**
	 * Arguments from the page reach the task unchecked, so null or empty strings from script pass
	 * straight through to it.
	 */
	private void post(Runnable task) {
		activity.runOnUiThread(task);
	}

	@JavascriptInterface
	public void openUrl(String url) {
		post(new JsInvokeTask(this, url));
	}

	@JavascriptInterface
	public void saveLogin(String gid, String username, String mobile) {
		post(new LoginSaveRunnable(this, gid, username, mobile));
	}

	@JavascriptInterface
	public void signIn(String storeId) {
		post(new SignInRunnable(this, storeId));
	}

	@JavascriptInterface
	public void comment(String bid) {
		post(new CommentRunnable(this, bid));
	}

	@JavascriptInterface
	public void mySignIn() {
		post(new MySignInRunnable(this));
	}

	@JavascriptInterface
	public void myCoupon() {
		post(new MyCouponRunnable(this));
	}

	@JavascriptInterface
	public void openMap(String title, String lon, String lat) {
		post(new OpenMapRunnable(this, title, lon, lat));
	}

	@JavascriptInterface
	public void dial(String phone) {
		post(new DialCallRunnable(this, phone));
	}

	@JavascriptInterface
	public void goBack() {
		post(new GoBackRunnable(this));
	}

	@JavascriptInterface
	public void openMain() {
		post(new OpenMainRunnable(this));
	}

	@JavascriptInterface
	public void signInStore(String hdId) {
		post(new SignInStoreRunnable(this, hdId));
	}
}
