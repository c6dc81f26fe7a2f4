/*
 * Checks the minimum distance MyApplication asks the GPS provider for. With no saved preference it
 * is 100 metres; after onCreate runs again, it is the saved value. Each onCreate adds one location
 * request, so the second check reads index 1.
 */
package com.eltevan.app;

import android.content.Context;
import android.location.LocationManager;

import com.eltevan.testutil.Launch;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The refresh distance the location updates ask for: the saved preference, else the first of the list. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void refreshDistanceComesFromPreferenceElseFromTheDefaultList() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The request does not appear at once, so the test polls for it instead of reading it
		// straight away.
		assertTrue(Launch.waitFor(() -> shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size() == 1));
		assertEquals(100f, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getMinUpdateDistanceMeters(), 0f);

		PreferenceStore.saveString(app, "refreshDistance", "500");
		// Running onCreate again repeats the setup and registers a second request, which reads the
		// newly saved distance.
		app.onCreate();
		assertTrue(Launch.waitFor(() -> shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size() == 2));
		assertEquals(500f, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).get(1).getMinUpdateDistanceMeters(), 0f);
	}
}
