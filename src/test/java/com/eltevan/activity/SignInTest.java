/*
 * Tests the store sign-in flow and its related lists. A logged-in member signs in at a store from
 * the news tab, is refused without a comment and is shown the points earned. The member's own
 * sign-ins and an activity's stores are listed. A logged-out comment goes through login before the
 * comment screen, and the test reads what the server kept. list() waits for rows without checking
 * the result, so an empty list shows up in the following asserts.
 */
package com.eltevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltevan.R;
import com.eltevan.testutil.Launch;
import com.eltevan.testutil.Web;
import com.eltevan.widget.MyListView;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.PreferenceStore;

/** Sign in at a store from its page: details, recent sign-ins, comment, prize; my sign-ins; more below. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	@Test
	public void signInAtStore() throws Exception {
		MainActivity main = Launch.main();
		WebView news = Web.view(Web.tab(main, 2));
		// Logged in first, so signIn opens SignInActivity directly instead of the login detour.
		Web.logIn(main, "13800000001", "secret1");
		Web.call(news, Web.follow(news, Web.show(news), "csid=1001"), "signIn");
		SignInActivity signIn = (SignInActivity) Launch.next();
		TextView store = (TextView) signIn.findViewById(R.id.tv_store);
		// Store details load in the background, so the test waits for the store name.
		assertTrue(Launch.waitFor(() -> store.getText().toString().equals("Red Pot Hotpot")));
		assertEquals("268 Xizang Rd", ((TextView) signIn.findViewById(R.id.tv_addr)).getText().toString());
		// The store shows its two recent sign-ins.
		assertEquals(2, ((ListView) signIn.findViewById(R.id.lv_sign_in)).getCount());

		TextView button = (TextView) signIn.findViewById(R.id.tv_sign_in);
		button.performClick();
		// Signing in with no comment typed is refused with a toast.
		assertEquals(signIn.getString(R.string.sign_in_comment_not_type), ShadowToast.getTextOfLatestToast());
		((EditText) signIn.findViewById(R.id.et_comment)).setText("Hot and quick");
		((CheckBox) signIn.findViewById(R.id.cb_has_been)).setChecked(true);
		button.performClick();
		String ok = signIn.getString(R.string.sign_in_ok) + "\n10";
		// The dialog message is the sign-in text and the points on a new line, "\n10".
		// String.valueOf turns a missing message into "null" while waiting.
		assertTrue(Launch.waitFor(() -> ok.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Running the main looper lets the page opened by the negative button start before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button leads to a page about the points earned at that store.
		assertTrue(Web.show(Web.view(Launch.next())).contains("10 points for signing in at Red Pot Hotpot"));
	}

	private static MyListView list(android.app.Activity a) {
		MyListView list = (MyListView) a.findViewById(R.id.lv_sign_in);
		Launch.waitFor(() -> list.getItemCount() > 0);
		return list;
	}

	@Test
	public void mySignIns() throws Exception {
		MainActivity main = Launch.main();
		// Tab 3 is the member page, and mySignIn is called on it.
		WebView member = Web.view(Web.tab(main, 3));
		Web.logIn(main, "13800000002", "secret2");
		Web.call(member, Web.show(member), "mySignIn");
		MyListView list = list(Launch.next());
		assertEquals(2, list.getItemCount());
		// The member's sign-ins come back newest first as maps, so the first row's store name and
		// the second row's comment are checked.
		assertEquals("Jing'an Cinema", ((Map) list.getItemAtPosition(0)).get("storeName"));
		assertEquals("Great broth", ((Map) list.getItemAtPosition(1)).get("comment"));
	}

	/** Stores taking part in an activity, from the activity's page. */
	@Test
	public void storesOfActivity() throws Exception {
		WebView view = Web.view(Web.tab(Launch.main(), 1));
		// Tab 1 is the activities page, followed to the link for activity 301.
		Web.call(view, Web.follow(view, Web.show(view), "hdId=301"), "signInStore");
		MyListView list = list(Launch.next());
		assertEquals(3, list.getItemCount());
		assertEquals("Red Pot Hotpot", ((Map) list.getItemAtPosition(0)).get("storeName"));
	}

	/** Comment on a store, logged out: login, then that store's comment screen; ratings, text length checked, the server keeps it. */
	@Test
	public void commentOnStore() throws Exception {
		MainActivity main = Launch.main();
		WebView news = Web.view(Web.tab(main, 2));
		// Called while logged out, so the server keeps this comment page as the next URL for the
		// client.
		Web.call(news, Web.follow(news, Web.show(news), "csid=1002"), "comment");
		String clientId = PreferenceStore.getString(main, "clientId", null);
		assertTrue(Launch.waitFor(() -> StandInServer.hasNextUrl(clientId)));
		WebView login = Web.view(Launch.next());
		Web.show(login);
		// Logs in on the login page and calls openUrl on the page that returns, which opens
		// CommentActivity.
		Web.call(login, Web.logIn(login, "13800000002", "secret2"), "openUrl");
		CommentActivity comment = (CommentActivity) Launch.next();
		((RatingBar) comment.findViewById(R.id.rb_comment_overall)).setRating(4.5f);
		((RatingBar) comment.findViewById(R.id.rb_comment_environment)).setRating(3);
		((RatingBar) comment.findViewById(R.id.rb_comment_service)).setRating(5);
		EditText text = (EditText) comment.findViewById(R.id.et_comment);
		TextView submit = (TextView) comment.findViewById(R.id.tv_navigation_right);
		// This text is rejected by the length check, which leaves the comment screen open for the
		// next try.
		text.setText(" too short ");
		submit.performClick();
		assertEquals(comment.getString(R.string.comment_content_length_error), ShadowToast.getTextOfLatestToast());
		text.setText("Good coffee, friendly staff");
		submit.performClick();
		// Only the success toast, shown after the server answers, ends the wait.
		assertTrue(Launch.waitFor(() -> comment.getString(R.string.comment_ok).equals(ShadowToast.getTextOfLatestToast())));
		// The newest appraisal the server keeps is the one just sent.
		JSONObject kept = StandInServer.appraisals().get(StandInServer.appraisals().size() - 1);
		// The overall rating of 4.5 is kept as 9. The environment and service ratings keep their
		// star values of 3 and 5.
		assertEquals("9002 9 3 5 Good coffee, friendly staff", kept.getString("bid") + " " + kept.getString("score") + " "
				+ kept.getString("env_score") + " " + kept.getString("service_score") + " " + kept.getString("comment"));
	}
}
