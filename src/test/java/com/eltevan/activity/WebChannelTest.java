/*
 * Drives MainActivity's web tabs through Launch and Web under Robolectric. It checks the URL each
 * channel tab loads first, then follows links inside the activity channel and presses the title
 * bar's left button to step back through history. It also calls the page's bridge methods and
 * checks the intents and activities they start. Web.show must run after each load, because a
 * Robolectric WebView only records the URL; show fetches the page and fires the client callbacks
 * that set the title and the left button.
 */
package com.eltevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltevan.R;
import com.eltevan.testutil.Launch;
import com.eltevan.testutil.Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web channels load their pages; pages go to history and the title bar's left button goes back. Page calls below. */
@RunWith(RobolectricTestRunner.class)
public class WebChannelTest {
	@Test
	public void channelsHistoryAndBack() throws Exception {
		MainActivity main = Launch.main();
		TextView title = (TextView) main.findViewById(R.id.tv_common_title), left = (TextView) main.findViewById(R.id.tv_navigation_left);
		String[] urls = {"http://portal.example/3g/lbs/information/index.jsp", "http://portal.example/3g/lbs/member/index.jsp",
				"http://deals.example/3g/lbs/tuangou/index.jsp"};
		// Indexes into MainActivity.tabClassNames, paired by position with urls; tab 1 is left out
		// here and opened below.
		int[] tabs = {2, 3, 6};
		for (int i = 0; i < tabs.length; i++)
			assertEquals(urls[i], shadowOf(Web.view(Web.tab(main, tabs[i]))).getLastLoadedUrl());

		WebView view = Web.view(Web.tab(main, 1));
		// show fetches the index and fires onReceivedTitle and onPageFinished, which is what sets
		// the title; without it the title bar keeps whatever it had.
		String index = Web.show(view);
		assertEquals("Activities", title.getText().toString());
		assertEquals(View.INVISIBLE, left.getVisibility());
		// The inner follow opens the page whose link holds hdId=301 and returns its HTML, and the
		// outer call follows that page's store link; after these two steps the left button names
		// the page one step back.
		Web.follow(view, Web.follow(view, index, "hdId=301"), "csid=1002");
		assertEquals("Square Cafe", title.getText().toString());
		assertEquals("Spring food trail", left.getText().toString());
		// The check reads only the URL the view loaded; the next show is what brings that page's
		// title to the left button.
		left.performClick();
		assertEquals("http://lbs-portal.example/3g/lbs/activity/activity.jsp?hdId=301", shadowOf(view).getLastLoadedUrl());
		Web.show(view);
		assertEquals("Activities", left.getText().toString());
		left.performClick();
		Web.show(view);
		assertEquals("http://portal.example/3g/lbs/activity/index.jsp", shadowOf(view).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, left.getVisibility());

		// the group-buy index hides the back button too
		view = Web.view(Web.tab(main, 6));
		Web.show(view);
		assertEquals("Group buys", title.getText().toString());
		assertEquals(View.INVISIBLE, left.getVisibility());
	}

	/** Page calls: dial, go back (then the login page), open a link, open a tab of main, open main. */
	@Test
	public void pageCalls() throws Exception {
		MainActivity main = Launch.main();
		WebView view = Web.view(Web.tab(main, 1));
		// The chain runs from index to activity 301 to store 1001, and the store page holds both
		// the dial and goBack calls.
		String store = Web.follow(view, Web.follow(view, Web.show(view), "hdId=301"), "csid=1001");
		Web.call(view, store, "dial");
		Intent dial = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:021-63500001", dial.getAction() + " " + dial.getData());
		Web.call(view, store, "goBack");
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		// The bridge's goBack also started an activity; next builds it, and its WebView has loaded
		// the portal login page with a clientId query.
		assertTrue(shadowOf(Web.view(Launch.next())).getLastLoadedUrl().startsWith("http://portal.example/3g/lbs/login.jsp?clientId="));

		// The html argument is an inline string holding the call, because call only searches the
		// text it is given for android.openUrl(...).
		Web.call(view, "android.openUrl('ccap://com.eltevan.activity.MainActivity$4')", "openUrl");
		// pendingTag holds the class name of the tab the main frame should open, here tab 4.
		assertEquals(MainActivity.tabClassNames[4], MainActivity.pendingTag);
		// a plain intent: the login page is on top, so a second frame opens on the tab
		MainActivity frame = (MainActivity) Launch.next();
		assertTrue(frame.getCurrentActivity() instanceof MoreChannelActivity);
		Web.call(view, "android.openUrl('http://portal.example/3g/lbs/member/prize.jsp?storeId=1002')", "openUrl");
		WebViewActivity prize = (WebViewActivity) Launch.next();
		// The prize page's HTML holds the openMain call. Launch.next returns the frame built above
		// rather than a new activity, which needs a CLEAR_TOP intent and a singleTop class, as
		// next checks.
		Web.call(Web.view(prize), Web.show(Web.view(prize)), "openMain");
		assertTrue(prize.isFinishing());
		assertSame(frame, Launch.next());
	}
}
