/*
 * Shows stores with coupons near the stored position, filtered by an industry spinner and a place
 * spinner. It also fills the place spinner with nearby estates returned by the server. onCreate
 * builds both spinners from parallel lists of labels and ids and registers for location updates.
 * It starts the first request only when a position is stored. fetchData reads the spinner
 * positions and preferences into request maps and runs them through a CommandExecutor; onSuccess
 * routes store pages to appendStores and estate lists to appendEstateItems. onFinish clears the
 * requesting flag that onCreate sets, and static accessors let other classes read and change this
 * private state.
 */
package com.eltevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltevan.R;
import com.eltevan.cmd.CmdGetAroundEstateCoupons;
import com.eltevan.cmd.CmdGetAroundStores;
import com.eltevan.widget.MyListView;
import com.eltevan.widget.StoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;

import unnamed.AppUtils;
import unnamed.AroundSortSelectListener;
import unnamed.AroundStoreAdapter;
import unnamed.AroundTitleBarItem;
import unnamed.AroundTypeSelectListener;
import unnamed.Category;
import unnamed.CategoryTable;
import unnamed.CommandExecutor;
import unnamed.ListBaseAdapter;
import unnamed.LocationFailTask;
import unnamed.LocationInfoListener;
import unnamed.LocationInfoNotifier;
import unnamed.PreferenceStore;
import unnamed.ResultCallback;
import unnamed.SearchResultRunnable;
import unnamed.TitleBarHost;

public class AroundActivity extends MyListActivity implements ResultCallback,
        LocationInfoListener {

    private TextView positionView;
    private Spinner placeSpinner;
    private Spinner industrySpinner;
    private ArrayAdapter placeAdapter;
    private ArrayAdapter industryAdapter;
    /**
     * Holds the category id for each industry spinner row, index for index; row 0 is the default
     * label with id "0".
     */
    private List industryCodes;
    /**
     * Holds the place id for each place spinner row, index for index; row 0 is the default place
     * with id "0", and estate ids are appended after it.
     */
    private List placeIds;
    /**
     * Accumulates every store map appended so far; appendStores compares its size with the total
     * count and hands the whole list to the list view each time.
     */
    private ArrayList storeList;
    private boolean firstLoad;
    /**
     * Set before a load starts and cleared in onFinish; onCreate only loads while it is false, and
     * other classes reach it through isRequesting and setRequesting.
     */
    private boolean requesting;
    private float longitude;
    private float latitude;
    /**
     * Set when no usable position is stored or another class marks locating as failed; while true,
     * tapping the position label opens the system location settings.
     */
    private boolean locationFailed;

    @Override
    public void onLocationInfoChanged(String locationInfo) {
        // Posts the runnable to the UI thread, so it runs there whichever thread the notifier
        // calls from.
        runOnUiThread(new SearchResultRunnable(this, locationInfo));
    }

    @Override
    public void onLocationReset() {
        runOnUiThread(new LocationFailTask(this));
    }

    @Override
    public void onFinish() {
        // Runs when the executor finishes, clearing the in-flight flag and ending the first-load
        // state.
        requesting = false;
        firstLoad = false;
    }

    @Override
    protected TitleBarHost createPresenter() {
        return new AroundTitleBarItem(this, this);
    }

    /**
     * Copies any extras from data onto the intent; a null bundle starts the screen with no extras.
     */
    public static void launch(Context context, Bundle data) {
        Intent intent = new Intent(context, AroundActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.around;
    }

    /**
     * Flipper page 1 is the empty view and page 0 the list.
     */
    public void showEmptyView() {
        setDisplayedPage(1);
    }

    public void showListView() {
        setDisplayedPage(0);
    }

    @Override
    protected int getFlipperId() {
        return R.id.vf_listView;
    }

    @Override
    public void loadFirstPage() {
        reloadPage(null, R.string.cmd_http_exception_title);
    }

    @Override
    protected MyListView createListView() {
        return (StoreListView) findViewById(R.id.lv_around_list);
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        return new AroundStoreAdapter(this);
    }

    @Override
    protected int getWindowFeature() {
        return Window.FEATURE_CUSTOM_TITLE;
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            if (data instanceof CmdGetAroundStores.Results) {
                CmdGetAroundStores.Results results = (CmdGetAroundStores.Results) data;

                String totalStr = results.getTotal();
                if (totalStr != null) {
                    // A null total leaves the previous total count in place; a total that is not a
                    // decimal integer makes Integer.parseInt throw NumberFormatException.
                    int totalCount = Integer.parseInt(totalStr);
                    setTotalCount(totalCount);
                }

                List items = results.getItems();
                // The total is set before appending because appendStores compares the list against
                // getTotalCount().
                appendStores(items);
            } else if (data instanceof CmdGetAroundEstateCoupons.Results) {
                CmdGetAroundEstateCoupons.Results results = (CmdGetAroundEstateCoupons.Results) data;
                List items = results.getItems();
                appendEstateItems(items);
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
    }

    /**
     * 重新加载分页的数据
     */
    private void reloadPage(String error, int errorTitle) {
        // nextPage() runs first because fetchData copies getCurrentPage() into curPage, so the
        // request carries whatever page state nextPage leaves.
        nextPage();

        fetchData(error, errorTitle);
    }

    /**
     * 根据条件获得数据
     */
    private void fetchData(String error, int errorTitle) {
        // The selected positions index the parallel id lists, so industryCodes and placeIds must
        // stay aligned with the adapter rows.
        int industryPos = industrySpinner.getSelectedItemPosition();
        int placePos = placeSpinner.getSelectedItemPosition();

        // The radius comes from the aroundDistance preference, falling back to "1.0" when unset.
        String distance = PreferenceStore.getString(getApplicationContext(),
                "aroundDistance", "1.0");
        String market = (String) industryCodes.get(industryPos);
        String placeId = (String) placeIds.get(placePos);

        // the stored position, which a fix that arrives while this screen is open has replaced
        longitude = PreferenceStore.getFloat(getApplicationContext(),
                "lon", 0.0F);
        latitude = PreferenceStore.getFloat(getApplicationContext(),
                "lat", 0.0F);

        HashMap request = new HashMap();
        request.put("lon", String.valueOf(longitude));
        request.put("lat", String.valueOf(latitude));
        request.put("around", distance);
        request.put("c1Id", market);
        request.put("placeId", placeId);
        request.put("curPage", String.valueOf(getCurrentPage()));

        // The estate lookup sends only position and radius, with no industry, place or page.
        HashMap aroundEstateRequest = new HashMap();
        aroundEstateRequest.put("lon", String.valueOf(longitude));
        aroundEstateRequest.put("lat", String.valueOf(latitude));
        aroundEstateRequest.put("around", distance);

        List tasks = new ArrayList();
        // Estates are requested only while placeIds holds just the default "0" entry. Once
        // appendEstateItems has added any, later loads fetch stores alone. An empty estate result
        // leaves the size at 1, so the next load asks again.
        if (placeIds.size() <= 1) {
            tasks.add(new CmdGetAroundEstateCoupons(aroundEstateRequest, this));
        }
        tasks.add(new CmdGetAroundStores(request, this));
        // Both commands share one executor with this activity as callback, so onSuccess receives
        // each command's Results object and tells them apart by type.
        CommandExecutor task = new CommandExecutor(tasks, this, error,
                errorTitle, this);
        try {
            task.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 追加附近小区
     */
    private void appendEstateItems(List items) {
        // Each estate adds its id to placeIds and its name to placeAdapter in the same step,
        // keeping spinner row i matched to placeIds.get(i).
        int itemCount = items.size();
        CmdGetAroundEstateCoupons.Items item = null;
        String estateId = null;
        String estateName = null;

        for (int i = 0; i < itemCount; ++i) {
            item = (CmdGetAroundEstateCoupons.Items) items.get(i);
            estateId = item.getPlaceId();
            estateName = item.getPlaceName();

            placeIds.add(estateId);
            placeAdapter.add(estateName);
        }

        placeAdapter.notifyDataSetChanged();
    }

    /**
     * 填加商家优惠
     */
    private void appendStores(List itemList) {
        int itemCount = itemList.size();
        MyListView listView = getListView();

        // getTotalCount holds the total parsed in onSuccess; once the list already holds that many
        // items, the page is not appended and the footer is removed.
        int currentCount = listView.getItemCount();
        int totalCount = getTotalCount();

        if (currentCount < totalCount) {
            CmdGetAroundStores.Items item = null;
            String storeId = null;
            String storeName = null;
            String storeLogo = null;
            String distance = null;
            String couponName = null;
            String couponCount = null;
            String cardId = null;
            String couponNum = null;

            // Each item becomes a map keyed for the adapter. distance gets the distance_unit
            // suffix, and couponNum holds the count wrapped by AppUtils.toRedHtml plus the coupon
            // unit rather than the raw number.
            for (int i = 0; i < itemCount; ++i) {
                item = (CmdGetAroundStores.Items) itemList.get(i);

                cardId = item.getBizcardId();
                storeId = item.getStoreId();
                storeName = item.getStoreName();
                couponName = item.getCouponName();
                distance = item.getDistance() + getString(R.string.distance_unit);
                storeLogo = item.getResid();
                couponNum = item.getCouponNum();
                couponCount = AppUtils.toRedHtml(couponNum)
                        + getString(R.string.default_unit_coupon2);

                WeakHashMap storeInfo = new WeakHashMap();
                storeInfo.put("bizcardId", cardId);
                storeInfo.put("storeId", storeId);
                storeInfo.put("storeName", storeName);
                storeInfo.put("resid", storeLogo);
                // Every store's place entry is stored as an empty string.
                storeInfo.put("place", "");
                storeInfo.put("couponName", couponName);
                storeInfo.put("couponNum", couponCount);
                storeInfo.put("distance", distance);

                storeList.add(storeInfo);
            }

            // Example: with a total of 25, 20 stores already held and a page of 5, the size
            // reaches 25 and the footer is removed.
            if (storeList.size() >= totalCount) {
                listView.removeFooter();
            }

            listView.setTotalCount(totalCount);
            listView.appendItems(storeList);
        } else {
            listView.removeFooter();
        }

        // The adapter's contents, not the page just received, pick the flipper page, so an empty
        // page after earlier results still shows the list.
        if (!listView.getAdapter().isEmpty()) {
            showListView();
        } else {
            showEmptyView();
        }

        // Loading is cleared on both branches, whether or not items were appended.
        setLoading(false);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        positionView = (TextView) findViewById(R.id.tv_current_position);
        placeSpinner = (Spinner) findViewById(R.id.spinner_distance);
        industrySpinner = (Spinner) findViewById(R.id.spinner_industry);

        // Both id lists are created before loadIndustries, which appends to industryCodes; in the
        // other order it would hit a null list.
        industryCodes = new ArrayList();
        placeIds = new ArrayList();

        List industryList = loadIndustries();
        List placeList = new ArrayList();
        // Place row 0 is the default label, paired with the "0" id added to placeIds below.
        placeList.add(getString(R.string.default_place));

        industryAdapter = new ArrayAdapter(this, R.layout.spinner, industryList);
        placeAdapter = new ArrayAdapter(this, R.layout.spinner, placeList);

        storeList = new ArrayList();
        firstLoad = true;

        // The stored coordinates decide below whether a first load can start.
        longitude = PreferenceStore.getFloat(getApplicationContext(),
                "lon", 0.0F);
        latitude = PreferenceStore.getFloat(getApplicationContext(),
                "lat", 0.0F);

        placeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        industryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        placeSpinner.setAdapter(placeAdapter);
        industrySpinner.setAdapter(industryAdapter);

        placeSpinner.setOnItemSelectedListener(new AroundTypeSelectListener(
                this));
        industrySpinner.setOnItemSelectedListener(new AroundSortSelectListener(
                this));

        placeIds.add("0");
        positionView.setOnClickListener(this);

        // Registration here is paired with removal in onDestroy, so the notifier stops calling
        // back once the screen is destroyed.
        LocationInfoNotifier.getInstance().addListener(this);

        // Both coordinates must be above zero. The 0.0 default, or any stored negative value,
        // counts as no position, so the empty view shows and locating is marked failed.
        if ((longitude > 0) && (latitude > 0) && !requesting) {
            requesting = true;
            reloadPage(getString(R.string.coupon_by_around),
                    R.string.cmd_http_exception_title);
        } else {
            showEmptyView();
            locationFailed = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationInfoNotifier.getInstance().removeListener(this);
    }

    /**
     * 读取行业
     */
    private List loadIndustries() {
        List industries = new ArrayList();
        CategoryTable table = new CategoryTable(getApplicationContext());
        List categories = table.queryCategories(null);
        table.close();

        // The default label and id "0" go in first, so spinner row 0 pairs with id "0" and
        // category rows start at 1.
        industries.add(getString(R.string.default_industry));
        industryCodes.add("0");

        Category category = null;
        int categoryCount = categories.size();
        String categoryId = null;
        String categoryName = null;

        for (int i = 0; i < categoryCount; ++i) {
            category = (Category) categories.get(i);
            categoryId = category.getCategoryId();
            categoryName = category.getCategoryName();

            industryCodes.add(categoryId);
            industries.add(categoryName);
        }

        return industries;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the position label on every resume from the locationInfo preference, showing
        // the geo_locating text when none is stored.
        String value = PreferenceStore.getString(getApplicationContext(),
                "locationInfo", getString(R.string.geo_locating));
        positionView.setText(value);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
        case R.id.tv_current_position:
            // The location settings open only after locating failed.
            if (locationFailed) {
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Static accessors let other classes read or change this activity's private fields; the
     * setters return the value they assign.
     */
    public static TextView getPositionView(AroundActivity activity) {
        return activity.positionView;
    }

    public static void reloadPageOf(AroundActivity activity, String error,
            int errorTitle) {
        activity.reloadPage(error, errorTitle);
    }

    public static boolean setLocationFailed(AroundActivity activity,
            boolean locationFailed) {
        return activity.locationFailed = locationFailed;
    }

    public static boolean isRequesting(AroundActivity activity) {
        return activity.requesting;
    }

    public static boolean setRequesting(AroundActivity activity,
            boolean requesting) {
        return activity.requesting = requesting;
    }

    public static boolean isFirstLoad(AroundActivity activity) {
        return activity.firstLoad;
    }

    public static ArrayAdapter getPlaceAdapter(AroundActivity activity) {
        return activity.placeAdapter;
    }

    public static ArrayAdapter getIndustryAdapter(AroundActivity activity) {
        return activity.industryAdapter;
    }

}
