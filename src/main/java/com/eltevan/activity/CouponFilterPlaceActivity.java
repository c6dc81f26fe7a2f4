/*
 * Lists coupons for one place within a first-level category by filling the CouponTypeActivity
 * template. readExtras stores the "esName", "esId" and "c1Id" extras, and createCommands builds
 * one coupon request of type 7 from them plus the current page. handleResult passes the total and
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
 * Desc:按地区分类->区域分类
 */
public class CouponFilterPlaceActivity extends CouponTypeActivity
{
    /**
     * 商家分类名称
     */
    private String placeName;

    /**
     * 商家分类ID
     */
    private String placeId;

    /**
     * 开始Activity
     *
     * @param context
     * @param extras
     */
    public static void start(Context context, Bundle extras)
    {
        // The extras should hold "esName", "esId" and "c1Id"; a missing id is sent as null.
        Intent intent = new Intent(context, CouponFilterPlaceActivity.class);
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

    @Override
    protected void handleResult(Object result)
    {
        // The total must be set before showCoupons, which compares the list against
        // getTotalCount. A null value keeps the previous total. A non-numeric value makes parseInt
        // throw NumberFormatException.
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
        // The base onCreate calls this before the title is read and before the first request is
        // built.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            placeName = extras.getString("esName");
            placeId = extras.getString("esId");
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
        // Re-reads "esName" so the title does not depend on readExtras having run.
        Bundle extras = getIntent().getExtras();
        if (extras != null) placeName = extras.getString("esName");

        StringBuffer sb = new StringBuffer();
        // A null name, or the literal text "null" in any letter case, yields an empty title. For
        // example, "NULL" gives "" and "Downtown" gives "Downtown".
        if (placeName != null && !placeName.equalsIgnoreCase("null")) sb.append(placeName);

        return sb.toString();
    }

    @Override
    protected List createCommands()
    {
        HashMap paramsMap = new HashMap();
        paramsMap.put("type", "7");// 按区域分类时，类型为7
        paramsMap.put("num", "-1");
        paramsMap.put("c1Id", categoryId);
        paramsMap.put("esId", placeId);
        // Taken from the page counter that reload advanced just before this call.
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
