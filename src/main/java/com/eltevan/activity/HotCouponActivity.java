/*
 * Lists hot coupons by requesting coupon type 1 page by page, with no extras and no title bar; the
 * page title comes from a string resource.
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

public class HotCouponActivity extends CouponTypeActivity
{
	@Override
	protected int getWindowFeature()
	{
		// Because this differs from FEATURE_CUSTOM_TITLE, the inherited createPresenter returns
		// null and no title bar item is created.
		return Window.FEATURE_NO_TITLE;
	}

	@Override
	protected void handleResult(Object result)
	{
		if (result instanceof CmdGetCoupons.Results)
		{
			CmdGetCoupons.Results r = (CmdGetCoupons.Results) result;

			String totalPages = r.getTotalPages();
			// The total must be set before showCoupons. A null value keeps the previous total. A
			// non-numeric value throws NumberFormatException.
			if (totalPages != null) setTotalCount(Integer.parseInt(totalPages));
			showCoupons(r.getItems());
		}
	}

	@Override
	public String getPageTitle()
	{
		return getString(R.string.coupon_title_hot);
	}

	@Override
	protected List createCommands()
	{
		HashMap paramsMap = new HashMap();
		paramsMap.put("type", "1");
		paramsMap.put("num", "-1");
		// No category or place id is sent, only the type, "num" and the page that reload has
		// advanced.
		paramsMap.put("curPage", String.valueOf(getCurrentPage()));

		List commands = new ArrayList();
		commands.add(new CmdGetCoupons(paramsMap, this));
		return commands;
	}

	@Override
	protected ListBaseAdapter createAdapter()
	{
		// Rows use HotAndLatestStoreAdapter rather than the SearchStoreAdapter used by the filter
		// screens.
		return new HotAndLatestStoreAdapter(this);
	}
}
