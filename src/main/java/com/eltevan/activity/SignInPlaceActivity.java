/*
 * Lists the stores at one place on top of the paging in SignInTypeActivity. readArguments takes
 * the place id and name from the "esId" and "esName" extras, and buildRequests sends that id with
 * the current page number. handleResult keeps the total count and the items, then calls
 * showResults, which calls back into fillItems to append one map per store.
 */
package com.eltevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eltevan.R;
import com.eltevan.cmd.CmdGetAroundStoreSignInEstate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.ListBaseAdapter;
import unnamed.SignInStoreAdapter;

public class SignInPlaceActivity extends SignInTypeActivity {
	private String placeName;
	private List storeItems;
	private String placeId;
	
	/**
	 * Starts this activity from any context, copying the extras only when they are non-null.
	 */
	public static void start(Context context, Bundle extras) {
		Intent targetIntent = new Intent(context, SignInPlaceActivity.class);
		if (extras != null) {
			targetIntent.putExtras(extras);
		}
		context.startActivity(targetIntent);
	}

	@Override
	protected void fillItems(ArrayList items) {
		if (storeItems != null) {
			int size = storeItems.size();
			for (int i = 0; i < size; i++) {
                CmdGetAroundStoreSignInEstate.Items item = (CmdGetAroundStoreSignInEstate.Items) storeItems
                        .get(i);
                WeakHashMap map = new WeakHashMap();
				map.put("storeId", item.getStoreId());
				map.put("storeName", item.getStoreName());
				map.put("addr", item.getAddr());
				map.put("totalCount", item.getTotalCount());
                map.put("resid", item.getResid());
				items.add(map);
			}
		}		
	}

	@Override
	protected void handleResult(Object results) {
		if (results instanceof CmdGetAroundStoreSignInEstate.Results) {
            CmdGetAroundStoreSignInEstate.Results data = (CmdGetAroundStoreSignInEstate.Results) results;
			String totalPages = data.getTotalPages();
			if (totalPages != null) {
				setTotalCount(Integer.parseInt(totalPages));
			}
			storeItems = data.getItems();
			showResults();
		}		
	}

	
	@Override
	public String getTypeName() {
		if (placeName == null) {
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			if (extras != null) {
				placeName = extras.getString("esName");
			}	
		}
		return placeName;
	}

	@Override
	protected List buildRequests() {
        Map params = new HashMap();
        params.put("placeId", placeId);
		params.put("curPage", String.valueOf(getCurrentPage()));
		List commands = new ArrayList();
		CmdGetAroundStoreSignInEstate cmdGetAroundStoreSignInEstate = new CmdGetAroundStoreSignInEstate(params, this);
		commands.add(cmdGetAroundStoreSignInEstate);
		return commands;
	}

	@Override
	protected void readArguments() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			placeId = extras.getString("esId");
			placeName = extras.getString("esName");
		}
	}

	@Override
	protected ListBaseAdapter createAdapter() {
		return new SignInStoreAdapter(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1001) {
			resetList();
			int errorTipsId = R.string.cmd_http_exception_title;
			refreshData(null, errorTipsId);
		}
	}

}
