/*
 * Prepares the JVM for tests that reach the network. start installs, only once, a SecurityManager
 * that turns exits from app code into a counted SecurityException. It then starts StandInServer,
 * points the http proxy properties at it and, under Robolectric, sets an active WIFI network. The
 * exit count lives in a system property, so code loaded by different class loaders reads one value
 * through exits(). Later calls set the proxy and the network again.
 */
package com.eltevan.testutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.Permission;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Points the tests at the stand-in server: starts it once, routes HTTP through it, and under Robolectric
 * gives an active WIFI network (so NetworkUtil never takes its cmwap path). Call it in @Before.
 * The app ends itself with System.exit (AppUtils, at once or later from a crash handler's thread): from the
 * first start on, that never ends the tests' JVM; it throws SecurityException("exit N") and is counted.
 */
public class Host {

	/**
	 * As on Android, a network has its type's name (robolectric.properties). Robolectric's have none, on which
	 * NetworkUtil fails, and so would an earlier test's image loads once the network state is reset after it.
	 */
	@Implements(NetworkInfo.class)
	public static class NamedNetwork extends ShadowNetworkInfo {
		@Implementation
		protected String getTypeName() {
			// The name comes only from getType: any type other than WIFI reports MOBILE.
			return getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
		}
	}

	/** How often the app has called System.exit; one count for all class loaders. */
	public static int exits() {
		// A missing property reads as 0.
		return Integer.getInteger("app.exits", 0);
	}

	/** Returns the server's port. */
	public static int start() throws Exception {
		// Once installed, the anonymous manager stays for every later test in the JVM.
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new SecurityManager() {
				// Every other permission is allowed, so installing the manager changes nothing but
				// exits.
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public synchronized void checkExit(int status) {
					// An exit with no frame from a class in the unnamed package on the stack
					// returns here and goes through unchanged.
					if (StackWalker.getInstance().walk(s -> s.noneMatch(f -> f.getClassName().startsWith("unnamed.")))) {
						return;
					}
					// This reads and then writes the property; synchronized keeps two exiting
					// threads from losing a count.
					System.setProperty("app.exits", String.valueOf(exits() + 1));
					// The refused exit ends its thread quietly, as the process's end would: the app's crash handler
					// must not take it for a crash and exit again two seconds later, into the tests that follow.
					Thread.currentThread().setUncaughtExceptionHandler((t, e) -> { });
					throw new SecurityException("exit " + status);
				}
			});
		}
		String port = String.valueOf(StandInServer.start());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		// The class loader's name shows whether this runs in Robolectric's sandbox, and only there
		// can the ConnectivityManager shadow be set.
		if (Host.class.getClassLoader().getClass().getName().startsWith("org.robolectric")) {
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(wifi);
		}
		return Integer.parseInt(port);
	}
}
