package com.eltevan.testutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Points the tests at the stand-in server: starts it once, routes HTTP through it, and under Robolectric
 * gives an active WIFI network (so NetworkUtil never takes its cmwap path). Call it in @Before.
 */
public class Host {

	/** Returns the server's port. */
	public static int start() throws Exception {
		String port = String.valueOf(StandInServer.start());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		if (Host.class.getClassLoader().getClass().getName().startsWith("org.robolectric")) {
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
			ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(wifi);
		}
		return Integer.parseInt(port);
	}
}
