package com.eltevan.activity;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.R;
import com.eltevan.testutil.Launch;
import com.eltevan.testutil.Web;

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

import unnamed.BitmapCache;
import unnamed.LocationInfoNotifier;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A4 home banner and rows, A5 current position (on the home and sign-in channels). */
@RunWith(RobolectricTestRunner.class)
public class IndexChannelActivityTest {

	/** The device's geocoder: an address line and a street made from the position asked for. */
	@Implements(Geocoder.class)
	public static class Places {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(1, "Shanghai ");
			a.setThoroughfare(String.format(Locale.ROOT, "%.3f,%.3f", lon, lat));
			return Collections.singletonList(a);
		}
	}

	@Test
	public void homeShowsAdBannerFromTheServerAndFiveRows() throws Exception {
		final IndexChannelActivity index = (IndexChannelActivity) Launch.main().getCurrentActivity();
		assertTrue(Launch.waitFor(() -> IndexChannelActivity.getGalleryAdapter(index) != null
				&& BitmapCache.getInstance().contains("http://portal.example/3g/img3/401_" + (int) index.getResources().getDimension(R.dimen.index_ad_pic_width) + "_.jpg")));
		assertEquals(2, IndexChannelActivity.getGalleryAdapter(index).getCount());
		assertEquals(2, ((ViewGroup) index.findViewById(R.id.layout_gallery_points)).getChildCount());
		assertEquals(5, ((ListView) index.findViewById(R.id.lv_index_item)).getAdapter().getCount());

		// A tap on the banner that no view takes goes from the screen to the gallery.
		int[] at = new int[2], origin = new int[2];
		index.findViewById(R.id.gallery).getLocationOnScreen(at);
		index.getWindow().getDecorView().getLocationOnScreen(origin);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent tap = MotionEvent.obtain(t, t + 50 * action, action, at[0] + 20, at[1] + 20, 0);
			tap.offsetLocation(-origin[0], -origin[1]);
			index.dispatchTouchEvent(tap);
		}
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
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		IndexChannelActivity index = (IndexChannelActivity) Web.tab(main, 0);
		TextView position = (TextView) index.findViewById(R.id.tv_current_position);
		assertEquals(index.getString(R.string.geo_locating), position.getText().toString());
		LocationInfoNotifier.getInstance().notifyLocationReset();
		Launch.waitFor(() -> true);
		assertEquals(index.getString(R.string.geo_location_fail_detail), position.getText().toString());
		position.performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		Launch.fix(121.4735, 31.2304, 0);
		// The stand-in's offset for grid point 121.47,31.23 is 1083,-373 pixels at zoom 18: about +0.0058 in longitude, +0.0017 in latitude.
		assertTrue(Launch.waitFor(() -> position.getText().toString().equals("Shanghai 121.479,31.232")));
		assertEquals("Shanghai 121.479,31.232", PreferenceStore.getString(app, "locationInfo", null));
		position.performClick();
		assertEquals("Shanghai 121.479,31.232", signInPosition.getText().toString());
		signInPosition.performClick();
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
