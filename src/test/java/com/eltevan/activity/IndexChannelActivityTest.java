/*
 * Robolectric tests that drive the launched app through the home tab's banner and rows and through
 * the current-position text that the home and sign-in tabs share. Two Geocoder shadows replace
 * getFromLocation: Places builds an address from the coordinates it is given, and StreetOnly
 * answers with a bare street. The first test points OffsetCorrector's static offsetUrl at a local
 * HttpServer whose answer is picked by the request path, then puts the URL back. State carries
 * between tests through OffsetCorrector's static fields, PreferenceStore and the
 * LocationInfoNotifier singleton, so anything a test changes there is reset by that test.
 */
package com.eltevan.activity;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.R;
import com.eltevan.testutil.Host;
import com.eltevan.testutil.Launch;
import com.eltevan.testutil.Web;

import com.drameria.collections.Hashtable;
import com.drameria.gis.geometry.GeoLatLng;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BitmapCache;
import unnamed.LocationInfoNotifier;
import unnamed.LocationTracker;
import unnamed.OffsetCorrector;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home banner and rows; current position (on the home and sign-in channels). */
@RunWith(RobolectricTestRunner.class)
public class IndexChannelActivityTest {

	/** The device's geocoder: an address line and a street made from the position asked for. */
	@Implements(Geocoder.class)
	public static class Places {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(1, "Shanghai ");
			// Longitude comes before latitude, with three decimals. A corrected fix of
			// 121.4735+0.0058 and 31.2304+0.0017 gives 121.4793 and 31.2321, formatted as
			// "121.479,31.232". That is the street part of the text the third test waits for.
			a.setThoroughfare(String.format(Locale.ROOT, "%.3f,%.3f", lon, lat));
			return Collections.singletonList(a);
		}
	}

	/** The device's geocoder where it knows only the street. */
	@Implements(Geocoder.class)
	public static class StreetOnly {
		/**
		 * Gives no address lines at all, so any text the app builds from this address can come
		 * only from the thoroughfare.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address a = new Address(Locale.CHINA);
			a.setThoroughfare("Nanjing Road");
			return Collections.singletonList(a);
		}
	}

	/** An offset service that fails (error status, no comma, empty body) corrects nothing and leaves nothing kept; a street alone is the address. */
	@Test
	@Config(shadows = StreetOnly.class)
	public void failedOffsetIsNotKeptAndAStreetAloneIsTheAddress() throws Exception {
		Host.start();
		// Port 0 lets the system pick a free port; the test reads it back through
		// bad.getAddress().getPort().
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", ex -> {
			// The path after its leading slash is the answer to send. "404" gives status 404 with
			// body "404", "ok" gives status 200 with a body holding no comma, and "" gives status
			// 200 with length -1, which means no body.
			String body = ex.getRequestURI().getPath().substring(1);
			ex.sendResponseHeaders(body.equals("404") ? 404 : 200, body.isEmpty() ? -1 : body.length());
			ex.getResponseBody().write(body.getBytes());
			ex.close();
		});
		bad.start();
		// Starts from an empty offsetCache, so nothing cached by earlier tests can answer in place
		// of the failing server, and the final check sees only what this test left behind.
		ReflectionHelpers.setStaticField(OffsetCorrector.class, "offsetCache", new Hashtable(128));
		// Kept so the finally block can restore it; later tests in the same JVM would otherwise
		// reach a stopped server.
		String url = ReflectionHelpers.getStaticField(OffsetCorrector.class, "offsetUrl");
		GeoLatLng at = new GeoLatLng(31.2304, 121.4735);
		Application app = RuntimeEnvironment.getApplication();
		try {
			for (String answer : new String[] { "404", "ok", "" }) {
				// The answer goes in the path. The trailing "?" turns anything added to the URL
				// into a query, which getPath() does not return.
				ReflectionHelpers.setStaticField(OffsetCorrector.class, "offsetUrl", "http://127.0.0.1:" + bad.getAddress().getPort() + "/" + answer + "?");
				// Each failure shape must surface as an IOException. The answer is used as the
				// assertion message, so a failing case names itself.
				assertThrows(answer, IOException.class, () -> OffsetCorrector.applyOffset(at));
			}
			// Reported while offsetUrl still points at the failing server, so the tracker cannot
			// get an offset for this fix.
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLongitude(121.4735);
			fix.setLatitude(31.2304);
			new LocationTracker(app).onLocationChanged(fix);
			// The kept longitude is the raw fix. A delta of 0 compares the stored float exactly,
			// so any offset that was applied would fail here.
			assertEquals(121.4735f, PreferenceStore.getFloat(app, "lon", 0), 0);
			// With StreetOnly the kept location text is exactly the street, with nothing joined
			// before it.
			assertEquals("Nanjing Road", PreferenceStore.getString(app, "locationInfo", null));
		} finally {
			// Runs even when an assertion above fails, so the real URL is always restored and the
			// server is always stopped.
			ReflectionHelpers.setStaticField(OffsetCorrector.class, "offsetUrl", url);
			bad.stop(0);
		}
		// Against the restored URL the same point must now be corrected to about 121.479. An
		// uncorrected 121.4735 lies outside the 0.0005 tolerance, so this fails if a failed answer
		// was kept as this point's offset.
		assertEquals(121.479, OffsetCorrector.applyOffset(at).lng(), 0.0005);
	}

	@Test
	public void homeShowsAdBannerFromTheServerAndFiveRows() throws Exception {
		// Launch.main() opens the tab frame, and its current activity at start is the home tab.
		final IndexChannelActivity index = (IndexChannelActivity) Launch.main().getCurrentActivity();
		// Waits for both the gallery adapter and the banner image in BitmapCache. The image key
		// uses index_ad_pic_width truncated to an int, so it depends on the screen density the
		// test runs at.
		assertTrue(Launch.waitFor(() -> IndexChannelActivity.getGalleryAdapter(index) != null
				&& BitmapCache.getInstance().contains("http://portal.example/3g/img3/401_" + (int) index.getResources().getDimension(R.dimen.index_ad_pic_width) + "_.jpg")));
		// One indicator point per banner item: the two counts move together.
		assertEquals(2, IndexChannelActivity.getGalleryAdapter(index).getCount());
		assertEquals(2, ((ViewGroup) index.findViewById(R.id.layout_gallery_points)).getChildCount());
		assertEquals(5, ((ListView) index.findViewById(R.id.lv_index_item)).getAdapter().getCount());

		// A tap on the banner that no view takes goes from the screen to the gallery.
		int[] at = new int[2], origin = new int[2];
		// The tap lands 20 pixels inside the gallery's top-left corner, on the banner image rather
		// than on any child view that would take it.
		index.findViewById(R.id.gallery).getLocationOnScreen(at);
		// The decor view's screen origin is needed because Activity.dispatchTouchEvent expects
		// window coordinates, not screen coordinates.
		index.getWindow().getDecorView().getLocationOnScreen(origin);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// ACTION_DOWN is 0 and ACTION_UP is 1, so the up event's time is 50 ms after the down
			// event's time.
			MotionEvent tap = MotionEvent.obtain(t, t + 50 * action, action, at[0] + 20, at[1] + 20, 0);
			tap.offsetLocation(-origin[0], -origin[1]);
			index.dispatchTouchEvent(tap);
		}
		// The banner item tapped here must start HotCouponActivity.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HotCouponActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	@Config(shadows = Places.class)
	public void positionGoesThroughOffsetAndGeocoderToTheScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity main = Launch.main();
		// the sign-in channel, opened before a fix, offers the location settings as well
		TextView signInPosition = (TextView) Web.tab(main, 5).findViewById(R.id.tv_current_position);
		signInPosition.performClick();
		// Before any fix, a click on this text sends the user to the system location settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		IndexChannelActivity index = (IndexChannelActivity) Web.tab(main, 0);
		TextView position = (TextView) index.findViewById(R.id.tv_current_position);
		// Before any notification the home tab shows the locating text.
		assertEquals(index.getString(R.string.geo_locating), position.getText().toString());
		// A reset tells every registered listener that locating failed. The home tab then shows
		// the failure detail instead of the locating text.
		LocationInfoNotifier.getInstance().notifyLocationReset();
		Launch.waitFor(() -> true);
		assertEquals(index.getString(R.string.geo_location_fail_detail), position.getText().toString());
		position.performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		// Arguments are longitude, latitude, and then a third value of 0.
		Launch.fix(121.4735, 31.2304, 0);
		// The stand-in's offset for grid point 121.47,31.23 is 1083,-373 pixels at zoom 18: about +0.0058 in longitude, +0.0017 in latitude.
		assertTrue(Launch.waitFor(() -> position.getText().toString().equals("Shanghai 121.479,31.232")));
		// The same text is kept under locationInfo, which is where the sign-in tab reads it from.
		assertEquals("Shanghai 121.479,31.232", PreferenceStore.getString(app, "locationInfo", null));
		position.performClick();
		// Clicking the home text once located brings the sign-in tab's text up to date as well.
		assertEquals("Shanghai 121.479,31.232", signInPosition.getText().toString());
		signInPosition.performClick();
		// Once a position is known, a click no longer starts the settings screen or any other
		// activity.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
