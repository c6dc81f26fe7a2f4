/*
 * Shows a help list under a custom title bar with left and right icons, filled by a
 * HelpListAdapter built with this activity. Two static arrays pair string resource ids by index,
 * title i with description i: email first, then telephone.
 */
package com.eltevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.eltevan.R;

import unnamed.HelpListAdapter;
import unnamed.HelpTitleBarItem;
import unnamed.TitleBarHost;

/**
 * Desc:帮助
 */
public class HelpActivity extends MyActivity
{
	/**
	 * Must stay the same length and order as descIds. The getters return these arrays themselves,
	 * so any write to a returned array changes them for every caller.
	 */
	private static final int[] titleIds = new int[] { R.string.help_title_email,
			R.string.help_title_tel };

	private static final int[] descIds = new int[] { R.string.help_desc_email,
			R.string.help_desc_tel };

	public static void start(Context context)
	{
		context.startActivity(new Intent(context, HelpActivity.class));
	}

	public static int[] getTitleIds()
	{
		return titleIds;
	}

	public static int[] getDescIds()
	{
		return descIds;
	}

	private ListView listView;

	@Override
	protected int getWindowFeature()
	{
		return Window.FEATURE_CUSTOM_TITLE | Window.FEATURE_LEFT_ICON
				| Window.FEATURE_RIGHT_ICON;
	}

	@Override
	protected TitleBarHost createPresenter()
	{
		return new HelpTitleBarItem(this, this);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.help;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		listView = (ListView) findViewById(R.id.lv_help);
		HelpListAdapter adapter = new HelpListAdapter(this);
		listView.setAdapter(adapter);
	}
}
