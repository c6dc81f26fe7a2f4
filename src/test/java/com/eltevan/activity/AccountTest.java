/*
 * Logs in from the More tab, opens the account screen from the More list's third row and drives
 * its dialogs: row 0 reads and changes the nickname, row 1 goes through four password-change
 * outcomes, and row 2 logs out and clears the stored session. open and submit wait through
 * Launch.waitFor because answers arrive asynchronously.
 */
package com.eltevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.eltevan.R;
import com.eltevan.testutil.Launch;
import com.eltevan.testutil.Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceStore;

/** Account: nickname read and changed, each result of a password change, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private static AlertDialog open(ListView rows, int row) {
		// Clearing first ensures the latest dialog is the one this click opens, not one left from
		// an earlier step.
		ShadowAlertDialog.reset();
		rows.performItemClick(null, row, 0);
		assertTrue(Launch.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void submit(AlertDialog dialog, String toast, String... texts) {
		// One text means the nickname dialog; otherwise the old, new and confirm fields are filled
		// in that order. The ids array decides how many texts are read, so a password call with
		// fewer than three texts throws.
		int[] ids = texts.length == 1 ? new int[] {R.id.et_nickname} : new int[] {R.id.et_password_old, R.id.et_password_new, R.id.et_password_confirm};
		for (int i = 0; i < ids.length; i++)
			((EditText) dialog.findViewById(ids[i])).setText(texts[i]);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs posted main-thread work before waiting for the expected toast text.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Launch.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void nicknamePasswordLogout() throws Exception {
		MainActivity main = Launch.main();
		Activity more = Web.tab(main, 4);
		Web.logIn(main, "13800000003", "secret3");
		((ListView) more.findViewById(R.id.lv_more_list)).performItemClick(null, 2, 0);
		Activity account = Launch.next();
		ListView rows = (ListView) account.findViewById(R.id.lv_account_list);

		AlertDialog nickname = open(rows, 0);
		assertEquals("Carol", ((EditText) nickname.findViewById(R.id.et_nickname)).getText().toString());
		submit(nickname, account.getString(R.string.account_nickname_changed), "Caro");
		// Reopening row 0 shows the changed nickname.
		assertEquals("Caro", ((EditText) open(rows, 0).findViewById(R.id.et_nickname)).getText().toString());

		// Wrong old password, then mismatched confirm, then an empty new password, then success.
		// The last change reuses the same value, so the credentials used by the earlier steps stay
		// the same.
		submit(open(rows, 1), account.getString(R.string.account_password_old_is_wrong), "wrong", "new3", "new3");
		submit(open(rows, 1), account.getString(R.string.account_password_twice_no_same), "secret3", "new3", "other");
		submit(open(rows, 1), account.getString(R.string.account_password_error), "secret3", "", "");
		submit(open(rows, 1), account.getString(R.string.account_password_changed), "secret3", "secret3", "secret3");

		rows.performItemClick(null, 2, 0);
		// The logout row finishes the account screen and removes gid and mobile from the
		// preferences.
		assertTrue(Launch.waitFor(account::isFinishing));
		assertNull(PreferenceStore.getString(account, "gid", null));
		assertNull(PreferenceStore.getString(account, "mobile", null));
	}
}
