/*
 * Runs the home channel screen inside MainActivity, with a fixed list of index entries, a search
 * box, the current-position text and an auto-scrolling gallery of coupon ads with dot indicators.
 * onCreate wires the views, starts a version check and a coupon-ad request, and registers with
 * three singletons (tab clicks, city changes, location info); onDestroy unregisters them. Both
 * requests report back through onSuccess. A version result posts an update prompt, and an ad
 * result is stored, read back for the saved city and fed to the gallery. Helper classes reach
 * private state through the static accessors, and the active flag tells them whether the screen is
 * still alive.
 */
package com.eltevan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.eltevan.R;
import com.eltevan.cmd.CmdCheckVersion;
import com.eltevan.cmd.CmdGetCouponAdPositions;
import com.eltevan.widget.CityChangedObserver;
import com.eltevan.widget.CityChangedSubject;
import com.eltevan.widget.FlashGallery;
import com.eltevan.widget.MySearchView;
import com.eltevan.widget.TabNavigationBarButtonClickObserver;
import com.eltevan.widget.TabNavigationBarButtonClickSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import unnamed.AdInfo;
import unnamed.AdInfoTable;
import unnamed.AdPositionStore;
import unnamed.AppUtils;
import unnamed.CityPicker;
import unnamed.CommandExecutor;
import unnamed.GeoLocationFailTask;
import unnamed.ImageGalleryAdapter;
import unnamed.IndexChannelGalleryClickListener;
import unnamed.IndexChannelItemClickListener;
import unnamed.IndexChannelRefreshTask;
import unnamed.IndexChannelSelectedListener;
import unnamed.KeyValueHolder;
import unnamed.LocationInfoListener;
import unnamed.LocationInfoNotifier;
import unnamed.MainChannelTab;
import unnamed.PageHistoryStack;
import unnamed.PreferenceStore;
import unnamed.ChannelMessageHandler;
import unnamed.ResultCallback;
import unnamed.ShowTextTask;
import unnamed.TitleBarHost;
import unnamed.UpdateChecker;
import unnamed.UrlUtils;

public class IndexChannelActivity extends MyActivity implements CityChangedObserver,
		TabNavigationBarButtonClickObserver, ResultCallback,
		LocationInfoListener {

	@Override
	public void onTabClicked() {
	}

	/**
	 * Both the version check and the coupon-ad command report to this one callback, so the result
	 * is dispatched on its runtime type; null and any other type are ignored.
	 */
	@Override
	public void onSuccess(Object result) {
		if (result != null) {
			if (result instanceof CmdCheckVersion.Results) {
				CmdCheckVersion.Results r = (CmdCheckVersion.Results) result;
				if (r == null) {
					return;
				}
				String newVersion = r.getVersion();
				String versionDescription = r.getDescription();
				String url = r.getDownloadUrl();
				String forceUpdate = r.getForceUpdate();
				if (newVersion != null && url != null) {
					// The update task is posted through a Handler rather than run inline, so the
					// prompt runs on a later pass of this thread's message loop.
					Handler h = new Handler();
					h.post(this.updatePrompter.createUpdateTask(newVersion,
							versionDescription, url, forceUpdate));
				}
			} else if (result instanceof CmdGetCouponAdPositions.Results) {
				List couponAdInfos = ((CmdGetCouponAdPositions.Results) result)
						.getAdPositions();
				AdPositionStore aps = new AdPositionStore(this
						.getApplicationContext());
				// The gallery is built from what loadCouponAds reads back for the saved city id
				// after the save, not directly from the response list.
				aps.saveCouponAds(couponAdInfos);
				this.couponAds = loadCouponAds();
				int couponAdCount = this.couponAds.size();
				if (couponAdCount > 0) {
					this.gallery.setVisibility(View.VISIBLE);
					this.pointsLayout.setVisibility(View.VISIBLE);
					// The dots are rebuilt on every response, so their count always equals the
					// current ad count.
					this.pointViews = createPoints(couponAdCount,
							this.pointsLayout);
					this.galleryAdapter = new ImageGalleryAdapter(
							this.couponAds, this.getApplicationContext(), true);
					this.gallery.setGalleryAdapter(this.galleryAdapter);
					// Auto-scroll starts at most once per activity and only with two or more ads.
					// For example, a first response with one ad shows it without scrolling, and a
					// later response with three ads starts the thread.
					if (!this.galleryStarted && couponAdCount > 1) {
						this.galleryStarted = true;
						startAutoScroll();
					}
				} else {
					// With zero ads, both the gallery and its dots are hidden instead of showing
					// an empty strip.
					this.gallery.setVisibility(View.GONE);
					this.pointsLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onError(String message) {
	}

	@Override
	public void onLocationReset() {
		// Location callbacks go through runOnUiThread, so the tasks touch views on the UI thread
		// whichever thread the notifier calls from.
		this.runOnUiThread(new GeoLocationFailTask(this));
	}

	@Override
	public void onLocationInfoChanged(String locationInfo) {
		this.runOnUiThread(new ShowTextTask(this, locationInfo));
	}

	/**
	 * Static accessors like this one let helper classes that receive the activity read or set its
	 * private fields.
	 */
	public static FlashGallery getGallery(IndexChannelActivity a) {
		return a.gallery;
	}

	/**
	 * Selects only the dot whose array index equals selectedId and clears every other one. An
	 * out-of-range id clears all dots, and before createPoints has run nothing happens.
	 */
	private void selectPoint(int selectedId) {
		if (this.pointViews != null) {
			int pc = this.pointViews.length;
			for (int i = 0; i < pc; i++) {
				ImageView v = this.pointViews[i];
				if (i == selectedId) {
					v.setSelected(true);
				} else {
					v.setSelected(false);
				}
			}
		}
	}

	public static void selectPointOf(IndexChannelActivity a, int selectedId) {
		a.selectPoint(selectedId);
	}

	/**
	 * Returns the value it stored, so a caller can set the flag and use it in one expression.
	 */
	public static boolean setLocationMissing(IndexChannelActivity a, boolean b) {
		a.locationMissing = b;
		return b;
	}

	private ImageView[] pointViews;

	// Builds the dot indicators shown under the ad gallery
	private ImageView[] createPoints(int count, LinearLayout pointsLayout) {
		ImageView[] pvs = new ImageView[count];
		// Existing dots are removed first, so repeated ad responses do not pile up extra
		// indicators.
		if (pointsLayout != null && pointsLayout.getChildCount() > 0) {
			pointsLayout.removeAllViews();
		}
		float density = this.getResources().getDisplayMetrics().density;
		// Converts 8dp to pixels with rounding; at density 2.0 this is (int)(16 + 0.5) = 16px on
		// each side, so neighbouring dots sit 32px apart.
		int gap = (int) (8.0f * density + 0.5f);
		for (int i = 0; i < count; i++) {
			ImageView mImageView = new ImageView(this.getApplicationContext());
			mImageView.setImageResource(R.drawable.gallery_point_selector);
			mImageView.setPadding(gap, 0, gap, 0);
			mImageView.setId(i);
			pointsLayout.addView(mImageView);
			pvs[i] = mImageView;
		}
		// The first dot starts selected to match the gallery's initial item; with count 0 an empty
		// array is returned and nothing is selected.
		if (count > 0) {
			pvs[0].setSelected(true);
		}
		return pvs;
	}

	public Handler handler = new ChannelMessageHandler(this);

	/**
	 * Guards startAutoScroll so the refresh thread is started once, even when ads are refetched
	 * after a city change.
	 */
	private boolean galleryStarted;

	public static TextView getPositionText(IndexChannelActivity a) {
		return a.positionText;
	}

	public static ImageGalleryAdapter getGalleryAdapter(IndexChannelActivity a) {
		return a.galleryAdapter;
	}

	public static boolean isActive(IndexChannelActivity a) {
		return a.active;
	}

	/**
	 * The scrolling task runs on its own new thread and receives this activity, through which it
	 * can reach the gallery and handler.
	 */
	private void startAutoScroll() {
		new Thread(new IndexChannelRefreshTask(this)).start();
	}

	/**
	 * True from onCreate until onDestroy; it is exposed through isActive for the helper classes.
	 */
	private boolean active;

	/**
	 * Reads the saved city id, queries coupon-type ads for it and closes the table before mapping.
	 * Each ad becomes a KeyValueHolder whose key is an image URL sized to the index ad picture
	 * width and whose value is the ad's target URL, in query order.
	 */
	private List loadCouponAds() {
		List bannerDatas = new ArrayList();
		String cityId = PreferenceStore.getString(this
				.getApplicationContext(), "cityId", null);
		AdInfoTable adInfoTable = new AdInfoTable(this);
		List couponAds = adInfoTable.queryAdInfo(cityId, "coupon");
		adInfoTable.close();
		Resources r = this.getResources();
		int targetCellWidth = (int) r.getDimension(R.dimen.index_ad_pic_width);
		int couponAdCount = couponAds.size();
		for (int i = 0; i < couponAdCount; i++) {
			AdInfo ai = (AdInfo) couponAds.get(i);
			String imageUrl = UrlUtils.getImageUrl(ai.getAdId(),
					targetCellWidth, this.getApplicationContext());
			String targetUrl = ai.getTargetUrl();
			KeyValueHolder adItem = new KeyValueHolder();
			adItem.setKey(imageUrl);
			adItem.setValue(targetUrl);
			bannerDatas.add(adItem);
		}
		return bannerDatas;
	}

	/**
	 * Sends a one-command batch; this activity is passed both to the command and to the executor.
	 * A JSONException is only printed, so the gallery keeps whatever it showed before.
	 */
	private void requestCouponAds() {
		HashMap parameters = new HashMap();
		parameters.put("os", "Android");
		List commands = new ArrayList();
		CmdGetCouponAdPositions cap = new CmdGetCouponAdPositions(parameters,
				this);
		commands.add(cap);
		CommandExecutor executor = new CommandExecutor(commands, this, this);
		try {
			executor.execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private FlashGallery gallery;

	private void refreshCityTitle() {
		if (this.titleBar == null) {
			// The cast assumes this activity is hosted inside MainActivity; the title bar comes
			// from that parent and is fetched lazily.
			MainActivity ma = (MainActivity) this.getParent();
			this.titleBar = ma.getChannelController();
		}
		String cityName = PreferenceStore.getString(this
				.getApplicationContext(), "cityName", null);
		String title = String.format(this.getString(R.string.sys_city_title),
				cityName);
		this.titleBar.setTitle(title);
		// The top history entry is replaced rather than a new one pushed, so repeated city changes
		// or resumes do not grow the page stack.
		PageHistoryStack.removeLastPage(getApplicationContext());
		PageHistoryStack.pushPage(getApplicationContext(), title);
	}

	private LinearLayout pointsLayout;

	private SimpleAdapter itemAdapter;

	/**
	 * Pairs titles and icons from two parallel resource arrays. If their lengths differ, an empty
	 * list is returned and the index list shows no rows.
	 */
	private List buildIndexItems() {
		List items = new ArrayList();
		String[] indexItemNames = this.getResources().getStringArray(
				R.array.index_item_title);
		TypedArray indexItemIcons = this.getResources().obtainTypedArray(
				R.array.index_item_icon);
		if (indexItemNames.length != indexItemIcons.length()) {
			return items;
		}
		for (int i = 0; i < indexItemNames.length; i++) {
			Map indexItem = new HashMap();
			indexItem.put("icon", indexItemIcons.getResourceId(i, 0));
			indexItem.put("title", indexItemNames[i]);
			indexItem.put("arrow", R.drawable.arrow2_big);
			items.add(indexItem);
		}
		return items;
	}

	/**
	 * The keys and the view ids in getItemViewIds must stay in the same order, because
	 * SimpleAdapter binds keys[i] to viewIds[i].
	 */
	private String[] getItemKeys() {
		return new String[] { "icon", "title", "arrow" };
	}

	private int[] getItemViewIds() {
		return new int[] { R.id.iv_pic, R.id.tv_title, R.id.iv_arrow };
	}

	@Override
	public void onCityChanged() {
		// Ads are refetched for the new city, and the old adapter is invalidated and dropped until
		// the response builds a new one.
		this.requestCouponAds();
		if (this.galleryAdapter != null) {
			this.galleryAdapter.notifyDataSetInvalidated();
			this.galleryAdapter = null;
		}
		MainActivity ma = (MainActivity) this.getParent();
		Activity topActivity = ma.getCurrentActivity();
		// The title is refreshed only when the parent's current activity has the same simple class
		// name as this one; otherwise onResume refreshes it later.
		if (topActivity != null
				&& topActivity.getClass().getSimpleName().equals(
						this.getClass().getSimpleName())) {
			this.refreshCityTitle();
		}
	}

	@Override
	protected int getWindowFeature() {
		return Window.FEATURE_NO_TITLE;
	}

	private TextView positionText;

	@Override
	public void onFinish() {
	}

	@Override
	protected TitleBarHost createPresenter() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_current_position: {
			// The position text opens the system location settings only while location is flagged
			// missing; otherwise the tap does nothing.
			if (this.locationMissing) {
				Intent intent = new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				this.startActivity(intent);
			}
			break;
		}
		case R.id.iv_search: {
			this.searchView.submitSearch();
			break;
		}
		}
	}

	@Override
	public void onTabReselected() {
		// Reselecting this tab opens the city picker; a resulting city change comes back through
		// onCityChanged.
		CityPicker.showCityPicker(this);
	}

	/**
	 * Set in onCreate when a saved coordinate is 0, or by helpers through setLocationMissing; it
	 * decides whether tapping the position text opens location settings.
	 */
	private boolean locationMissing;

	private MySearchView searchView;

	private ImageView searchButton;

	private ListView indexList;

	private ImageGalleryAdapter galleryAdapter;

	private MainChannelTab titleBar;

	private UpdateChecker updatePrompter;

	private List couponAds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.indexList = (ListView) this.findViewById(R.id.lv_index_item);
		this.positionText = (TextView) this
				.findViewById(R.id.tv_current_position);
		this.searchButton = (ImageView) this.findViewById(R.id.iv_search);
		this.gallery = (FlashGallery) this.findViewById(R.id.gallery);
		this.pointsLayout = (LinearLayout) this
				.findViewById(R.id.layout_gallery_points);
		String[] keys = this.getItemKeys();
		int[] viewIds = this.getItemViewIds();
		this.itemAdapter = new SimpleAdapter(this.getApplicationContext(),
				this.buildIndexItems(), R.layout.list_index_item, keys, viewIds);
		this.active = true;
		this.searchView = new MySearchView(this);
		this.searchView.init(R.id.et_search);
		this.positionText.setOnClickListener(this);
		this.searchButton.setOnClickListener(this);
		this.indexList.setDivider(null);
		this.indexList.setAdapter(this.itemAdapter);
		this.indexList.setOnItemClickListener(new IndexChannelItemClickListener(
				this));
		this.gallery.setStartTime(System.currentTimeMillis());
		this.gallery.setSelectionListener(new IndexChannelSelectedListener(this));
		this.gallery.setItemClickListener(new IndexChannelGalleryClickListener(this));
		// Every creation starts a fresh version check and coupon-ad request; both results arrive
		// in onSuccess.
		this.updatePrompter = new UpdateChecker(this);
		this.updatePrompter.checkVersion(this);
		this.requestCouponAds();
		// These three registrations are undone in onDestroy; otherwise the singletons would keep
		// calling a destroyed activity.
		TabNavigationBarButtonClickSubject.getInstance().addObserver(this);
		CityChangedSubject.getInstance().addObserver(this);
		LocationInfoNotifier.getInstance().addListener(this);
		float lon = PreferenceStore.getFloat(this.getApplicationContext(),
				"lon", 0);
		float lat = PreferenceStore.getFloat(this.getApplicationContext(),
				"lat", 0);
		// Unset coordinates default to 0, so either value being exactly 0 counts as no known
		// location.
		if (lon == 0 || lat == 0) {
			this.locationMissing = true;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.index;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.active = false;
		TabNavigationBarButtonClickSubject.getInstance().removeObserver(this);
		CityChangedSubject.getInstance().removeObserver(this);
		LocationInfoNotifier.getInstance().removeListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed to show the quit dialog instead of leaving the channel.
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
		// The shared pending tag in MainActivity is cleared on every resume.
		MainActivity.pendingTag = null;
		if (this.titleBar == null) {
			MainActivity ma = (MainActivity) this.getParent();
			this.titleBar = ma.getChannelController();
		}
		this.titleBar.hideLeft();
		this.titleBar.hideRight();
		this.refreshCityTitle();
		this.titleBar.setRightText(this.getString(R.string.button_change_city));
		// Shows the last saved location text, or the "locating" placeholder when none has been
		// saved yet.
		String locationInfo = PreferenceStore.getString(this
				.getApplicationContext(), "locationInfo", this
				.getString(R.string.geo_locating));
		this.positionText.setText(locationInfo);
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Touches that no child view consumed are passed to the gallery, and its result becomes
		// this method's result.
		return this.gallery.handleTouchEvent(me);
	}

}
