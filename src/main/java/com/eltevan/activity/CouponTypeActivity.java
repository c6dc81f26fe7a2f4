/*
 * Template for coupon list screens. onCreate calls readExtras, creates the shared coupons list and
 * calls reload, which advances the page and runs the subclass's commands through a
 * CommandExecutor. Each non-null result goes to handleResult, where subclasses set the total and
 * call showCoupons. showCoupons turns the items into row maps, adds them to coupons, and hands
 * that list to the MyListView. It then shows flipper child 0 when the adapter has rows and child 1
 * when it is empty.
 */
package com.eltevan.activity;

import android.os.Bundle;
import android.view.Window;

import com.eltevan.R;
import com.eltevan.cmd.CmdGetCoupons;
import com.eltevan.widget.BizcardListView;
import com.eltevan.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;

import unnamed.AppUtils;
import unnamed.CommandExecutor;
import unnamed.CouponTypeTitleBarItem;
import unnamed.ResultCallback;
import unnamed.TitleBarHost;

public abstract class CouponTypeActivity extends MyListActivity implements
		ResultCallback
{
	/**
	 * 优惠券列表
	 */
	private ArrayList coupons;

	public abstract String getPageTitle();

	protected abstract List createCommands();

	protected abstract void handleResult(Object result);

	protected void readExtras()
	{
	}

	/**
	 * A JSONException from execute is only printed.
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

	@Override
	public void onSuccess(Object result)
	{
		// Because null results never reach handleResult, subclasses do not need to check for null.
		if (result != null) handleResult(result);
	}

	@Override
	public void onError(String msg)
	{
	}

	protected void reload(String title, int msgId)
	{
		nextPage();
		loadData(title, msgId);
	}

	/**
	 * Rows are added only while the list shows fewer rows than total, and the loop does not stop
	 * at total. Example: listCount 10, total 20 and 10 new items: since 10 < 20 all ten are added,
	 * and if coupons then holds 20 or more the footer is removed. When listCount is already at or
	 * above total, only the footer is removed.
	 */
	protected void showCoupons(List items)
	{
		int count = items.size();
		MyListView listView = getListView();
		int listCount = listView.getItemCount();
		int total = getTotalCount();
		if (listCount < total)
		{
			for (int i = 0; i < count; i++)
			{
				CmdGetCoupons.Items item = (CmdGetCoupons.Items) items.get(i);
				WeakHashMap map = new WeakHashMap();
				String couponNum = AppUtils.toRedHtml(item.getCouponNum())
						+ getString(R.string.default_unit_coupon2);

				map.put("bizcardId", item.getBizcardId());// 放入企业id
				map.put("storeName", item.getStoreName());// 放入标题
				map.put("resid", item.getResid());// 放入各种ID
				map.put("ad", item.getAd());// 放入用于确认是否为广告的标识
				map.put("couponName", item.getCouponName());// 放入优惠券名称
				map.put("addr", item.getAddr());// 放入地址
				map.put("phone", item.getPhone());// 放入电话
				map.put("couponNum", couponNum);// 放入优惠券数

				coupons.add(map);
			}

			if (coupons.size() >= total) listView.removeFooter();
			listView.setTotalCount(total);
			listView.appendItems(coupons);
		} else listView.removeFooter();

		if (!listView.getAdapter().isEmpty()) setDisplayedPage(0);
		else setDisplayedPage(1);

		// Runs on both branches, so loading is cleared even when no rows were added.
		setLoading(false);
	}

	@Override
	protected int getFlipperId()
	{
		return R.id.vf_listView;
	}

	@Override
	public void loadFirstPage()
	{
		// Passes a null title but still goes through reload, so the page advances first.
		reload(null, R.string.cmd_http_exception_title);
	}

	@Override
	protected MyListView createListView()
	{
		// The view must be a BizcardListView, otherwise the cast throws ClassCastException.
		return (BizcardListView) findViewById(R.id.lv_bizcard_list);
	}

	@Override
	protected int getWindowFeature()
	{
		return Window.FEATURE_CUSTOM_TITLE | Window.FEATURE_LEFT_ICON
				| Window.FEATURE_RIGHT_ICON;
	}

	@Override
	protected TitleBarHost createPresenter()
	{
		// Returns a title bar item only when getWindowFeature equals FEATURE_CUSTOM_TITLE exactly;
		// otherwise there is no presenter.
		return getWindowFeature() == Window.FEATURE_CUSTOM_TITLE ? new CouponTypeTitleBarItem(
				this, this) : null;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.coupon_type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must run before reload, because subclass getPageTitle and createCommands read the fields
		// it sets.
		readExtras();

		coupons = new ArrayList();
		reload(getPageTitle(), R.string.cmd_http_exception_title);
	}

	@Override
	public void onFinish()
	{
	}
}
