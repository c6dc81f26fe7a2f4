/*
 * Checks the login detour: a login-gated call from a store link on the news tab makes the server
 * keep a next URL for this client and opens the portal's login page. Logging in there stores the
 * member's details in PreferenceStore, and openUrl then opens SignInActivity for the store in that
 * link.
 */
package com.eltevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.eltevan.testutil.Launch;
import com.eltevan.testutil.Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.PreferenceStore;

/** A login-gated page call opens the portal's login page; logging in saves the login and opens the saved next page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Test
	public void logInThenNextPage() throws Exception {
		MainActivity main = Launch.main();
		WebView news = Web.view(Web.tab(main, 2));
		// Shows the tab's page, follows its link containing "csid=1001", and calls signIn on the
		// page that loads. The member is still logged out at this point.
		Web.call(news, Web.follow(news, Web.show(news), "csid=1001"), "signIn");
		// The server keeps the pending next URL under this per-install clientId.
		String clientId = PreferenceStore.getString(main, "clientId", null);
		// The login screen is only checked after the server has recorded where to go next.
		assertTrue(Launch.waitFor(() -> StandInServer.hasNextUrl(clientId)));

		WebViewActivity login = (WebViewActivity) Launch.next();
		WebView view = Web.view(login);
		// The login page must show a password field.
		assertTrue(Web.show(view).contains("password"));
		// The page that logIn returns is the one openUrl is then called on.
		String page = Web.logIn(view, "13800000001", "secret1");
		// A successful login stores gid, username and mobile, and the mobile is the one typed in.
		assertEquals("5001", PreferenceStore.getString(main, "gid", null));
		assertEquals("alice", PreferenceStore.getString(main, "username", null));
		assertEquals("13800000001", PreferenceStore.getString(main, "mobile", null));
		Web.call(view, page, "openUrl");
		SignInActivity signIn = (SignInActivity) Launch.next();
		// The store id passed on is the csid of the link that was followed before login.
		assertEquals("1001", signIn.getIntent().getStringExtra("storeId"));
	}
}
