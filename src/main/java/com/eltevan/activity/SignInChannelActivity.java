/*
 * Runs the sign-in channel screen: an ad gallery with one indicator dot per ad, a tappable
 * current-position line, and a tab host that embeds three child activities. onCreate binds the
 * views, reads the stored longitude and latitude, requests ad positions, builds the tabs and
 * registers with the city-change and location-info singletons; onDestroy clears the active flag
 * and unregisters. A successful ad response is saved first, then the ads for the stored city are
 * re-read from the local table and the gallery, dots and adapter are rebuilt. Helper classes reach
 * private state through the static accessors, and location callbacks are posted to the UI thread
 * as runnables.
 */
package com.eltevan.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.eltevan.R;
import com.eltevan.cmd.CmdGetSigninAdPositions;
import com.eltevan.widget.CityChangedObserver;
import com.eltevan.widget.CityChangedSubject;
import com.eltevan.widget.FlashGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import unnamed.AdInfo;
import unnamed.AdInfoTable;
import unnamed.AdPositionStore;
import unnamed.ResultCallback;
import unnamed.CommandExecutor;
import unnamed.ImageGalleryAdapter;
import unnamed.KeyValueHolder;
import unnamed.LocationInfoListener;
import unnamed.LocationInfoNotifier;
import unnamed.MainChannelTab;
import unnamed.PageHistoryStack;
import unnamed.PreferenceStore;
import unnamed.SignInChannelClickListener;
import unnamed.SignInChannelHandler;
import unnamed.SignInChannelLocationFailRunnable;
import unnamed.SignInChannelRefreshTask;
import unnamed.SignInChannelSelectedListener;
import unnamed.SignInChannelTextUpdater;
import unnamed.UrlUtils;

public class SignInChannelActivity extends ActivityGroup implements
		OnClickListener, CityChangedObserver, ResultCallback, LocationInfoListener {
	private TextView positionText;
	private FlashGallery gallery;
	private LinearLayout pointsLayout;
	private TabHost tabHost;

	/**
	 * KeyValueHolder rows built by loadAdItems: key is the sized icon URL, value is the ad's
	 * target URL.
	 */
	private List adItems;
	/**
	 * Indicator dots; the array index is the gallery position that selectPoint compares against.
	 */
	private ImageView[] pointViews;
	private ImageGalleryAdapter galleryAdapter;
	/**
	 * True from onCreate until onDestroy; exposed through isActive for helper classes.
	 */
	private boolean active;
	/**
	 * Set once the refresh thread is started, so later ad responses never start a second thread
	 * for this instance.
	 */
	private boolean scrollStarted;
	/**
	 * Taken lazily from the parent MainActivity in onResume.
	 */
	private MainChannelTab navigationBar;
	/**
	 * Read once in onCreate from preferences with 0 as the default, which onCreate treats as "no
	 * stored location".
	 */
	private float longitude;
	private float latitude;
	/**
	 * When true, tapping the position text opens the system location settings; set in onCreate or
	 * through setLocationMissing.
	 */
	private boolean locationMissing;

	/**
	 * Public so helper classes can post to it; built with this activity.
	 */
	public Handler handler = new SignInChannelHandler(this);

	/**
	 * The indicator is inflated without attaching it to the tab widget, because setIndicator and
	 * addTab attach it later. The layout root is cast to TextView, so tab_indicator_signin must
	 * have a TextView as its root or the cast throws. The content is an Intent for clazz, with the
	 * bundle's extras copied in only when the bundle is non-null.
	 */
	private TabSpec createTabSpec(TabHost tabHost, int titleId,
			int backgroundId, String tag, Class<?> clazz, Bundle bundle) {
		Context appContext = getApplicationContext();
		Intent intent = new Intent(appContext, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		LayoutInflater inflater = getLayoutInflater();
		View tabIndicatorView = inflater.inflate(
				R.layout.tab_indicator_signin, tabHost.getTabWidget(), false);
		tabIndicatorView.setBackgroundResource(backgroundId);
		TextView tabIndicatorText = (TextView) tabIndicatorView;
		tabIndicatorText.setText(titleId);
		TabSpec tabSpec = tabHost.newTabSpec(tag);
		tabSpec.setIndicator(tabIndicatorView);
		tabSpec.setContent(intent);
		return tabSpec;
	}

	/**
	 * Static accessor so helper classes outside the activity can reach the private gallery.
	 */
	public static FlashGallery getGallery(SignInChannelActivity activity) {
		return activity.gallery;
	}

	/**
	 * Selects only the dot at selectedIndex and deselects the rest. An index outside the range
	 * deselects every dot, and nothing happens before the dots exist.
	 */
	private void selectPoint(int selectedIndex) {
		if (pointViews != null) {
			int count = pointViews.length;
			for (int i = 0; i < count; i++) {
				if (i == selectedIndex) {
					pointViews[i].setSelected(true);
				} else {
					pointViews[i].setSelected(false);
				}
			}
		}
	}

	public static void selectPointOf(SignInChannelActivity activity, int index) {
		activity.selectPoint(index);
	}

	/**
	 * Removes any old dots, then adds count new ones with ids 0 to count-1 and selects the first.
	 * layout must be non-null whenever count is above zero, because addView is called on it
	 * without a check. A count of 0 returns an empty array and leaves the layout cleared.
	 */
	private ImageView[] createPoints(int count, LinearLayout layout) {
		ImageView pointViews[] = new ImageView[count];
		if (layout != null && layout.getChildCount() > 0) {
			layout.removeAllViews();
		}
		Context applicationContext = getApplicationContext();
		float density = getResources().getDisplayMetrics().density;
		// 8dp converted to pixels
		int margins = (int)(8 * density + 0.5f);
		for (int i = 0; i < count; i++) {
			ImageView pointView = new ImageView(applicationContext);
			pointView.setImageResource(R.drawable.gallery_point_selector);
			// Padding is set on the left and right only; for example, density 1.5 gives (int)(12 +
			// 0.5) = 12 px on each side.
			pointView.setPadding(margins, 0, margins, 0);
			pointView.setId(i);
			layout.addView(pointView);
			pointViews[i] = pointView;
		}
		if (count > 0) {
			pointViews[0].setSelected(true);
		}
		return pointViews;
	}

	public static TextView getPositionText(SignInChannelActivity activity) {
		return activity.positionText;
	}

	/**
	 * Returns the value it stores, so a caller can set the flag and test it in one expression.
	 */
	public static boolean setLocationMissing(SignInChannelActivity a, boolean b) {
		a.locationMissing = b;
		return b;
	}

	public static ImageGalleryAdapter getGalleryAdapter(
			SignInChannelActivity activity) {
		return activity.galleryAdapter;
	}

	/**
	 * Each call starts a new thread; onSuccess uses scrollStarted to make sure this runs once.
	 */
	private void startAutoScroll() {
		Thread thread = new Thread(new SignInChannelRefreshTask(this));
		thread.start();
	}

	public static boolean isActive(SignInChannelActivity activity) {
		return activity.active;
	}

	/**
	 * cityId is null when no city is stored, and that null is passed to the query unchanged. The
	 * table is closed before the rows are built, because only the returned list is used after
	 * that. Items keep the order of the query result.
	 */
	private List loadAdItems() {
		List items = new ArrayList();
		Context applicationContext = getApplicationContext();
		String cityId = PreferenceStore.getString(applicationContext,
				"cityId", null);
		AdInfoTable adInfoTable = new AdInfoTable(this);
		List adInfoList = adInfoTable.queryAdInfo(cityId, "signin");
		adInfoTable.close();
		Resources resources = getResources();
		// getDimension gives pixels as a float; the cast drops the fraction before the value sizes
		// the image URL.
		int iconWidth = (int) resources
				.getDimension(R.dimen.sign_in_ad_pic_width);
		int count = adInfoList.size();
		for (int i = 0; i < count; i++) {
			AdInfo adInfo = (AdInfo) adInfoList.get(i);
			String iconUrl = UrlUtils.getImageUrl(adInfo.getAdId(), iconWidth,
					applicationContext);
			String destUrl = adInfo.getTargetUrl();
			KeyValueHolder keyValueHolder = new KeyValueHolder();
			keyValueHolder.setKey(iconUrl);
			keyValueHolder.setValue(destUrl);
			items.add(keyValueHolder);
		}
		return items;
	}

	/**
	 * setup must receive the local activity manager, because every tab's content is an Intent that
	 * starts a child activity. Tabs are added left, middle, right to match their background
	 * selectors, and each tag is the class name of the activity it hosts.
	 */
	private void setupTabs() {
		TabHost tabHost = this.tabHost;
		tabHost.setup(getLocalActivityManager());
		int titleId = R.string.tab_activity;
		int backgroundId = R.drawable.tab_left_bg_selector;
		String tag = TopicActivity.class.getName();
		Class clazz = TopicActivity.class;
		TabSpec tabSpec = createTabSpec(tabHost, titleId, backgroundId, tag,
				clazz, null);
		tabHost.addTab(tabSpec);
		titleId = R.string.tab_around_store;
		backgroundId = R.drawable.tab_middle_bg_selector;
		tag = AroundPlaceActivity.class.getName();
		clazz = AroundPlaceActivity.class;
		tabSpec = createTabSpec(tabHost, titleId, backgroundId, tag, clazz,
				null);
		tabHost.addTab(tabSpec);
		titleId = R.string.tab_sign_in_live;
		backgroundId = R.drawable.tab_right_bg_selector;
		tag = SignInLiveActivity.class.getName();
		clazz = SignInLiveActivity.class;
		tabSpec = createTabSpec(tabHost, titleId, backgroundId, tag, clazz,
				null);
		tabHost.addTab(tabSpec);
	}

	/**
	 * Sends one command with os set to Android and this activity as the callback. On a
	 * JSONException the trace is printed and no response arrives, so the gallery keeps its current
	 * state.
	 */
	private void requestAdPositions() {
		Map params = new HashMap();
		params.put("os", "Android");
		List commands = new ArrayList();
		CmdGetSigninAdPositions cmdGetSigninAdPositions = new CmdGetSigninAdPositions(
				params, this);
		commands.add(cmdGetSigninAdPositions);
		CommandExecutor commandExecutor = new CommandExecutor(
				commands, this, this);
		try {
			commandExecutor.execute();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onSuccess(Object results) {
		if (results != null
				&& results instanceof CmdGetSigninAdPositions.Results) {
			CmdGetSigninAdPositions.Results adPositionResults = (CmdGetSigninAdPositions.Results) results;
			List items = adPositionResults.getItems();
			AdPositionStore adPositionStore = new AdPositionStore(
					getApplicationContext());
			adPositionStore.saveSigninAds(items);
			adItems = loadAdItems();
			int itemCount = adItems.size();
			if (itemCount > 0) {
				gallery.setVisibility(View.VISIBLE);
				pointsLayout.setVisibility(View.VISIBLE);
				pointViews = createPoints(itemCount, pointsLayout);
				galleryAdapter = new ImageGalleryAdapter(adItems,
						getApplicationContext(), true);
				gallery.setGalleryAdapter(galleryAdapter);
				// For example, a first response with 3 ads starts the thread; a later response
				// after a city change finds scrollStarted already true, and a response with 1 ad
				// never starts it.
				if (!scrollStarted && itemCount > 1) {
					scrollStarted = true;
					startAutoScroll();
				}
			} else {
				gallery.setVisibility(View.GONE);
				pointsLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onLocationReset() {
		SignInChannelLocationFailRunnable runnable = new SignInChannelLocationFailRunnable(
				this);
		runOnUiThread(runnable);
	}

	public float getLongitude() {
		return longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	@Override
	public void onCityChanged() {
		requestAdPositions();
		if (galleryAdapter != null) {
			galleryAdapter.notifyDataSetInvalidated();
			galleryAdapter = null;
		}
	}

	@Override
	public void onLocationInfoChanged(String locationInfo) {
		SignInChannelTextUpdater textUpdater = new SignInChannelTextUpdater(this,
				locationInfo);
		runOnUiThread(textUpdater);
	}

	@Override
	public void onClick(View source) {
		int sourceId = source.getId();
		switch (sourceId) {
		case R.id.tv_current_position:
			// Without a stored position, let the user open the system settings
			if (locationMissing) {
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sign_in_channel);
		positionText = (TextView) findViewById(R.id.tv_current_position);
		gallery = (FlashGallery) findViewById(R.id.gallery);
		pointsLayout = (LinearLayout) findViewById(R.id.layout_gallery_points);
		tabHost = (TabHost) findViewById(R.id.tabHost);
		active = true;
		Context applicationContext = getApplicationContext();
		longitude = PreferenceStore.getFloat(applicationContext,
				"lon", 0.0F);
		latitude = PreferenceStore.getFloat(applicationContext,
				"lat", 0.0F);
		// Listeners are attached before requestAdPositions, so a response can use a gallery that
		// is already set up.
		positionText.setOnClickListener(this);
		gallery.setStartTime(System.currentTimeMillis());
		gallery.setSelectionListener(new SignInChannelSelectedListener(this));
		gallery.setItemClickListener(new SignInChannelClickListener(this));
		requestAdPositions();
		setupTabs();
		CityChangedSubject cityChangedSubject = CityChangedSubject.getInstance();
		cityChangedSubject.addObserver(this);
		LocationInfoNotifier notifier = LocationInfoNotifier
				.getInstance();
		notifier.addListener(this);
		// Zero is the default when nothing is stored, so either coordinate at exactly 0 marks the
		// location as missing.
		if (longitude == 0 || latitude == 0) {
			locationMissing = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
		CityChangedSubject.getInstance().removeObserver(this);
		LocationInfoNotifier.getInstance().removeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainActivity.pendingTag = null;
		if (navigationBar == null) {
			MainActivity mainActivity = (MainActivity) getParent();
			navigationBar = mainActivity.getChannelController();
		}
		navigationBar.hideLeft();
		navigationBar.hideRight();
		String channelName = getString(R.string.tab_class_signin);
		navigationBar.setTitle(channelName);
		Context applicationContext = getApplicationContext();
		PageHistoryStack.removeLastPage(applicationContext);
		PageHistoryStack.pushPage(applicationContext, channelName);
		String position = PreferenceStore.getString(applicationContext,
				"locationInfo", getString(R.string.geo_location_fail_detail));
		positionText.setText(position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gallery.handleTouchEvent(event);
	}
}
