/*
 * Lists coupons for one second-level category by filling the CouponTypeActivity template.
 * readExtras stores the "c2Name" and "c2Id" extras, and createCommands sends one coupon request of
 * type 4 with that id and the current page. handleResult forwards the total and the items to
 * showCoupons, and rows use a SearchStoreAdapter.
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

import unnamed.ListBaseAdapter;
import unnamed.SearchStoreAdapter;

/**
 * Desc:按行业分类的二级分类
 */
public class CouponFilterSort2Activity extends CouponTypeActivity
{
    /**
     * 二级分类名称
     */
    private String sortName;

    /**
     * 二级代码
     */
    private String sortId;

    /**
     * 开始Activity
     *
     * @param context
     * @param extras
     */
    public static void start(Context context, Bundle extras)
    {
        // The extras should carry "c2Name" for the title and "c2Id" for the request; without them
        // both are null.
        Intent intent = new Intent(context, CouponFilterSort2Activity.class);
        if (extras != null) intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected int getWindowFeature()
    {
        return Window.FEATURE_CUSTOM_TITLE | Window.FEATURE_LEFT_ICON
                | Window.FEATURE_RIGHT_ICON;
    }

    @Override
    protected void handleResult(Object result)
    {
        // The total must be set before showCoupons. A null value keeps the previous total. A
        // non-numeric value makes parseInt throw NumberFormatException.
        if (result instanceof CmdGetCoupons.Results)
        {
            CmdGetCoupons.Results r = (CmdGetCoupons.Results) result;

            String totalPages = r.getTotalPages();
            if (totalPages != null) setTotalCount(Integer.parseInt(totalPages));
            showCoupons(r.getItems());
        }
    }

    /**
     * 读扩展数据
     */
    @Override
    protected void readExtras()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // Runs before getPageTitle and createCommands in the base onCreate, so both see these
            // values.
            sortName = extras.getString("c2Name");
            sortId = extras.getString("c2Id");
        }
    }

    /**
     * 获取标题
     *
     * @return
     */
    @Override
    public String getPageTitle()
    {
        // The extras are read here only while sortName is still null, so a name already stored by
        // readExtras is reused.
        if (sortName == null)
        {
            Bundle extras = getIntent().getExtras();
            if (extras != null) sortName = extras.getString("c2Name");
        }

        return sortName;
    }

    @Override
    protected List createCommands()
    {
        HashMap paramsMap = new HashMap();
        paramsMap.put("type", "4");// 按分类时，类型为4
        paramsMap.put("num", "-1");
        // Only the second-level id is sent; unlike the emporium and place screens, no "c1Id" goes
        // with it.
        paramsMap.put("c2Id", sortId);
        paramsMap.put("curPage", String.valueOf(getCurrentPage()));

        List commands = new ArrayList();
        commands.add(new CmdGetCoupons(paramsMap, this));
        return commands;
    }

    @Override
    protected ListBaseAdapter createAdapter()
    {
        return new SearchStoreAdapter(this);
    }
}
