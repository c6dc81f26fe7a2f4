/*
 * Launches the app before each test and starts from the index tab's list of entries. The tests
 * cover changing city, search with suggestions and paging, stores around a fix filtered by
 * industry, industry to district to filters, and the hot and latest tabs. The helpers handle
 * asynchronous loading: until advances the looper's clock while polling, settledStores waits for a
 * quiet period with no command thread alive, and stores waits for an exact row count.
 */
package com.eltevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.eltevan.R;
import com.eltevan.testutil.Launch;
import com.eltevan.widget.MyListView;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CommandExecutor;
import unnamed.KeyValueHolder;
import unnamed.PreferenceStore;

/** The coupon jobs from the launched app, on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {
	private MainActivity main;
	private IndexChannelActivity index;
	private ListView rows;

	/**
	 * Runs before each test, so each test starts with a freshly launched main screen and index
	 * tab.
	 */
	@Before
	public void launch() throws Exception {
		main = Launch.main();
		index = (IndexChannelActivity) main.getCurrentActivity();
		rows = (ListView) index.findViewById(R.id.lv_index_item);
	}

	/** Waits as Launch.waitFor does, letting the clock run so that layout passes (spinner selections) happen. */
	static boolean until(BooleanSupplier cond) {
		// Each poll advances the simulated clock 20 ms before testing the condition, so delayed
		// posts and layout passes get to run.
		return Launch.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return cond.getAsBoolean();
		});
	}

	static Activity open(ListView list, int position) {
		// Passes a real row view from the adapter, with the position as id, and returns the
		// activity that the click started.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Launch.next();
	}

	/**
	 * For a list that spinners reload: lets layout passes tell the spinners their selection (each resets the
	 * list and reloads it, and Robolectric may tell one selection twice), waits until no command is running
	 * and returns the names of the stores shown, each once.
	 */
	static String settledStores(Activity screen, int listId) {
		// Waits until no thread's class name starts with CommandExecutor's name, which also
		// matches its nested classes, then runs 200 ms more. It repeats if that time started a new
		// command, so it only ends after a 200 ms pass that started none.
		do {
			assertTrue(until(() -> Thread.getAllStackTraces().keySet().stream()
					.noneMatch(t -> t.getClass().getName().startsWith(CommandExecutor.class.getName()))));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		} while (Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getClass().getName().startsWith(CommandExecutor.class.getName())));
		MyListView list = (MyListView) screen.findViewById(listId);
		// Keeps the first-seen order and drops repeated names, which a selection told twice can
		// cause. An empty list gives "".
		Set<Object> names = new LinkedHashSet<>();
		for (int i = 0; i < list.getItemCount(); i++)
			names.add(((Map) list.getItemAtPosition(i)).get("storeName"));
		return names.stream().map(String::valueOf).collect(Collectors.joining(", "));
	}

	/** Waits for the list to hold n rows and returns the store names. */
	static String stores(Activity screen, int listId, int n) {
		MyListView list = (MyListView) screen.findViewById(listId);
		// Requires exactly n rows, so a list that passes n never matches. The assert comes after
		// collecting the names so that a failure message shows what was listed.
		boolean ok = until(() -> list.getItemCount() == n);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getItemCount(); i++)
			names.append(i == 0 ? "" : ", ").append(((Map) list.getItemAtPosition(i)).get("storeName"));
		assertTrue(screen + " rows " + names, ok);
		return names.toString();
	}

	private String title() {
		return ((TextView) main.findViewById(R.id.tv_common_title)).getText().toString();
	}

	@Test
	public void changeCityTellsTheScreens() {
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
		// The More tab is opened once so its list exists and can be checked after the city
		// changes; then the test returns to tab 0.
		tabs.getTabWidget().getChildTabViewAt(4).performClick();
		ListView more = (ListView) main.getCurrentActivity().findViewById(R.id.lv_more_list);
		tabs.getTabWidget().getChildTabViewAt(0).performClick();
		main.findViewById(R.id.tv_navigation_right).performClick();
		ListView cities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals(2, cities.getCount());
		assertEquals("Shanghai", cities.getItemAtPosition(0));
		// Choosing the second city updates the toast, the title, the More list's first detail and,
		// once loaded, the gallery's first key.
		cities.performItemClick(null, 1, 1);
		assertEquals("City changed to Hangzhou", ShadowToast.getTextOfLatestToast());
		assertEquals("Coupons in Hangzhou", title());
		assertEquals("Hangzhou", ((Map) more.getItemAtPosition(0)).get("detail"));
		assertTrue(until(() -> IndexChannelActivity.getGalleryAdapter(index) != null));
		assertTrue(((KeyValueHolder) IndexChannelActivity.getGalleryAdapter(index).getItem(0)).getKey().contains("/405_"));
	}

	@Test
	public void searchSuggestsAndPagesToTheTotal() {
		AutoCompleteTextView keyword = (AutoCompleteTextView) index.findViewById(R.id.et_search);
		// With an empty keyword, the search shows a prompt toast and starts no activity.
		index.findViewById(R.id.iv_search).performClick();
		assertEquals("Search coupons", ShadowToast.getTextOfLatestToast());
		assertNull(Launch.next());
		keyword.setText("off");
		assertTrue(until(() -> keyword.getAdapter().getCount() == 9));
		assertEquals("20% off dinner", keyword.getAdapter().getItem(0));
		index.findViewById(R.id.iv_search).performClick();
		Activity found = Launch.next();
		assertEquals("off", ((TextView) found.findViewById(R.id.tv_common_title)).getText().toString());
		// The first 27 characters are the first two store names (14 + 2 + 11 characters).
		assertEquals("Red Pot Hotpot, Square Cafe", stores(found, R.id.lv_bizcard_list, 10).substring(0, 27));
		// D-pad down at the end of the list loads the next page, up to the total of 11
		ListView list = (ListView) found.findViewById(R.id.lv_bizcard_list);
		// The first press at the list's end loads the 11th row. The second press, already at the
		// total, must add nothing, and the footer must be gone afterwards.
		for (int page = 0; page < 2; page++) {
			list.setSelection(((MyListView) list).getItemCount() - 1);
			// Waits until the last row is visible so the key press happens at the list's end; the
			// result is not checked.
			until(() -> list.getLastVisiblePosition() == list.getCount() - 1);
			list.requestFocus();
			list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
			stores(found, R.id.lv_bizcard_list, 11);
		}
		assertEquals(11, list.getCount());
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void aroundByDistanceAndIndustryThenStorePage() {
		// opened before the first fix: nothing around; the fixes that come while it is open reload it
		Activity around = open(rows, 0);
		assertEquals("", settledStores(around, R.id.lv_around_list));
		Launch.fix(121.4735, 31.2304, 0);
		// Waits until the fix's longitude is stored before reading the reloaded list.
		assertTrue(until(() -> PreferenceStore.getFloat(index, "lon", 0) != 0));
		assertEquals("Square Cafe, Red Pot Hotpot", settledStores(around, R.id.lv_around_list));
		ListView list = (ListView) around.findViewById(R.id.lv_around_list);
		assertEquals("365 m", ((Map) list.getItemAtPosition(1)).get("distance"));
		Spinner industry = (Spinner) around.findViewById(R.id.spinner_industry);
		Spinner place = (Spinner) around.findViewById(R.id.spinner_distance);
		assertEquals("Leisure", industry.getItemAtPosition(3));
		assertEquals("People's Square", place.getItemAtPosition(1));
		industry.setSelection(3);
		// Industry 3 leaves no stores; industry 1 brings both back.
		assertEquals("", settledStores(around, R.id.lv_around_list));
		// A store row opens the store's page
		industry.setSelection(1);
		assertEquals("Square Cafe, Red Pot Hotpot", settledStores(around, R.id.lv_around_list));
		list.performItemClick(null, 0, 0);
		// A store row starts a WebViewActivity whose destUrl carries the store's id.
		Intent page = shadowOf(around).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://lbs-portal.example/3g/lbs/coupon/bizcardDetail.jsp?csid=1002", page.getStringExtra("destUrl"));

		industry.setSelection(0);
		settledStores(around, R.id.lv_around_list);
		Launch.fix(121.4415, 31.2205, 240000); // the app asks for a fix at most every 3 minutes
		// A stored longitude below 121.45 shows that the second fix (121.4415) has replaced the
		// first (121.4735).
		assertTrue(until(() -> PreferenceStore.getFloat(index, "lon", 0) < 121.45));
		assertEquals("Jing'an Cinema", settledStores(around, R.id.lv_around_list));
	}

	@Test
	public void industryThenDistrictThenFilters() {
		ListView industries = (ListView) open(rows, 1).findViewById(R.id.lv_industry);
		assertEquals(3, industries.getCount());
		IndustryCouponActivity food = (IndustryCouponActivity) open(industries, 0);
		// all of the category, or of its first district once the district list has come (the order of the
		// first layout and the first answer decides which)
		assertTrue(settledStores(food, R.id.lv_bizcard_list).startsWith("Red Pot Hotpot, Square Cafe"));
		Spinner district = (Spinner) food.findViewById(R.id.spinner_district);
		assertEquals("Jing'an", district.getItemAtPosition(1));
		district.setSelection(1);
		assertEquals("Park Hotpot, Park Noodles, Lotus Dumplings, Maple Bakery, Hill Tea Room",
				settledStores(food, R.id.lv_bizcard_list));
		// Sub-category, emporium and place of the category and district
		food.findViewById(R.id.tv_filter).performClick();
		Activity filter = Launch.next();
		ListView sorts = (ListView) filter.findViewById(R.id.lv_coupon_filter_by_sort);
		ListView emporiums = (ListView) filter.findViewById(R.id.lv_coupon_filter_by_emporium);
		ListView places = (ListView) filter.findViewById(R.id.lv_coupon_filter_by_place);
		// Waits until the place list has its adapter before reading any of the three filter lists.
		assertTrue(until(() -> places.getAdapter() != null));
		// Each filter entry opens its own store list, with exactly 3, 4 and 5 rows.
		assertEquals("Red Pot Hotpot, Park Hotpot, Park Noodles", stores(open(sorts, 0), R.id.lv_bizcard_list, 3));
		assertEquals("Raffles Mall", ((Map) emporiums.getItemAtPosition(0)).get("title"));
		assertEquals("Red Pot Hotpot, Square Cafe, Park Noodles, Maple Bakery", stores(open(emporiums, 0), R.id.lv_bizcard_list, 4));
		assertEquals("Zhongshan Park", ((Map) places.getItemAtPosition(1)).get("title"));
		assertEquals(5, stores(open(places, 1), R.id.lv_bizcard_list, 5).split(", ").length);
	}

	@Test
	public void hotAndLatestTabsThenActivitiesRow() {
		Activity both = open(rows, 2);
		Activity hot = ((LatestAndHotCouponActivity) both).getCurrentActivity();
		// The first 30 characters are the hot list's first two names (14 + 2 + 14 characters).
		assertEquals("Jing'an Cinema, Red Pot Hotpot", stores(hot, R.id.lv_bizcard_list, 10).substring(0, 30));
		((TabHost) both.findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(1).performClick();
		Activity latest = ((LatestAndHotCouponActivity) both).getCurrentActivity();
		// The first 25 characters are the latest list's first two names (13 + 2 + 10 characters).
		assertEquals("Hill Tea Room, Willow Spa", stores(latest, R.id.lv_bizcard_list, 13).substring(0, 25));
		// The activities row opens the activity channel
		rows.performItemClick(null, 3, 3);
		// The row switches the main tab host to the activity channel tab; the tab tag is that
		// activity's class name.
		assertEquals(ActivityChannelActivity.class.getName(), ((TabHost) main.findViewById(R.id.tabhost)).getCurrentTabTag());
	}
}
