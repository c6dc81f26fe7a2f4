/*
 * Drives the app's start-up for tests. splash resets the app's singletons, builds LbsActivity and
 * waits for it to finish. next turns the latest intent the app started into a built activity and
 * remembers it per class in running. main chains these through the guide pages with swipeLeft
 * until MainActivity appears. waitFor is the shared polling loop; because it runs the main looper,
 * every wait also delivers posted callbacks.
 */
package com.eltevan.testutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eltevan.LbsActivity;
import com.eltevan.R;
import com.eltevan.activity.MainActivity;
import com.eltevan.widget.CityChangedSubject;
import com.eltevan.widget.LoginStateSubject;
import com.eltevan.widget.TabNavigationBarButtonClickSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BitmapCache;
import unnamed.LocationInfoNotifier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Launches the app as its host does (LbsActivity under MyApplication, against the stand-in server) and
 * follows the activities it starts. The test class must run under MyApplication (the manifest's default).
 */
public class Launch {

	/** The activity of each class that next() built last, for the intents Android hands to a running instance. */
	private static final Map<Class<?>, ActivityController<? extends Activity>> running = new HashMap<>();

	/** Runs the main looper (and so the commands' callbacks) until cond holds; false after 15 s. */
	public static boolean waitFor(BooleanSupplier cond) {
		// The deadline is wall-clock time because the work being waited on runs on real threads;
		// the 20 ms sleep gives those threads time between polls.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait and reports it as failed.
				return false;
			}
		}
		return false;
	}

	/** Starts the splash and returns it once its commands are done and it has finished. */
	public static LbsActivity splash() throws Exception {
		return splash(a -> {});
	}

	/**
	 * onScreen sees the splash right after setup and before the wait, so a test can act on it
	 * while its commands run.
	 */
	private static LbsActivity splash(Consumer<Activity> onScreen) throws Exception {
		Host.start();
		// a fresh process: no screen of an earlier test still observes, no image of one is cached
		for (Class<?> c : new Class<?>[] {TabNavigationBarButtonClickSubject.class, CityChangedSubject.class,
				LoginStateSubject.class, LocationInfoNotifier.class})
			ReflectionHelpers.setStaticField(c, "instance", null);
		// BitmapCache gets a new instance built by its constructor, rather than null like the
		// subjects above.
		ReflectionHelpers.setStaticField(BitmapCache.class, "instance", ReflectionHelpers.callConstructor(BitmapCache.class));
		// Activities built for an earlier test must not receive this test's intents.
		running.clear();
		LbsActivity splash = Robolectric.buildActivity(LbsActivity.class).setup().get();
		onScreen.accept(splash);
		if (!waitFor(splash::isFinishing)) throw new AssertionError("splash did not finish");
		return splash;
	}

	/**
	 * Builds and shows the activity that the app started last; null if none. As Android does, a CLEAR_TOP intent
	 * for a running activity that the manifest makes singleTop goes to that instance (onPause, onNewIntent, onResume).
	 */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) return null;
		try {
			// The intent's component names the class; an unknown class ends as an AssertionError
			// below.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> top = running.get(type);
			// All of these must hold: a live, unfinished instance of the class,
			// FLAG_ACTIVITY_CLEAR_TOP on the intent, and singleTop launch mode in the manifest.
			// Otherwise a new instance is built even for a class that is already running.
			if (top != null && !top.get().isFinishing() && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
					&& RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0)
							.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)
				return top.pause().newIntent(intent).resume().get();
			ActivityController<? extends Activity> built = Robolectric.buildActivity(type, intent).setup().visible();
			// The new controller replaces any earlier one for the class, so recreate and the
			// singleTop path always act on the latest.
			running.put(type, built);
			return built.get();
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Destroys the activity of this class that next() built last and builds it anew, as Android does on a configuration change. */
	public static Activity recreate(Class<? extends Activity> type) {
		// Throws NullPointerException if next never built an activity of this class.
		return running.get(type).recreate().get();
	}

	/** Gives a GPS fix, the given milliseconds from now, as the device's location service does once the app listens. */
	public static void fix(double lon, double lat, long later) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// simulateLocation reaches only listeners that are already registered, so this waits up to
		// 15 s for the app to register one.
		if (!waitFor(() -> !shadowOf(lm).getLocationUpdateListeners().isEmpty())) throw new AssertionError("nobody listens for a fix");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(lon);
		fix.setLatitude(lat);
		// Both clocks move by later: later = 2000 puts the wall time 2 s ahead and elapsed
		// realtime 2,000,000,000 ns ahead.
		fix.setTime(System.currentTimeMillis() + later);
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + later * 1000000);
		shadowOf(lm).simulateLocation(fix);
	}

	/** Drags the view one page width to the left, as a finger does. */
	public static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		// The drag starts 10 px from the right edge and ends 10 px from the left, at mid height.
		int w = view.getWidth(), y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves of a quarter of w - 20 each, 10 ms apart: for w = 480, x runs from 470
			// through 355, 240 and 125 to 10.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w - 10 - i * (w - 20) / 4f, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		// Idling runs the work the scroll posted, including any activity start it causes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches the app and follows it to the main screen, paging through the guide on a first run. */
	public static MainActivity main() throws Exception {
		return main(a -> {});
	}

	/** As main(), handing each screen shown (splash, each guide page, main) to onScreen. */
	public static MainActivity main(Consumer<Activity> onScreen) throws Exception {
		splash(onScreen);
		Activity next = next();
		// The loop stops after ten swipes even if MainActivity never appears.
		for (int i = 0; i < 10 && !(next instanceof MainActivity); i++) {
			onScreen.accept(next);
			swipeLeft(next.findViewById(R.id.ScrollLayout));
			// Only a finished page moves on; until the guide's last swipe finishes it, the same
			// activity is swiped again.
			if (next.isFinishing()) next = next();
		}
		onScreen.accept(next);
		return (MainActivity) next;
	}
}
