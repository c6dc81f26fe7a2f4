/*
 * Shows the information channel as a web page inside MainActivity, using
 * InformationChannelBrowser. Each resume hides both title-bar buttons and loads either the
 * page-history top URL, when it contains "/information/", or a fixed index page. While registered
 * between onCreate and onDestroy, a tab click makes the browser load its pending URL.
 */
package com.eltevan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.eltevan.R;
import com.eltevan.widget.MyBrowser;
import com.eltevan.widget.TabNavigationBarButtonClickObserver;
import com.eltevan.widget.TabNavigationBarButtonClickSubject;

import unnamed.InformationChannelBrowser;
import unnamed.MainChannelTab;
import unnamed.TitleBarHost;
import unnamed.AppUtils;
import unnamed.PageHistoryStack;

public class InformationChannelActivity extends MyActivity implements
		TabNavigationBarButtonClickObserver {

	private MainChannelTab titleBar;

	private MyBrowser browser;

	public static MainChannelTab getTitleBar(InformationChannelActivity a) {
		return a.titleBar;
	}

	/**
	 * The top history page decides what to restore. For example, a top page from another channel,
	 * or one with no URL, falls back to the fixed information index address.
	 */
	private String getInformationUrl() {
		String url = PageHistoryStack.getTopPage(this.getApplicationContext())
				.getPageUrl();
		if (url == null || url.indexOf("/information/") == -1) {
			return "http://portal.example/3g/lbs/information/index.jsp";
		} else {
			return url;
		}
	}

	@Override
	public void onTabClicked() {
		this.browser.loadPendingUrl(false);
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
		// The cast assumes the parent is MainActivity; the parent is also passed to the browser
		// helper.
		MainActivity ma = (MainActivity) this.getParent();
		this.titleBar = ma.getChannelController();
		this.browser = new InformationChannelBrowser(this, this, ma);
		TabNavigationBarButtonClickSubject.getInstance().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering keeps the tab-click singleton from calling into a destroyed activity.
		TabNavigationBarButtonClickSubject.getInstance().removeObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed to show the quit dialog instead of navigating back inside the
		// browser.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppUtils.showQuitDialog(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainActivity.pendingTag = null;
		if (this.titleBar == null) {
			MainActivity ma = (MainActivity) this.getParent();
			this.titleBar = ma.getChannelController();
		}
		this.titleBar.hideLeft();
		this.titleBar.hideRight();
		String url = this.getInformationUrl();
		this.browser.loadUrl(url);
	}

}
