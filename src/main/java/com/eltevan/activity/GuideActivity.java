/*
 * Shows guide pages held as children of a MyScrollLayout on a screen with no title bar. The
 * activity registers itself as the layout's StatusListener. onProgressChanged stores the reported
 * index as currentPage, and onRefresh opens MainActivity and finishes this screen.
 */
package com.eltevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.eltevan.R;
import com.eltevan.scroll.MyScrollLayout;

import unnamed.StatusListener;
import unnamed.TitleBarHost;

/**
 * Desc:显示启动图
 */
public class GuideActivity extends MyActivity implements StatusListener
{
	public static void start(Context context)
	{
		context.startActivity(new Intent(context, GuideActivity.class));
	}

	// 总的页数
	private int pageCount;
	// 当前页面
	private int currentPage;
	private MyScrollLayout scrollLayout;

	/**
	 * 设置当前页
	 */
	private void setCurrentPage(int pageIndex)
	{
		// Out-of-range indexes are ignored. With 3 pages only 0 to 2 are accepted, so 3 or -1
		// leaves currentPage unchanged, and repeating the current index also does nothing.
		if (pageIndex < 0 || pageIndex > pageCount - 1
				|| currentPage == pageIndex) return;
		currentPage = pageIndex;
	}

	/**
	 * 初始化
	 */
	private void initViews()
	{
		scrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		// Counted once at creation; pages added to the layout later are not included.
		pageCount = scrollLayout.getChildCount();
		currentPage = 0;
		scrollLayout.setStatusListener(this);
	}

	@Override
	protected int getWindowFeature()
	{
		return Window.FEATURE_NO_TITLE;
	}

	@Override
	protected TitleBarHost createPresenter()
	{
		return null;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.guide;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public void onRefresh()
	{
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		// Finishing removes the guide from the back stack, so pressing Back in MainActivity does
		// not return here.
		finish();
	}

	@Override
	public void onProgressChanged(int progress)
	{
		setCurrentPage(progress);
	}
}
