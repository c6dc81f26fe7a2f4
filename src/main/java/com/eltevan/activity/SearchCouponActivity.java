/*
 * Searches coupons by a "keyword" passed in the intent extras and shows the paged results through
 * CouponTypeActivity. getPageTitle reads the keyword and stores it in a field, and createCommands
 * sends that field in a CmdGetCoupons request together with the current page. The title must
 * therefore be fetched before the commands are built; otherwise the keyword is sent as null.
 */
package com.eltevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.eltevan.cmd.CmdGetCoupons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ListBaseAdapter;
import unnamed.SearchStoreAdapter;

public class SearchCouponActivity extends CouponTypeActivity {
	private String keyword;
	
	public static void start(Context context, Bundle bundle) {
		Intent intent = new Intent(context, SearchCouponActivity.class);
		
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		
		context.startActivity(intent);
	}
	
	@Override
	protected int getWindowFeature() {
		return Window.FEATURE_CUSTOM_TITLE;
	}

	@Override
	protected void handleResult(Object data) {
		if (data instanceof CmdGetCoupons.Results) {
			CmdGetCoupons.Results couponResults = (CmdGetCoupons.Results) data;

			String pages = couponResults.getPageCount();

			// A null page count leaves the total unchanged; a non-numeric value throws
			// NumberFormatException.
			if (pages != null) {
				int totals = Integer.parseInt(pages);
				setTotalCount(totals);
			}
			
			showCoupons(couponResults.getItems());
		}		
	}
	@Override
	public String getPageTitle() {
		// The keyword is read again on each call; with no extras, the value from any earlier call
		// is kept.
		Bundle bundle = getIntent().getExtras();
		
		if(bundle != null){
			keyword = bundle.getString("keyword");
		}
		return keyword;
	}

	@Override
	protected List createCommands() {
		Map<String, String> nearParams = new HashMap<String, String>();

		// Fixed values sent with every search, alongside the keyword and the current page.
		nearParams.put("type", "8");
		nearParams.put("num", "-1");		
		nearParams.put("keyword", keyword);
		nearParams.put("curPage", String.valueOf(getCurrentPage()));

		List commands = new ArrayList();
		commands.add(new CmdGetCoupons(nearParams, this));
		
		return commands;
	}

	@Override
	protected ListBaseAdapter createAdapter() {
		return new SearchStoreAdapter(this);
	}

}
