/*
 * Shows the member channel as a web page inside a MainActivity tab. It reuses the parent's shared
 * title bar controller with both side buttons hidden. Each resume reloads a fixed member home URL,
 * or the top page in PageHistoryStack if that page's URL contains /member/. Back opens the quit
 * dialog instead of closing the tab, and a left-button notification loads the browser's pending
 * URL.
 */
package com.eltevan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.eltevan.R;
import com.eltevan.widget.MyBrowser;
import com.eltevan.widget.TabNavigationBarButtonClickObserver;
import com.eltevan.widget.TabNavigationBarButtonClickSubject;

import unnamed.AppUtils;
import unnamed.MainChannelTab;
import unnamed.MemberChannelBrowser;
import unnamed.PageHistoryStack;
import unnamed.TitleBarHost;

/**
 * 会员页面
 * 
 */
public class MemberChannelActivity extends MyActivity implements
		TabNavigationBarButtonClickObserver {
	private MainChannelTab channelController;
	private MyBrowser browser;

	public static MainChannelTab getController(MemberChannelActivity activity) {
		return activity.channelController;
	}

	@Override
	protected int getWindowFeature() {
		return Window.FEATURE_NO_TITLE;
	}

	@Override
	protected TitleBarHost createPresenter() {
		// Null makes MyActivity skip its own title bar setup; the parent's controller is used
		// instead.
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.webview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes this activity runs as a MainActivity tab; any other parent makes the cast fail.
		MainActivity mainActivity = (MainActivity) getParent();
		channelController = mainActivity.getChannelController();
		browser = new MemberChannelBrowser(this, this, mainActivity);
		// Registered here and removed in onDestroy, which bounds when this activity receives the
		// tab button notifications relayed by MainActivity.
		TabNavigationBarButtonClickSubject.getInstance().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TabNavigationBarButtonClickSubject.getInstance().removeObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截BACK按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed, so it never finishes this tab's activity.
			AppUtils.showQuitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the tab request that MainActivity has just applied.
		MainActivity.pendingTag = null;
		if (channelController == null) {
			channelController = ((MainActivity) getParent())
					.getChannelController();
		}
		channelController.hideLeft();
		channelController.hideRight();
		String url = getHomeUrl();
		browser.loadUrl(url);
	}

	private String getHomeUrl() {
		String url = "http://portal.example/3g/lbs/member/index.jsp";
		String prev = PageHistoryStack.getTopPage(getApplicationContext())
				.getPageUrl();
		// For example, a top page ending in /member/orders.jsp is reloaded as it is, while a page
		// under /coupon/ falls back to the default home URL.
		if (prev != null && prev.indexOf("/member/") != -1) {
			url = prev;
		}
		return url;
	}

	@Override
	public void onTabClicked() {
		browser.loadPendingUrl(false);
	}

	@Override
	public void onTabReselected() {
		// do nothing
	}
}
