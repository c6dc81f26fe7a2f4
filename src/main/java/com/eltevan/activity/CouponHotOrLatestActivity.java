/*
 * Abstract base for paged coupon lists that load through commands supplied by createCommands.
 * onCreate calls super, runs the prepare hook, creates the items list, and then loads via reload.
 * Subclasses provide the title and the commands, and they implement the ResultCallback methods
 * that receive the results.
 */
package com.eltevan.activity;

import android.os.Bundle;

import com.eltevan.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import unnamed.CommandExecutor;
import unnamed.ResultCallback;

/**
 * Desc:优惠券热门或最新列表
 */
public abstract class CouponHotOrLatestActivity extends MyListActivity
        implements ResultCallback
{
	/**
	 * 名片列表
	 */
	private ArrayList items;

	protected abstract String getPageTitle();

	protected abstract List createCommands();

	/**
	 * Called after super.onCreate and before the first load; it does nothing by default.
	 */
	protected void prepare()
	{
	}

	/**
	 * 加载数据
	 * 
	 * @param title
	 * @param msgId
	 */
	private void loadData(String title, int msgId)
	{
		List commands = createCommands();
		CommandExecutor task = new CommandExecutor(commands, this, title, msgId,
				this);
		try
		{
			task.execute();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 重新加载
	 * 
	 * @param title
	 * @param msgId
	 */
	protected void reload(String title, int msgId)
	{
		// nextPage runs before every load, including the first, so createCommands always sees the
		// page that has already been advanced.
		nextPage();
		loadData(title, msgId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		prepare();

		items = new ArrayList();
		reload(getPageTitle(), R.string.cmd_http_exception_title);
	}
}
