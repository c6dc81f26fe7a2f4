/*
 * Tests the native map opened from a store page. openMap runs OpenMapRunnable on a plain activity,
 * takes the intent that it starts and builds MyMapActivity from it, so the map opens centred on
 * the store with one marker. assertCenter compares the centre in microdegrees. The tests tap the
 * marker's balloon, use the my-location menu with and without a saved position, and tap again
 * after the markers are cleared.
 */
package com.eltevan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltevan.R;
import com.eltevan.util.MyJavaScriptInterface;
import com.eltevan.widget.MyItemizedOverlay;
import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.OpenMapRunnable;
import unnamed.PreferenceStore;

/** A store page opens the map on the store; marker, balloon and the my-location menu. */
@RunWith(RobolectricTestRunner.class)
public class MyMapActivityTest {
	private MyMapActivity openMap() {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		// The arguments are the store name, then longitude "116.4", then latitude "39.9", as the
		// centre check below shows.
		new OpenMapRunnable(new MyJavaScriptInterface(page, new WebView(page)), "Tea House", "116.4", "39.9").run();
		Intent intent = shadowOf(page).getNextStartedActivity();
		return Robolectric.buildActivity(MyMapActivity.class, intent).setup().get();
	}

	private static void assertCenter(MapView mapView, float lat, float lon) {
		GeoPoint center = mapView.getMapCenter();
		// The float is widened to double, multiplied by a million and truncated. The check
		// therefore expects the same truncation of the float value, which can differ by one from
		// the exact decimal.
		assertEquals((int) (lat * 1e6), center.getLatitudeE6());
		assertEquals((int) (lon * 1e6), center.getLongitudeE6());
	}

	@Test
	public void storeOnMapWithBalloon() {
		MyMapActivity map = openMap();
		MapView mapView = (MapView) map.findViewById(R.id.mapview);
		assertCenter(mapView, 39.9f, 116.4f);
		// the store's marker sits at the centre: tapping there opens its balloon
		int x = mapView.getWidth() / 2, y = mapView.getHeight() / 2;
		// A down and an up at the same point form a tap.
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		View balloon = mapView.findViewById(R.id.layout_balloon_main);
		assertEquals(View.VISIBLE, balloon.getVisibility());
		assertEquals("Tea House", ((TextView) mapView.findViewById(R.id.balloon_item_title)).getText().toString());
		mapView.findViewById(R.id.balloon_close).performClick();
		assertEquals(View.GONE, balloon.getVisibility());

		shadowOf(map).clickMenuItem(R.id.menu_item_my_location);
		// With no saved position the menu shows the failure toast and leaves the map where it was.
		assertEquals(map.getString(R.string.geo_location_fail_detail), ShadowToast.getTextOfLatestToast());
		assertCenter(mapView, 39.9f, 116.4f);

		// markers cleared from the map are gone: a tap there opens no balloon
		((MyItemizedOverlay) mapView.getOverlays().get(0)).clearItems();
		// The same tap at the centre as before.
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(View.GONE, balloon.getVisibility());
	}

	@Test
	public void myLocationMenuMovesToSavedPosition() {
		// The position is saved before the map opens, and the menu then moves the centre to it.
		PreferenceStore.saveFloat(org.robolectric.RuntimeEnvironment.getApplication(), "lat", 31.2f);
		PreferenceStore.saveFloat(org.robolectric.RuntimeEnvironment.getApplication(), "lon", 121.5f);
		MyMapActivity map = openMap();
		shadowOf(map).clickMenuItem(R.id.menu_item_my_location);
		assertCenter((MapView) map.findViewById(R.id.mapview), 31.2f, 121.5f);
	}
}
