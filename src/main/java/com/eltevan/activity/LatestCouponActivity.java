/*
 * Shows the latest coupons as a tab page under CouponTypeActivity. Each page sends one
 * CmdGetCoupons with a fixed "type", a count of 20 and the current page number. The reply updates
 * the total from its page count and is handed to showCoupons.
 */
package com.eltevan.activity;

import android.view.Window;

import com.eltevan.R;
import com.eltevan.cmd.CmdGetCoupons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.HotAndLatestStoreAdapter;
import unnamed.ListBaseAdapter;

public class LatestCouponActivity extends CouponTypeActivity {

	@Override
	protected int getWindowFeature() {
		return Window.FEATURE_NO_TITLE;
	}

	@Override
	protected void handleResult(Object rawResult) {
		// Only coupon results are handled; any other result type is ignored.
		if (rawResult instanceof CmdGetCoupons.Results) {
			CmdGetCoupons.Results r = (CmdGetCoupons.Results) rawResult;
			String pc = r.getPageCount();
			if (pc != null) {
				// Integer.parseInt throws NumberFormatException for a non-numeric page count; a
				// null count leaves the total unchanged.
				this.setTotalCount(Integer.parseInt(pc));
			}
			this.showCoupons(r.getCoupons());
		}
	}

	@Override
	public String getPageTitle() {
		return this.getString(R.string.coupon_title_latest);
	}

	@Override
	protected List createCommands() {
		HashMap args = new HashMap();
		args.put("type", "2");
		args.put("num", "20");
		// The page number comes from the base class, so the same method builds the request for
		// every page.
		args.put("curPage", String.valueOf(this.getCurrentPage()));
		List commands = new ArrayList();
		CmdGetCoupons cmd = new CmdGetCoupons(args, this);
		commands.add(cmd);
		return commands;
	}

	@Override
	protected ListBaseAdapter createAdapter() {
		return new HotAndLatestStoreAdapter(this);
	}

}
