/*
 * Tests the sign-in channel, tab 5 of the frame: its banner and three sub-tabs. These are
 * activities, nearby estates and live sign-ins, and the first row of each opens its own next
 * screen. A saved position is stored first so that the nearby lists have coordinates to ask with.
 * A city change must make the nearby estates load again.
 */
package com.eltevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.eltevan.R;
import com.eltevan.testutil.Launch;
import com.eltevan.testutil.Web;
import com.eltevan.widget.CityChangedSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceStore;

/** The sign-in channel tab: banner, activities, nearby estates to their stores, live sign-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInChannelTest {
	/**
	 * Waits until the list has an adapter with more than one row before returning it. A false
	 * result from the wait fails the test at once.
	 */
	private static ListView list(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		assertTrue(Launch.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
		return list;
	}

	@Test
	public void signInChannel() throws Exception {
		MainActivity main = Launch.main();
		// Saved before the channel opens, since the nearby requests are made when its tabs load.
		PreferenceStore.saveFloat(main, "lon", 121.476f);
		PreferenceStore.saveFloat(main, "lat", 31.233f);
		SignInChannelActivity channel = (SignInChannelActivity) Web.tab(main, 5);
		// The banner has two items once the server answers.
		assertTrue(Launch.waitFor(() -> SignInChannelActivity.getGalleryAdapter(channel) != null
				&& SignInChannelActivity.getGalleryAdapter(channel).getCount() == 2));

		// The first activity row opens a web page that must name the activity.
		list(Web.tab(channel, TopicActivity.class), R.id.lv_topic_list).performItemClick(null, 0, 0);
		String page = Web.show(Web.view(Launch.next()));
		assertTrue(page, page.contains("Spring food trail"));

		list(Web.tab(channel, AroundPlaceActivity.class), R.id.lv_around_place).performItemClick(null, 0, 0);
		// The first nearby estate opens a list of its two stores.
		ListView stores = list(Launch.next(), R.id.lv_sign_in);
		assertEquals(2, stores.getAdapter().getCount());

		list(Web.tab(channel, SignInLiveActivity.class), R.id.lv_sign_in_live).performItemClick(null, 0, 0);
		Activity signIn = Launch.next(); // the newest sign-in's store (which one depends on earlier tests)
		assertTrue(signIn instanceof SignInActivity && signIn.getIntent().getStringExtra("storeId") != null);

		// after a city change the nearby estates load again from their first page
		CityChangedSubject.getInstance().notifyChanged();
		list(Web.tab(channel, AroundPlaceActivity.class), R.id.lv_around_place);
	}
}
