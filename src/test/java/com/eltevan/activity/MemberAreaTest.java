/*
 * Tests the member area reached from the home tab's fifth row after logging in. The myArea helper
 * does the login and opens the area. One test follows each of its three rows; the other uses a
 * different account to select and delete favourite coupons and reads the list the server returns
 * after the delete.
 */
package com.eltevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.R;
import com.eltevan.testutil.Launch;
import com.eltevan.testutil.Web;
import com.eltevan.widget.CouponListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My area rows; my coupons: list, edit mode, delete of the selected favourites. */
@RunWith(RobolectricTestRunner.class)
public class MemberAreaTest {
	/**
	 * Logs in from the home tab, then clicks row 4 of its list. The activity that opens is
	 * returned.
	 */
	private static Activity myArea(String mobile, String password) throws Exception {
		MainActivity main = Launch.main();
		Activity index = Web.tab(main, 0);
		Web.logIn(index, mobile, password);
		ListView rows = (ListView) index.findViewById(R.id.lv_index_item);
		rows.performItemClick(null, 4, 0);
		return Launch.next();
	}

	@Test
	public void myAreaRows() throws Exception {
		Activity area = myArea("13800000001", "secret1");
		ListView rows = (ListView) area.findViewById(R.id.lv_collection_top);
		// The area has three rows: my coupons at 0, favourites at 1 and recently used stores at 2.
		assertEquals(3, rows.getCount());
		rows.performItemClick(null, 1, 0);
		String fav = Web.show(Web.view(Launch.next()));
		// The page source is checked, so an apostrophe in a store name appears as the HTML entity.
		assertTrue(fav.contains("Red Pot Hotpot") && fav.contains("Square Cafe") && fav.contains("Jing&#39;an Cinema"));
		rows.performItemClick(null, 2, 0);
		String used = Web.show(Web.view(Launch.next()));
		assertTrue(used.contains("Recently used stores") && used.contains("Square Cafe"));
		rows.performItemClick(null, 0, 0);
		// Row 0 opens MyCouponActivity natively rather than as a web page.
		assertTrue(Launch.next() instanceof MyCouponActivity);
	}

	@Test
	public void deleteSelectedFavourites() throws Exception {
		((ListView) myArea("13800000003", "secret3").findViewById(R.id.lv_collection_top)).performItemClick(null, 0, 0);
		MyCouponActivity coupons = (MyCouponActivity) Launch.next();
		CouponListView list = (CouponListView) coupons.findViewById(R.id.lv_coupon_list);
		// The coupon list loads from the server in the background, so the test waits for three
		// items.
		assertTrue(Launch.waitFor(() -> list.getItemCount() == 3));
		TextView right = (TextView) coupons.findViewById(R.id.tv_navigation_right);
		assertEquals(coupons.getString(R.string.button_edit), right.getText().toString());
		// Clicked before edit mode, this item is not selected, as the empty delete two steps on
		// shows.
		list.performItemClick(null, 0, 0);
		right.performClick();
		assertEquals(coupons.getString(R.string.button_del), right.getText().toString());
		// A press in delete mode with nothing selected must leave the list and the mode as they
		// are.
		right.performClick(); // nothing selected: nothing is deleted
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 2, 0);
		// A second click on item 2 clears its selection, leaving items 0 and 1 selected.
		list.performItemClick(null, 2, 0);
		list.performItemClick(null, 1, 0);
		assertEquals(2, list.getSelectedIds().size());
		right.performClick();
		assertTrue(Launch.waitFor(() -> list.getItemCount() == 1)); // the list as the server now has it
		// Of the three coupons only the unselected one is left, and its name is checked.
		assertEquals("Hotpot set for two", ((Map) list.getItemAtPosition(0)).get("couponName"));
	}
}
