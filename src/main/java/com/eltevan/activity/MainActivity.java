/*
 * Hosts the app's channels as tabs in an ActivityGroup. Each tab's content is an Intent that the
 * group's local activity manager runs, and each tab's indicator is an inflated icon-and-label
 * layout. One MainChannelTab is built here and shared with the child channels through
 * getChannelController, so they all use one title bar. Other screens choose a tab by setting the
 * static pendingTag and calling start, and onResume then switches to that tag. Clicks on the title
 * bar's left and right buttons are passed to TabNavigationBarButtonClickSubject together with the
 * current child's simple class name.
 */
package com.eltevan.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.eltevan.R;
import com.eltevan.widget.TabNavigationBarButtonClickSubject;

import unnamed.MainChannelTab;

public class MainActivity extends ActivityGroup implements View.OnClickListener {
	private TabHost tabHost;
	/**
	 * Tag to switch to on the next onResume. MyActivity.handleMenuItem sets it, and channels such
	 * as MemberChannelActivity and MoreChannelActivity set it back to null in their own onResume,
	 * so a request that has been handled is not applied again.
	 */
	public static String pendingTag;
	/**
	 * Tags are the fully qualified class names. initTabs and MyActivity.handleMenuItem both index
	 * this array (the menu uses 0..4), so reordering it changes which tab a menu item opens. The
	 * sign-in and group-buy channels come after the five.
	 */
	public static final String[] tabClassNames = new String[] {
			IndexChannelActivity.class.getName(),
			ActivityChannelActivity.class.getName(),
			InformationChannelActivity.class.getName(),
			MemberChannelActivity.class.getName(),
			MoreChannelActivity.class.getName(),
			SignInChannelActivity.class.getName(),
			TuangouChannelActivity.class.getName() };
	
	private TabHost.TabSpec createTabSpec(TabHost tabHost, int title, int iconResId,
			String tagName, Class tabClass, Bundle extras) {
		// The content Intent carries the optional extras; passing null adds none.
		Intent intent = new Intent(getApplicationContext(), tabClass);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// Inflated against the TabWidget so it gets layout params, but not attached (false); the
		// TabHost attaches it as the indicator.
		LinearLayout indicator = (LinearLayout) getLayoutInflater().inflate(
				R.layout.tab_indicator_index, tabHost.getTabWidget(), false);
		ImageView icon = (ImageView) indicator
				.findViewById(R.id.iv_indicator_icon);
		TextView label = (TextView) indicator.findViewById(R.id.tv_indicator_tag);
		icon.setBackgroundResource(iconResId);
		label.setText(title);
		TabHost.TabSpec spec = tabHost.newTabSpec(tagName);
		spec.setIndicator(indicator);
		spec.setContent(intent);
		return spec;
	}

	/**
	 * 启动主界面，可传递extras参数
	 */
	public static void start(Context ctx, Bundle extras) {
		Intent intent = new Intent(ctx, MainActivity.class);
		// CLEAR_TOP finishes any activities above an existing MainActivity in the task, so the
		// calling screen does not stay stacked over the tabs.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (extras != null) {
			intent.putExtras(extras);
		}
		ctx.startActivity(intent);
	}

	private void initTabs() {
		// 获得TabHost
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// The local activity manager is what lets tabs take Intents as content, so this must run
		// before any addTab.
		tabHost.setup(getLocalActivityManager());

		// Each tab's tag is the matching tabClassNames entry, so passing one of those names to
		// setCurrentTabByTag selects that tab.
		tabHost.addTab(createTabSpec(tabHost, R.string.tab_class_coupon,
				R.drawable.tab_class_coupon_selector, tabClassNames[0],
				IndexChannelActivity.class, null));

		tabHost.addTab(createTabSpec(tabHost, R.string.tab_class_activity,
				R.drawable.tab_class_activity_selector, tabClassNames[1],
				ActivityChannelActivity.class, null));

		tabHost.addTab(createTabSpec(tabHost, R.string.tab_class_information,
				R.drawable.tab_class_information_selector, tabClassNames[2],
				InformationChannelActivity.class, null));

		tabHost.addTab(createTabSpec(tabHost, R.string.tab_class_member,
				R.drawable.tab_class_member_selector, tabClassNames[3],
				MemberChannelActivity.class, null));

		tabHost.addTab(createTabSpec(tabHost, R.string.tab_class_more,
				R.drawable.tab_class_more_selector, tabClassNames[4],
				MoreChannelActivity.class, null));

		tabHost.addTab(createTabSpec(tabHost, R.string.tab_class_signin,
				R.drawable.tab_class_signin_selector, tabClassNames[5],
				SignInChannelActivity.class, null));

		tabHost.addTab(createTabSpec(tabHost, R.string.tab_class_tuangou,
				R.drawable.tab_class_tuangou_selector, tabClassNames[6],
				TuangouChannelActivity.class, null));
	}

	private MainChannelTab channelController;

	public MainChannelTab getChannelController() {
		return channelController;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features; the controller
		// then fills in the custom title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main);
		// Built before initTabs so the shared controller already exists when a child channel asks
		// for it.
		channelController = new MainChannelTab(this, this);
		channelController.initTitleBar();
		initTabs();
	}

	@Override
	protected void onResume() {
		// Null means no tab was requested. The tag is not cleared here; the child channel that
		// resumes clears it.
		if (pendingTag != null) {
			tabHost.setCurrentTabByTag(pendingTag);
		}
		super.onResume();
	}

	public void setCurrentTab(String tagName) {
		tabHost.setCurrentTabByTag(tagName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_navigation_left:
			// getCurrentActivity is the selected tab's child, so observers receive a name such as
			// MemberChannelActivity.
			TabNavigationBarButtonClickSubject.getInstance().notifyTabClicked(
					getCurrentActivity().getClass().getSimpleName());
			break;
		case R.id.tv_navigation_right:
			TabNavigationBarButtonClickSubject.getInstance().notifyTabReselected(
					getCurrentActivity().getClass().getSimpleName());
			break;
		}
	}
}
