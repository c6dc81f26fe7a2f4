/*
 * Lists coupons for one emporium within a first-level category by filling the CouponTypeActivity
 * template. readExtras stores the "emName", "emId" and "c1Id" extras, and createCommands builds
 * one coupon request of type 6 from them plus the current page. handleResult passes the total and
 * the items to showCoupons, and rows are drawn by a SearchStoreAdapter.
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
 * Desc:按行业分类-》企业分类
 */
public class CouponFilterEmporiumActivity extends CouponTypeActivity
{
    /**
     * 行业分类名称
     */
    private String emporiumName;

    /**
     * 行业分类ID
     */
    private String emporiumId;

    /**
     * 开始Activity
     *
     * @param context
     * @param extras
     */
    public static void start(Context context, Bundle extras)
    {
        // Without "emId" or "c1Id" in the extras the request carries null ids, and without
        // "emName" the title is null.
        Intent intent = new Intent(context, CouponFilterEmporiumActivity.class);
        if (extras != null) intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * 类别ID
     */
    private String categoryId;

    @Override
    protected int getWindowFeature()
    {
        return Window.FEATURE_CUSTOM_TITLE | Window.FEATURE_LEFT_ICON
                | Window.FEATURE_RIGHT_ICON;
    }

    /**
     * The total must be set before showCoupons, which compares the list against getTotalCount. A
     * null value keeps the previous total. A non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    @Override
    protected void handleResult(Object result)
    {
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
        // The base onCreate calls this before getPageTitle and before the first createCommands,
        // both of which use these fields.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            emporiumName = extras.getString("emName");
            emporiumId = extras.getString("emId");
            categoryId = extras.getString("c1Id");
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
        // Reads "emName" again rather than relying on readExtras. With no extras it returns
        // whatever emporiumName already holds, which is null if nothing was set.
        Bundle extras = getIntent().getExtras();
        if (extras != null) emporiumName = extras.getString("emName");
        return emporiumName;
    }

    @Override
    protected List createCommands()
    {
        HashMap paramsMap = new HashMap();
        paramsMap.put("type", "6");// 按企业分类时，类型为6
        paramsMap.put("num", "-1");
        paramsMap.put("c1Id", categoryId);
        paramsMap.put("emId", emporiumId);
        // The page is read when the command is built; reload has already advanced it with
        // nextPage.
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
