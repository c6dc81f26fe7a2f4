/*
 * Runs the splash twice on a device with a fixed device id. On the first run, a login is posted
 * separately over HTTP with the same client id; the splash then goes to the guide and the client
 * info, two cities and three categories are stored. The second run goes straight to the main
 * screen and finds the session values stored. A second test checks that only a network exception
 * message brings up the no-network dialog.
 */
package com.eltevan;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.eltevan.activity.GuideActivity;
import com.eltevan.activity.MainActivity;
import com.eltevan.testutil.Launch;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppUtils;
import unnamed.BaseInfo;
import unnamed.CategoryTable;
import unnamed.CityTable;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash's first and second run. */
@RunWith(RobolectricTestRunner.class)
public class LbsActivityTest {

	@Test
	public void firstRunReportsDeviceLogsInAndStoresListsSecondRunSkipsGuide() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Set before the splash, so the app reports this id as its client id, as checked below.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000042");
		// This device logged in on the portal before (the stand-in keeps the session by client id).
		Launch.splash();
		HttpURLConnection login = (HttpURLConnection) new URL("http://portal.example/3g/lbs/login.jsp").openConnection();
		// Redirects are not followed, so the 302 answer itself is what the assertion sees.
		login.setInstanceFollowRedirects(false);
		login.setDoOutput(true);
		try (OutputStream out = login.getOutputStream()) {
			out.write("clientId=860000000000042&mobile=13800000002&password=secret2".getBytes("UTF-8"));
		}
		assertEquals(302, login.getResponseCode());
		assertTrue(Launch.next() instanceof GuideActivity);

		BaseInfo base = AppUtils.loadClientInfo(app);
		assertEquals("860000000000042", base.getClientId());
		assertEquals("Shanghai", base.getCityName());
		assertEquals(2, new CityTable(app).queryCities(null).size());
		assertEquals(3, new CategoryTable(app).queryCategories(null).size());

		// Same application state as the first run, so stored client info and lists carry over.
		Launch.splash();
		assertTrue(Launch.next() instanceof MainActivity);
		assertEquals("5002", PreferenceStore.getString(app, "gid", null));
		assertEquals("bob", PreferenceStore.getString(app, "username", null));
	}

	@Test
	public void onlyNetworkErrorsShowTheNoNetworkDialog() {
		// The activity is only instantiated, without going through its lifecycle, and onError is
		// called on it directly.
		LbsActivity splash = Robolectric.buildActivity(LbsActivity.class).get();
		splash.onError("org.json.JSONException: bad answer");
		// No dialog after the JSON error; only the connection error's message shows one.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		splash.onError("java.net.ConnectException: refused");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
