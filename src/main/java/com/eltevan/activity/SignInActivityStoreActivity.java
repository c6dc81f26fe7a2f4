/*
 * Lists, page by page, the stores that take part in one activity, identified by the "hdId" extra,
 * using the paging shared by SignInTypeActivity. readArguments stores the activity id, and
 * buildRequests sends it with the current page in a CmdBizcardSignIn request. handleResult records
 * the page count, keeps the items and calls showResults, and fillItems maps each item to a row for
 * SignInStoreAdapter.
 */
package com.eltevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eltevan.R;
import com.eltevan.cmd.CmdBizcardSignIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.ListBaseAdapter;
import unnamed.SignInStoreAdapter;

/**
 * 用户界面： 店签到
 *
 */
public class SignInActivityStoreActivity extends SignInTypeActivity {
	/**
	 * Null when the intent has no extras; buildRequests then sends "hdId" with a null value.
	 */
	private String activityId;//活动Id
	private List signInList;//存放商家活动签到信息的队列
	
	public static void start(Context context, Bundle bundle) {
		Intent intent = new Intent(context, SignInActivityStoreActivity.class);
		
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		
		context.startActivity(intent);
	}
	/**
	 * 功能：填充items
	 * @param items 被填充队列  存放商家的关键信息
	 */
	@Override
	protected void fillItems(ArrayList items) {
		// Null until the first result arrives, in which case no rows are added.
		if(signInList != null){
			int count = signInList.size();
			
			for(int i=0; i<count; i++){
				CmdBizcardSignIn.Items sdi = (CmdBizcardSignIn.Items)signInList.get(i);
				
				// The keys, including the store address and "totalCount", must match the ones
				// SignInStoreAdapter reads.
				Map<String, String> data = new WeakHashMap<String, String>();
				data.put("storeId", sdi.getStoreId());
				data.put("storeName", sdi.getStoreName());
				data.put("addr", sdi.getAddr());

				data.put("totalCount", sdi.getTotalCount());
				data.put("resid", sdi.getResid());
				items.add(data);
			}
		}
	}	
	/**
	 * 操作：处理返回结果
	 * 1.记录总页数
	 * 2.保存签到信息并显示
	 */
	@Override
	protected void handleResult(Object data) {
		if(data instanceof CmdBizcardSignIn.Results){
			CmdBizcardSignIn.Results signInResult = (CmdBizcardSignIn.Results)data;
			
			String pages = signInResult.getPageCount();
			
			// A null page count leaves the total unchanged; a non-numeric value throws
			// NumberFormatException.
			if(pages != null){
				int totals = Integer.parseInt(pages);
				setTotalCount(totals);
			}
			signInList = signInResult.getItems();
			showResults();
		}
	}
	/**
	 * 外观描述：店签到
	 */
	@Override
	public String getTypeName() {
		return getString(R.string.sign_in_activity_store);
	}
	/**
	 * 操作：创建签到信息命令
	 * 加入键值对hdId 活动Id 和 curPage 当前访问的页码
	 */
	@Override
	protected List buildRequests() {
		Map<String, String> arguments = new HashMap<String, String>();
		// Every page request carries the same activity id and differs only in curPage.
		arguments.put("hdId", activityId);
		arguments.put("curPage", String.valueOf(getCurrentPage()));
		List commands = new ArrayList();
		commands.add(new CmdBizcardSignIn(arguments, this));
		 
		return commands;
	}
	/**
	 * 读取活动Id，作为请求参数
	 */
	@Override
	protected void readArguments() {
		// Only "hdId" is read; other extras in the bundle are ignored.
		Bundle bundle = getIntent().getExtras();
		
		if(bundle != null){
			activityId = bundle.getString("hdId");
		}
	}
	@Override
	protected ListBaseAdapter createAdapter() {
		return new SignInStoreAdapter(this);
	}
}
