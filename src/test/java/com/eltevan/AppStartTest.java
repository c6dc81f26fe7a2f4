/*
 * Launches the app through Launch.main, which calls screen for each screen it passes through, then
 * switches through the remaining main tabs. screen lets the main looper run, prints the activity
 * and title-bar text, records the activity's simple name and saves a PNG of its window. The final
 * assertion compares the recorded names in order, so it depends on both the launch path and the
 * tab order.
 */
package com.eltevan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eltevan.activity.GuideActivity;
import com.eltevan.activity.MainActivity;
import com.eltevan.testutil.Launch;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README "Start the app"): launches the app as its host does, follows it through the guide to
 * the main screen and each of its tabs, prints each screen's activity and title and saves it under
 * target/screens/. Also the test of the splash, guide and tab frame on a first run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
	/**
	 * Simple names in the order shown. The list's size also numbers the saved files, so the three
	 * guide screens don't overwrite each other.
	 */
	private final List<String> shown = new ArrayList<String>();

	private void screen(Activity activity) {
		// Advances the main looper's clock 50 ms per step until 800 ms of real time have passed,
		// so posted work finishes before drawing. How far the simulated clock moves depends on the
		// machine's speed.
		for (long end = System.currentTimeMillis() + 800; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// A tab activity sits inside MainActivity as its child, so the title bar and the window
		// come from the parent.
		Activity top = activity.getParent() != null ? activity.getParent() : activity;
		TextView title = (TextView) top.findViewById(R.id.tv_common_title);
		// Built before the add, so the first screen is saved with suffix _0.
		String name = activity.getClass().getSimpleName() + "_" + shown.size();
		System.out.println(name + ": " + activity.getClass().getName() + " \"" + activity.getTitle() + "\""
				+ (title == null ? "" : " title bar \"" + title.getText() + "\""));
		shown.add(activity.getClass().getSimpleName());
		View decor = top.getWindow().getDecorView();
		// The size comes from the decor view's layout; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			// A write failure becomes an AssertionError so the test fails instead of carrying on
			// without the image.
			throw new AssertionError(e);
		}
	}

	@Test
	public void startsThroughGuideToMainWithItsTabs() throws Exception {
		MainActivity main = Launch.main(this::screen);
		// Tab 0 is already captured by Launch.main, so the loop starts at 1.
		for (int i = 1; i < MainActivity.tabClassNames.length; i++) {
			main.setCurrentTab(MainActivity.tabClassNames[i]);
			screen(main.getCurrentActivity());
		}
		assertEquals("[LbsActivity, GuideActivity, GuideActivity, GuideActivity, MainActivity, ActivityChannelActivity, "
				+ "InformationChannelActivity, MemberChannelActivity, MoreChannelActivity, SignInChannelActivity, "
				+ "TuangouChannelActivity]", shown.toString());
	}
}
