/*
 * Runs the More tab's jobs on a freshly launched app whose installed versionCode is set first.
 * That value decides what the update check on launch and on row 6 finds: 12 means nothing new, 1
 * means an optional update and 0 means a mandatory one. launch() fills the shared fields,
 * clickRow() and press() click and then wait for the result, and the tests cover distance
 * settings, suggestions, help, SMS, the version page and updates.
 */
package com.eltevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.eltevan.R;
import com.eltevan.testutil.Launch;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceStore;

/** The More tab's jobs from the launched app. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {
	/**
	 * Set by launch(); each test calls launch() before using these fields.
	 */
	private MainActivity main;
	private MoreChannelActivity more;
	private ListView rows;

	/** Launches the app as installed with versionCode and opens the More tab. */
	private void launch(int versionCode) throws Exception {
		// The version is set on the package manager's record before the app starts, so the update
		// check on launch already sees it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.eltevan").versionCode = versionCode;
		main = Launch.main();
		((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
		more = (MoreChannelActivity) main.getCurrentActivity();
		rows = (ListView) more.findViewById(R.id.lv_more_list);
	}

	private AlertDialog clickRow(ListView list, int position) {
		// The row's real view is built from the adapter and passed in, so a listener that reads
		// the clicked view gets one. The latest dialog is returned after a wait.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Launch.waitFor(() -> true);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		// Clicks the button, then waits so that work started by the click can run.
		dialog.getButton(button).performClick();
		Launch.waitFor(() -> true);
	}

	@Test
	public void configureDistancesMatchesTheStoredChoice() throws Exception {
		launch(12);
		// Row 1 opens ConfigureActivity.
		rows.performItemClick(null, 1, 1);
		ConfigureActivity configure = (ConfigureActivity) Launch.next();
		ListView distances = (ListView) configure.findViewById(R.id.lv_distance_list);
		// The first distance row shows the stored around distance, which is 0.5 km before any
		// choice.
		assertEquals("0.5 km", ((Map) distances.getItemAtPosition(0)).get("distance"));
		ListView choices = clickRow(distances, 0).getListView();
		assertEquals(0, choices.getCheckedItemPosition());
		// Choosing entry 2 stores "2.0", shows a toast and updates the row label straight away.
		choices.performItemClick(null, 2, 2);
		assertEquals("Around distance: 2.0", ShadowToast.getTextOfLatestToast());
		assertEquals("2.0", PreferenceStore.getString(configure, "aroundDistance", null));
		assertEquals("2.0 km", ((Map) distances.getItemAtPosition(0)).get("distance"));
		// the stored value preselects the first entry containing it: 1000 is not taken for 100
		assertEquals(2, clickRow(distances, 0).getListView().getCheckedItemPosition());
		PreferenceStore.saveString(configure, "refreshDistance", "1000");
		// Row 1 of the distance list reads refreshDistance, and "1000" preselects entry 2.
		assertEquals(2, clickRow(distances, 1).getListView().getCheckedItemPosition());
		PreferenceStore.saveString(configure, "refreshDistance", "7");
		// No entry contains "7", so nothing is checked and the position is -1,
		// ListView.INVALID_POSITION.
		assertEquals(-1, clickRow(distances, 1).getListView().getCheckedItemPosition());
	}

	@Test
	public void suggestionHelpSmsAndVersionPage() throws Exception {
		launch(12);
		AlertDialog suggest = clickRow(rows, 3);
		((EditText) suggest.findViewById(R.id.et_email)).setText("a@example.com");
		press(suggest, DialogInterface.BUTTON_POSITIVE);
		// An email alone is refused with a toast before anything is sent.
		assertEquals(more.getString(R.string.suggest_no_data), ShadowToast.getTextOfLatestToast());
		suggest = clickRow(rows, 3);
		((EditText) suggest.findViewById(R.id.et_email)).setText("a@example.com");
		((EditText) suggest.findViewById(R.id.et_suggestion)).setText("More shops please");
		press(suggest, DialogInterface.BUTTON_POSITIVE);
		// With a suggestion filled in, the thanks toast comes only after the server answers, so
		// the test waits for it.
		assertTrue(Launch.waitFor(() -> "Thank you for your suggestion.".equals(ShadowToast.getTextOfLatestToast())));

		rows.performItemClick(null, 4, 4);
		ListView help = (ListView) Launch.next().findViewById(R.id.lv_help);
		// Row 4 opens the help screen, which has two entries.
		assertEquals(2, help.getCount());

		rows.performItemClick(null, 5, 5);
		Intent sms = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// Row 5 starts an SMS with the recommendation text as its body.
		assertEquals(more.getString(R.string.recommend_info), sms.getStringExtra("sms_body"));

		rows.performItemClick(null, 7, 7);
		// Row 7 opens the version page, passing its URL in the destUrl extra.
		assertEquals("http://portal.example/3g/lbs/version.jsp", shadowOf(more).getNextStartedActivity().getStringExtra("destUrl"));
	}

	@Test
	public void updateNoneFromMore() throws Exception {
		launch(12);
		rows.performItemClick(null, 6, 6);
		// With versionCode 12 the check from row 6 only shows a toast.
		assertTrue(Launch.waitFor(() -> more.getString(R.string.version_current_latest).equals(ShadowToast.getTextOfLatestToast())));
		// No dialog at all: neither the launch check nor row 6 offered an update.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void optionalUpdateOpensTheDownload() throws Exception {
		launch(1);
		assertTrue(Launch.waitFor(() -> ShadowDialog.getLatestDialog() != null));
		AlertDialog automatic = (AlertDialog) ShadowDialog.getLatestDialog();
		// With versionCode 1 the check on launch offers version 1.2.0 in a dialog.
		assertEquals("New version: 1.2.0", shadowOf(automatic).getTitle());
		press(automatic, DialogInterface.BUTTON_NEGATIVE);
		// Refusing an optional update leaves the app running.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		rows.performItemClick(null, 6, 6);
		// Row 6 checks again and shows a new dialog rather than the one from launch.
		assertTrue(Launch.waitFor(() -> ShadowDialog.getLatestDialog() != automatic));
		press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent download = shadowOf(more).getNextStartedActivity();
		// Accepting starts a view of the package download, with its address as the intent data.
		assertEquals("http://portal.example/3g/lbs/download/lbs-1.2.0.apk", download.getDataString());
	}

	@Test
	public void mandatoryUpdateRefusedExits() throws Exception {
		launch(0);
		assertTrue(Launch.waitFor(() -> ShadowDialog.getLatestDialog() != null));
		AlertDialog automatic = (AlertDialog) ShadowDialog.getLatestDialog();
		// Stored so the test can see it cleared when the app exits.
		PreferenceStore.saveFloat(main, "lon", 121.47f);
		try {
			press(automatic, DialogInterface.BUTTON_NEGATIVE);
			// Reached only if refusing did not exit the app.
			throw new AssertionError("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		}
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// A default of 1 shows the longitude was written back as 0, not just removed.
		assertEquals(0f, PreferenceStore.getFloat(main, "lon", 1), 0);
	}
}
