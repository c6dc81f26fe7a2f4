/*
 * Tests the tab frame MainActivity: title-bar buttons reaching whichever tab is showing, tab
 * switching from the options menu, and the back-key quit dialog. latestDialogsActivity recovers
 * the activity behind the newest dialog, so a test can check which tab answered a button. The quit
 * test relies on the exit surfacing as a SecurityException and on Robolectric recording the
 * process kill. The cleared preferences and history are checked only after that.
 */
package com.eltevan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.eltevan.R;
import com.eltevan.testutil.Launch;
import com.eltevan.testutil.Web;
import com.eltevan.widget.CityChangedSubject;
import com.eltevan.widget.TabNavigationBarButtonClickSubject;

import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import unnamed.LocationInfoNotifier;
import unnamed.PageHistoryTable;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Tab frame and title bar, options menu, quit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The activity that the latest dialog was built on. */
	private static Context latestDialogsActivity() {
		// A dialog's context is usually a wrapper, such as a themed context around the activity.
		// The loop peels wrappers until it reaches an Activity, or reaches a context that is not a
		// wrapper, which is returned as is.
		Context context = ShadowDialog.getLatestDialog().getContext();
		while (context instanceof ContextWrapper && !(context instanceof Activity))
			context = ((ContextWrapper) context).getBaseContext();
		return context;
	}

	@Test
	public void titleBarRightButtonReachesTheCurrentTab() throws Exception {
		MainActivity main = Launch.main();
		// The frame holds seven tabs.
		assertEquals(7, ((android.widget.TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getTabCount());
		main.findViewById(R.id.tv_navigation_right).performClick();
		// The coupon tab answers with the city picker.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// a frame built anew (as on rotation) is heard by its own tabs; the destroyed ones are let go
		MainActivity again = (MainActivity) Launch.recreate(MainActivity.class);
		again.findViewById(R.id.tv_navigation_right).performClick();
		// The dialog must belong to the rebuilt frame's current tab, not to a tab of the destroyed
		// frame.
		assertSame(again.getCurrentActivity(), latestDialogsActivity());
		// LocationInfoNotifier keeps its list under "listeners" and the other two subjects use
		// "observers". Every entry is cast to Activity, so each registered observer must be an
		// activity that has not been destroyed.
		for (Object subject : new Object[] {TabNavigationBarButtonClickSubject.getInstance(), CityChangedSubject.getInstance(),
				LocationInfoNotifier.getInstance()})
			for (Object observer : (List<?>) ReflectionHelpers.getField(subject, subject instanceof LocationInfoNotifier ? "listeners" : "observers"))
				assertFalse(observer + " is destroyed", ((Activity) observer).isDestroyed());
	}

	@Test
	public void optionsMenuOpensATabOfTheOneFrame() throws Exception {
		MainActivity main = Launch.main();
		// The menu is clicked on the current tab, but the frame itself must come to the front,
		// showing the More tab.
		shadowOf(main.getCurrentActivity()).clickMenuItem(R.id.menu_item_more);
		assertSame(main, Launch.next());
		assertTrue(main.getCurrentActivity() instanceof MoreChannelActivity);
		// The tab tag handed over by the menu is cleared once the frame has switched to it.
		assertNull(MainActivity.pendingTag);

		// the title bar's buttons reach the visible tab: the coupon tab's city picker, the information page's back
		shadowOf(main.getCurrentActivity()).clickMenuItem(R.id.menu_item_coupon);
		assertSame(main, Launch.next());
		main.findViewById(R.id.tv_navigation_right).performClick();
		assertSame(main.getCurrentActivity(), latestDialogsActivity());
		// Tab 2's web view: its last loaded URL is remembered, and then a store link is followed
		// away from it.
		WebView view = Web.view(Web.tab(main, 2));
		String index = shadowOf(view).getLastLoadedUrl();
		Web.follow(view, Web.show(view), "csid=");
		shadowOf(main.getCurrentActivity()).clickMenuItem(R.id.menu_item_tuangou);
		assertSame(main, Launch.next());
		// Back on that tab through the menu, the left button takes its web view back to the
		// remembered URL.
		main.findViewById(R.id.tv_navigation_left).performClick();
		assertEquals(index, shadowOf(Web.view(main.getCurrentActivity())).getLastLoadedUrl());
	}

	@Test
	public void quitDialogClearsPositionAndHistoryThenExits() throws Exception {
		MainActivity main = Launch.main();
		Application app = RuntimeEnvironment.getApplication();
		PreferenceStore.saveFloat(app, "lon", 121.47f);
		PreferenceStore.saveString(app, "locationInfo", "Huangpu");
		// Launching the frame leaves page history rows, so emptying them later is a real change.
		assertTrue(new PageHistoryTable(app).queryPageHistory(null).size() > 0);
		// The back key on the current tab opens the quit dialog.
		main.getCurrentActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		try {
			quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Running the main looper lets any work posted by the button's handler run before the
			// exit is checked.
			shadowOf(Looper.getMainLooper()).idle();
			fail("no exit");
		} catch (SecurityException e) {
			// The exit shows up as a SecurityException with the message "exit 0". If it never
			// comes, the fail above ends the test.
			assertEquals("exit 0", e.getMessage());
		}
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// A default of 1 tells a stored 0 apart from a removed key: the longitude must read 0.
		assertEquals(0f, PreferenceStore.getFloat(app, "lon", 1f), 0f);
		assertNull(PreferenceStore.getString(app, "locationInfo", null));
		assertEquals(0, new PageHistoryTable(app).queryPageHistory(null).size());
	}
}
