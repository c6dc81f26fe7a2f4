/*
 * Base class for the app's screens. Subclasses supply the window feature, the layout and an
 * optional title bar presenter, and onCreate applies them in that order. It also inflates the
 * options menu and handles the left navigation button by popping the page history and finishing.
 * Menu choices become a tab request for MainActivity, except quit, which exits the app.
 */
package com.eltevan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.eltevan.R;

import unnamed.AppUtils;
import unnamed.PageHistoryStack;
import unnamed.TitleBarHost;

public abstract class MyActivity extends Activity implements View.OnClickListener {
	protected TitleBarHost presenter;
	protected abstract int getWindowFeature();
	protected abstract TitleBarHost createPresenter();
	protected abstract int getLayoutId();
	protected int getMenuResId() {
		return R.menu.common;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_navigation_left:
			PageHistoryStack.removeLastPage(getApplicationContext());
			finish();
			break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(getWindowFeature());
        setContentView(getLayoutId());
        presenter = createPresenter();
        if (presenter != null) {
            // Subclasses whose createPresenter returns null, like the channel tabs, get no title
            // bar setup.
            presenter.initTitleBar();
        }
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		int menuResId = getMenuResId();
		// A subclass can return 0 from getMenuResId to show no menu.
		if (menuResId > 0) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(menuResId, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so that later code, such as MyCouponActivity.updateActionBar, sees null instead
		// of the presenter of a destroyed screen.
		presenter = null;
	}

	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}
	
	protected void handleMenuItem(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_coupon:
			// Each menu item stores the tag at a fixed index, and MainActivity.onResume reads it
			// after the start call below.
			MainActivity.pendingTag = MainActivity.tabClassNames[0];
			break;
		case R.id.menu_item_signin:
			MainActivity.pendingTag = MainActivity.tabClassNames[1];
			break;
		case R.id.menu_item_tuangou:
			MainActivity.pendingTag = MainActivity.tabClassNames[2];
			break;
		case R.id.menu_item_member:
			MainActivity.pendingTag = MainActivity.tabClassNames[3];
			break;
		case R.id.menu_item_more:
			MainActivity.pendingTag = MainActivity.tabClassNames[4];
			break;
		case R.id.menu_item_quit:
			AppUtils.exitApp(getApplicationContext());
			// Quit returns before start, so MainActivity is not reopened. An unknown item leaves
			// pendingTag unchanged but still reopens MainActivity.
			return;
		default:
			break;
		}
		MainActivity.start(this, null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		handleMenuItem(item);
		return super.onOptionsItemSelected(item);
	}
}
