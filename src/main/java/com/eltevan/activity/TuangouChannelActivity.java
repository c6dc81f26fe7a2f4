/*
 * Shows the group-buying channel in an embedded browser tab. onCreate takes the navigation bar
 * from the parent MainActivity, creates a TuangouChannelBrowser and registers for tab-bar button
 * clicks; onDestroy unregisters. On every resume, both navigation buttons are hidden and a URL is
 * loaded: the newest page-history URL if it contains "/tuangou/", else the channel's fixed start
 * page.
 */
package com.eltevan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.eltevan.R;
import com.eltevan.widget.MyBrowser;
import com.eltevan.widget.TabNavigationBarButtonClickObserver;
import com.eltevan.widget.TabNavigationBarButtonClickSubject;

import unnamed.AppUtils;
import unnamed.MainChannelTab;
import unnamed.PageHistoryStack;
import unnamed.TitleBarHost;
import unnamed.TuangouChannelBrowser;

public class TuangouChannelActivity extends MyActivity implements
		TabNavigationBarButtonClickObserver {
	private MyBrowser browser;
	private MainChannelTab navigationBar;

	/**
	 * Static accessor so helper classes can reach the navigation bar.
	 */
	public static MainChannelTab getNavigationBar(TuangouChannelActivity activity) {
		return activity.navigationBar;
	}

	/**
	 * getTopPage must return non-null. Its URL is kept only if it contains "/tuangou/".
	 */
	private String getChannelUrl() {
		Context applicationContext = getApplicationContext();
		// For example, a history URL containing "/tuangou/" is kept, while a null URL or a page
		// from any other channel falls back to the start page.
		String url = PageHistoryStack.getTopPage(
				applicationContext).getPageUrl();
		// Fall back to the channel start page unless the previous page belongs to it
		if (url == null || url.indexOf("/tuangou/") == -1) {
			url = "http://deals.example/3g/lbs/tuangou/index.jsp";
		}
		return url;
	}

	@Override
	public void onTabClicked() {
		browser.loadPendingUrl(false);
	}
	
	@Override
	protected int getWindowFeature() {
		return Window.FEATURE_NO_TITLE;
	}
	
	@Override
	protected TitleBarHost createPresenter() {
		return null;
	}

	@Override
	public void onTabReselected() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.webview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getParent();
		MainActivity mainActivity = (MainActivity) activity;
		navigationBar = mainActivity.getChannelController();
		browser = new TuangouChannelBrowser(this, this, mainActivity);
		TabNavigationBarButtonClickSubject buttonClickSubject = TabNavigationBarButtonClickSubject
				.getInstance();
		buttonClickSubject.addObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TabNavigationBarButtonClickSubject.getInstance().removeObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			AppUtils.showQuitDialog(this);
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainActivity.pendingTag = null;
		// The bar is also set in onCreate; this lookup runs only if that left it null.
		if (navigationBar == null) {
			MainActivity mainActivity = (MainActivity) getParent();
			navigationBar = mainActivity.getChannelController();
		}
		navigationBar.hideLeft();
		navigationBar.hideRight();
		String url = getChannelUrl();
		browser.loadUrl(url);
	}
}
