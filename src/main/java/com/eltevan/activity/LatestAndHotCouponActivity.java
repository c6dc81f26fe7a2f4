/*
 * Hosts two embedded activities, hot coupons and latest coupons, as tabs of a TabHost inside an
 * ActivityGroup. Each tab has a custom text indicator with its own background. The custom title
 * bar comes from LatestAndHotCouponTab, and its left navigation button pops the page history and
 * closes the screen.
 */
package com.eltevan.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.eltevan.R;

import unnamed.LatestAndHotCouponTab;
import unnamed.PageHistoryStack;

public class LatestAndHotCouponActivity extends ActivityGroup implements
		View.OnClickListener {

	private LatestAndHotCouponTab navigationBar;

	private TabHost tabHost;

	private TabHost.TabSpec createTab(TabHost th, int textResId, int iconResId,
			String tag, Class content, Bundle args) {
		Intent intent = new Intent(this.getApplicationContext(), content);
		if (args != null) {
			intent.putExtras(args);
		}
		// The inflated indicator is cast to TextView below, so the root of that layout must be a
		// TextView.
		View tabIndicator = this.getLayoutInflater().inflate(
				R.layout.tab_indicator_hot_and_latest_coupon, th.getTabWidget(),
				false);
		tabIndicator.setBackgroundResource(iconResId);
		TextView indicatorText = (TextView) tabIndicator;
		indicatorText.setText(textResId);
		TabHost.TabSpec ts = th.newTabSpec(tag);
		ts.setIndicator(tabIndicator);
		// Intent content means the tab runs a full activity, managed by the local activity manager
		// passed to setup.
		ts.setContent(intent);
		return ts;
	}

	private void setupTabs() {
		// Setup with the local activity manager must come before addTab; intent-based tab content
		// cannot be started without it.
		this.tabHost.setup(this.getLocalActivityManager());
		// Each tab tag is the class name of the activity it hosts.
		this.tabHost.addTab(this.createTab(this.tabHost,
				R.string.coupon_title_hot, R.drawable.tab2_left_bg_selector,
				HotCouponActivity.class.getName(), HotCouponActivity.class,
				null));
		this.tabHost.addTab(this.createTab(this.tabHost,
				R.string.coupon_title_latest,
				R.drawable.tab2_right_bg_selector, LatestCouponActivity.class
						.getName(), LatestCouponActivity.class, null));
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, LatestAndHotCouponActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_navigation_left: {
			// The page-history entry is removed before finishing, so the history stays in step
			// with the visible screens.
			PageHistoryStack.removeLastPage(this.getApplicationContext());
			this.finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, which Android requires for
		// custom titles.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.latest_and_hot_coupon);
		this.navigationBar = new LatestAndHotCouponTab(this, this);
		this.navigationBar.initTitleBar();
		this.tabHost = (TabHost) this.findViewById(R.id.tabHost);
		this.setupTabs();
	}

}
