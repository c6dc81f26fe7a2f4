/*
 * Lists, page by page, the stores the user has signed in at, using the paging shared by
 * SignInTypeActivity. buildRequests sends a CmdGetUserSignInData request for the current page.
 * handleResult records the page count, keeps the returned items and calls showResults, and
 * fillItems turns each kept item into a key/value row for MySignInAdapter. When the sign-in
 * screen, started with request code 1001, returns RESULT_OK, the list is reset and fetched again.
 */
package com.eltevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eltevan.R;
import com.eltevan.cmd.CmdGetUserSignInData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.ListBaseAdapter;
import unnamed.MySignInAdapter;

/**
 * 用户界面： 我的签到; 获取我签到过的商家信息，调用类型签到通用界面SignInTypeActivity展示该签到信息访问命令CmdGetUserSignInData
 *
 */
public class MySignInActivity extends SignInTypeActivity {
	
	/**
	 * Replaced by each result; it is null until the first result arrives, and fillItems then adds
	 * nothing.
	 */
	private List signInList;//存放签到商家信息的队列
	
	public static void start(Context context, Bundle bundle) {
		Intent intent = new Intent(context, MySignInActivity.class);
		
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		
		context.startActivity(intent);
	}

	/**
	 * 功能：填充items
	 * @param items 被填充队列  存放商家的关键信息 项目key 包括 storeId storeName comment signInDate resid
	 */
	@Override
	protected void fillItems(ArrayList items) {
		if(signInList != null){
			int count = signInList.size();
			
			for(int i=0; i<count; i++){
				CmdGetUserSignInData.Items sdi = (CmdGetUserSignInData.Items)signInList.get(i);
				
				// The keys here must match the ones MySignInAdapter reads for each row.
				Map<String, String> data = new WeakHashMap<String, String>();
				data.put("storeId", sdi.getStoreId());
				data.put("storeName", sdi.getStoreName());
				data.put("comment", sdi.getComment());
				data.put("signInDate", sdi.getSignInDate());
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
		if(data instanceof CmdGetUserSignInData.Results){
			CmdGetUserSignInData.Results signInResult = (CmdGetUserSignInData.Results)data;
			
			// A null page count leaves the total unchanged; a non-numeric string throws
			// NumberFormatException from parseInt.
			String pages = signInResult.getPageCount();
			
			if(pages != null){
				int totals = Integer.parseInt(pages);
				setTotalCount(totals);
			}
			// Kept in signInList so that fillItems can build rows from the newest page.
			signInList = signInResult.getItems();
			showResults();
		}
	}
	/**
	 * 外观描述：我的签到
	 */
	@Override
	public String getTypeName() {
		return getString(R.string.sign_in_my_data);
	}
	
	/**
	 * 操作：创建签到信息命令
	 * 加入一键值对curPage 当前访问的页码
	 */
	@Override
	protected List buildRequests() {
		Map<String, String> arguments = new HashMap<String, String>();
		// The page number goes as a string, like every other argument in the map.
		arguments.put("curPage", String.valueOf(getCurrentPage()));
		List commands = new ArrayList();
		commands.add(new CmdGetUserSignInData(arguments, this));
		 
		return commands;
	}
	@Override
	protected ListBaseAdapter createAdapter() {
		return new MySignInAdapter(this);
	}
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 is the request code that SignInActivity.start uses, so a successful sign-in there
		// clears and reloads this list, and the new record shows up.
		if(resultCode == RESULT_OK && requestCode == 1001){
			/**
			 * 功能：刷新
			 * 1.进行命令刷新
			 */
			 resetList();
			 refreshData(null, R.string.cmd_http_exception_title);
		}
	}
}
