/*
 * Shows three lists of filter choices: second-level categories for a first-level category id,
 * emporiums, and places for a district. The ids arrive as the "c1Id" and "diId" extras. onCreate
 * reads them, wires a click listener to each list, hides the region layout when there is no
 * district, and sends all three requests in one batch. Each result that reaches onSuccess is
 * matched by its type to a show method. That method builds arrow-and-title rows, records each
 * item's id in a parallel list, and sizes the ListView to hold every row. Static accessors take
 * the activity and expose its lists, id lists and category id.
 */
package com.eltevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.eltevan.R;
import com.eltevan.cmd.CmdGetEmporium;
import com.eltevan.cmd.CmdGetPlace;
import com.eltevan.cmd.CmdGetSecondCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;

import unnamed.CommandExecutor;
import unnamed.CouponFilterCategoryClickListener;
import unnamed.CouponFilterEmporiumClickListener;
import unnamed.CouponFilterPlaceClickListener;
import unnamed.CouponFilterTitleBarItem;
import unnamed.ResultCallback;
import unnamed.TitleBarHost;

/**
 * Desc:优惠券过滤
 */
public class CouponFilterActivity extends MyActivity implements ResultCallback
{
    /* 分类id */
    private String categoryId;

    /* 地区id */
    private String districtId;

    /* 分类列表 */
    private ListView sortListView;

    /* 企业分类列表 */
    private ListView emporiumListView;

    /* 商家分类列表 */
    private ListView placeListView;

    /* 区域 */
    private LinearLayout regionLayout;

    /* 数据适配器 */
    private SimpleAdapter sortAdapter, emporiumAdapter, placeAdapter;

    /**
     * 分类ID
     */
    private List sortIds;

    /**
     * 企业分类ID
     */
    private List emporiumIds;

    /**
     * 商家分类ID
     */
    private List placeIds;

    /**
     * key 值数组
     */
    private String[] itemKeys;

    /**
     * View ids that SimpleAdapter binds to, paired by position with itemKeys: "arrow" goes to
     * R.id.iv_arrow and "title" goes to R.id.tv_title.
     */
    private int[] itemIds;

    /**
     * Reads the field directly, so it returns null until onCreate has found the view.
     */
    public static ListView getSortListView(CouponFilterActivity activity)
    {
        return activity.sortListView;
    }

    /**
     * The extras should carry "c1Id" and "diId", which readExtras reads. With a null bundle the
     * region layout is hidden and both request maps hold null ids.
     */
    public static void start(Context context, Bundle extras)
    {
        Intent intent = new Intent(context, CouponFilterActivity.class);
        if (extras != null) intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * 加载数据
     *
     * @param title
     * @param msgId
     */
    private void loadData(String title, int msgId)
    {
        // Only the category request gets the category id and only the place request gets the
        // district id; the emporium command takes no parameter map.
        HashMap paramsMap = new HashMap();
        paramsMap.put("c1Id", categoryId);

        HashMap cParamsMap = new HashMap();
        cParamsMap.put("diId", districtId);

        // The results are told apart by type in onSuccess, not by their position in this list.
        List commands = new ArrayList();
        commands.add(new CmdGetSecondCategory(paramsMap, this));
        commands.add(new CmdGetEmporium(this));
        commands.add(new CmdGetPlace(cParamsMap, this));

        CommandExecutor task = new CommandExecutor(commands, this, title, msgId, this);
        try
        {
            // A JSONException from execute is only printed; no list is filled and onError is not
            // called from here.
            task.execute();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 显示数据
     *
     * @param items
     */
    private void showSortItems(List items)
    {
        // sortIds is appended to and never cleared, so row positions match id indexes only while
        // this runs once per activity instance.
        int count = items.size();
        List data = new ArrayList();
        for (int i = 0; i < count; i++)
        {
            CmdGetSecondCategory.Items item = (CmdGetSecondCategory.Items) items.get(i);
            WeakHashMap map = new WeakHashMap();

            String c2Id = item.getId();
            String c2Name = item.getName();
            // These keys must match itemKeys, otherwise SimpleAdapter leaves the arrow or title
            // view unbound.
            map.put("arrow", R.drawable.arrow2);
            map.put("title", c2Name);
            // The id, not the name, is stored, at the same index as the row added below. A row at
            // position i therefore maps to the id at index i of sortIds.
            sortIds.add(c2Id);

            data.add(map);
        }

        sortAdapter = new SimpleAdapter(this, data, R.layout.list_industry, itemKeys, itemIds);
        sortListView.setAdapter(sortAdapter);

        // measureRowHeight reads the adapter back from the list, so this line must follow
        // setAdapter; before it the height would be 0. Example: 5 rows measuring 40 px at density
        // 1.5 give 5 × (40 + 3) = 215 px, and the float is truncated to int. An empty result gives
        // height 0.
        int height = (int) (count * measureRowHeight(sortListView));

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, height);

        sortListView.setLayoutParams(mLayoutParams);
    }

    /**
     * 显示数据
     *
     * @param items
     */
    private void showEmporiumItems(List items)
    {
        int count = items.size();
        List data = new ArrayList();
        for (int i = 0; i < count; i++)
        {
            CmdGetEmporium.Items item = (CmdGetEmporium.Items) items.get(i);
            WeakHashMap map = new WeakHashMap();

            String emporiumId = item.getId();
            String emporiumName = item.getName();
            map.put("arrow", R.drawable.arrow2);
            map.put("title", emporiumName);
            // Same parallel-index rule as sortIds: row i of emporiumListView maps to index i of
            // emporiumIds.
            emporiumIds.add(emporiumId);

            data.add(map);
        }

        emporiumAdapter = new SimpleAdapter(this, data, R.layout.list_industry, itemKeys, itemIds);
        emporiumListView.setAdapter(emporiumAdapter);

        int height = (int) (count * measureRowHeight(emporiumListView));

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, height);

        emporiumListView.setLayoutParams(mLayoutParams);
    }

    /**
     * 显示数据
     *
     * @param items
     */
    private void showPlaceItems(List items)
    {
        int count = items.size();
        List data = new ArrayList();
        for (int i = 0; i < count; i++)
        {
            CmdGetPlace.Items item = (CmdGetPlace.Items) items.get(i);

            WeakHashMap map = new WeakHashMap();

            String id = item.getId();
            String name = item.getName();
            map.put("arrow", R.drawable.arrow2);
            map.put("title", name);
            placeIds.add(id);

            data.add(map);
        }

        placeAdapter = new SimpleAdapter(this, data, R.layout.list_industry, itemKeys, itemIds);
        placeListView.setAdapter(placeAdapter);

        int height = (int) (count * measureRowHeight(placeListView));

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, height);

        placeListView.setLayoutParams(mLayoutParams);
    }

    /**
     * Inflates row 0 and measures it with measure(0, 0), which passes UNSPECIFIED specs so the row
     * takes its natural size. It then adds 2dp converted to pixels. Returns 0 for a null list, a
     * missing adapter or an empty adapter. Only row 0 is measured, so rows of other heights are
     * not accounted for.
     */
    private float measureRowHeight(ListView listView)
    {
        if (listView == null) return 0;

        float height = 0;
        Adapter adapter = listView.getAdapter();

        if (adapter != null && adapter.getCount() != 0)
        {
            View listItem = adapter.getView(0, null, listView);
            listItem.measure(0, 0);

            float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());

            height = listItem.getMeasuredHeight() + spacing;
        }

        return height;
    }

    /**
     * Returns the live list, not a copy; index i holds the id for row i of the category list.
     */
    public static List getSortIds(CouponFilterActivity activity)
    {
        return activity.sortIds;
    }

    public static List getEmporiumIds(CouponFilterActivity activity)
    {
        return activity.emporiumIds;
    }

    public static List getPlaceIds(CouponFilterActivity activity)
    {
        return activity.placeIds;
    }

    public static ListView getEmporiumListView(CouponFilterActivity activity)
    {
        return activity.emporiumListView;
    }

    public static ListView getPlaceListView(CouponFilterActivity activity)
    {
        return activity.placeListView;
    }

    public static String getCategoryId(CouponFilterActivity activity)
    {
        return activity.categoryId;
    }

    /**
     * Without a bundle both ids stay null; a missing key also yields null from getString.
     */
    private void readExtras()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            categoryId = extras.getString("c1Id");
            districtId = extras.getString("diId");
        }
    }

    private String[] getItemKeys()
    {
        return new String[]{"arrow", "title",};
    }

    private int[] getItemIds()
    {
        return new int[]{R.id.iv_arrow, R.id.tv_title,};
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
        return new CouponFilterTitleBarItem(this, this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.coupon_filter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // These must exist before loadData, because the show methods called from onSuccess append
        // to them and pass itemKeys and itemIds to their adapters.
        sortIds = new ArrayList();
        emporiumIds = new ArrayList();
        placeIds = new ArrayList();

        itemKeys = getItemKeys();
        itemIds = getItemIds();

        sortListView = (ListView) findViewById(R.id.lv_coupon_filter_by_sort);
        emporiumListView = (ListView) findViewById(R.id.lv_coupon_filter_by_emporium);
        placeListView = (ListView) findViewById(R.id.lv_coupon_filter_by_place);
        regionLayout = (LinearLayout) findViewById(R.id.layout_place_region);

        sortListView.setOnItemClickListener(new CouponFilterCategoryClickListener(this));
        emporiumListView.setOnItemClickListener(new CouponFilterEmporiumClickListener(this));
        placeListView.setOnItemClickListener(new CouponFilterPlaceClickListener(this));

        // Must come before the district check and loadData, both of which read the ids.
        readExtras();

        /* 如果地区id=0的话，地域分类隐藏 */
        if (districtId == null || districtId.equals("0"))
        {
            // INVISIBLE keeps the layout's space, unlike GONE; the place request is still sent.
            regionLayout.setVisibility(View.INVISIBLE);
        }

        loadData(getString(R.string.coupon_filter), R.string.cmd_http_exception_title);
    }

    /**
     * Null results and results of any other type are ignored.
     */
    @Override
    public void onSuccess(Object result)
    {
        if (result != null)
        {
            if (result instanceof CmdGetSecondCategory.Results)
            {
                CmdGetSecondCategory.Results r = (CmdGetSecondCategory.Results) result;
                showSortItems(r.getItems());
            } else if (result instanceof CmdGetPlace.Results)
            {
                CmdGetPlace.Results r = (CmdGetPlace.Results) result;
                showPlaceItems(r.getItems());
            } else if (result instanceof CmdGetEmporium.Results)
            {
                CmdGetEmporium.Results r = (CmdGetEmporium.Results) result;
                showEmporiumItems(r.getItems());
            }
        }
    }

    @Override
    public void onFinish()
    {

    }

    /**
     * The message is dropped, so nothing on this screen reports a failed load.
     */
    @Override
    public void onError(String msg)
    {

    }
}
