/*
 * Shows the web-based activity channel as a tab inside MainActivity. onCreate takes the parent's
 * channel controller, builds the browser and registers for tab-bar clicks; onDestroy removes that
 * registration. Each onResume clears MainActivity.pendingTag, hides the controller's left and
 * right controls, and loads a URL. That URL comes from the top of the page history when it
 * contains "/activity/", and a fixed default is used otherwise. Back opens the quit dialog, and a
 * tab click makes the browser load its pending URL.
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
import unnamed.ActivityChannelBrowser;
import unnamed.MainChannelTab;
import unnamed.PageHistoryStack;
import unnamed.TitleBarHost;

public class ActivityChannelActivity extends MyActivity implements
		TabNavigationBarButtonClickObserver {
	/**
	 * Taken from the parent MainActivity and shared through getTabController.
	 */
	private MainChannelTab tabController;
	private MyBrowser browser;

	public static MainChannelTab getTabController(ActivityChannelActivity activity) {
		return activity.tabController;
	}

	/**
	 * 获取频道的URL
	 * 
	 * @return String
	 */
	private String getChannelUrl() {
		// For example, a top page URL without "/activity/", such as a shop page, is swapped for
		// the default activity index.
		String url = PageHistoryStack.getTopPage(this.getApplicationContext())
				.getPageUrl();
		// 判断URL是否有效，无效时使用默认地址
		if (url == null || url.indexOf("/activity/") == -1) {
			url = "http://portal.example/3g/lbs/activity/index.jsp";
		}
		return url;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.webview;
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes this activity is hosted by a MainActivity; any other parent throws
		// ClassCastException.
		MainActivity parent = (MainActivity) this.getParent();
		tabController = parent.getChannelController();
		browser = new ActivityChannelBrowser(ActivityChannelActivity.this,
				ActivityChannelActivity.this, parent);
		// Registering here pairs with the removal in onDestroy, so the singleton does not keep
		// this activity after it is gone.
		TabNavigationBarButtonClickSubject.getInstance().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TabNavigationBarButtonClickSubject.getInstance().removeObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainActivity.pendingTag = null;
		// 设置父Tab的控制器
		if (tabController == null) {
			MainActivity parent = (MainActivity) this.getParent();
			tabController = parent.getChannelController();
		}
		tabController.hideLeft();
		tabController.hideRight();
		String url = getChannelUrl();
		// The page is loaded again on every resume, not only on the first one.
		browser.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is always consumed here and never reaches the default handling that would close the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 弹出退出框
			AppUtils.showQuitDialog(ActivityChannelActivity.this);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onTabClicked() {
		browser.loadPendingUrl(false);
	}

	@Override
	public void onTabReselected() {
	}
}
