/*
 * Lists the user's saved coupons page by page and lets the user delete some of them in an edit
 * mode. Each request moves MyListActivity's page counter forward and sends a CmdGetFavCoupons with
 * the stored mobile number and the page. onSuccess records the server total, and showCoupons adds
 * the returned rows to favoriteItems, handles the footer and flips between the list and an empty
 * view. The right title button turns on edit mode; pressed again, it deletes the selected ids in
 * one CmdDelFavCoupon call, and a successful delete resets the list and reloads page one. leftText
 * and rightText hold the title labels that updateActionBar passes to MyCouponTab.
 */
package com.eltevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.eltevan.R;
import com.eltevan.cmd.CmdDelFavCoupon;
import com.eltevan.cmd.CmdGetFavCoupons;
import com.eltevan.widget.CouponListView;
import com.eltevan.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;

import unnamed.ResultCallback;
import unnamed.CommandExecutor;
import unnamed.CouponListAdapter;
import unnamed.ListBaseAdapter;
import unnamed.MyCouponTab;
import unnamed.PageHistoryStack;
import unnamed.PreferenceStore;
import unnamed.TitleBarHost;

/**
 * “我的优惠券”列表页面
 * 
 */
public class MyCouponActivity extends MyListActivity implements ResultCallback {
    private String leftText;
    private String rightText;
    /**
     * True while the list is in edit mode; it decides what both title buttons do and which right
     * label a load sets.
     */
    private boolean editing;
    /**
     * Set when a delete is sent and cleared in onFinish, so further taps cannot send another
     * delete while one is pending.
     */
    private boolean deleting;
    /**
     * The left label used outside edit mode, restored when edit mode ends.
     */
    private String backText;
    /**
     * Rows gathered across pages, each a map of coupon fields. It is created in onCreate before
     * the first request so replies have somewhere to go.
     */
    private ArrayList favoriteItems;

    public static void start(Context ctx, Bundle extras) {
        Intent intent = new Intent(ctx, MyCouponActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ctx.startActivity(intent);
    }

    /**
     * Moves the page forward before fetching, so after resetList sets the page to 0 the request
     * asks for page 1.
     */
    private void requestPage(String dialogMessage, int dialogTitle) {
        nextPage();
        fetchCoupons(dialogMessage, dialogTitle);
    }

    /**
     * getTotalCount holds the server's totalCount, an item count, so both checks compare items.
     * For example, with total 25, 20 loaded and 5 arriving, 25 >= 25 and the footer is removed.
     */
    private void showCoupons(List items) {
        int size = items.size();
        MyListView listView = getListView();
        int itemCount = listView.getItemCount();
        int totalCount = getTotalCount();
        // Rows are added only while the list holds fewer items than the total; otherwise the
        // reply's rows are dropped and the footer is removed.
        if (itemCount < totalCount) {
            for (int i=0; i<size; i++) {//把返回结果集逐项填入favoriteItems
                CmdGetFavCoupons.Items item = (CmdGetFavCoupons.Items) items.get(i);
                WeakHashMap fillItem = new WeakHashMap();
                fillItem.put("couponId", item.getCouponId());//对应目标优惠券id
                fillItem.put("couponName", item.getCouponName());//优惠券名称
                fillItem.put("expireDate", item.getExpireDate());//有效期
                fillItem.put("couponDetail", item.getCouponDetail());//使用规则
                fillItem.put("sn", item.getSn());//优惠券编号
                fillItem.put("resid", item.getResId());
                favoriteItems.add(fillItem);
            }
            if (favoriteItems.size() >= totalCount) {
                //新列表已经完整，不需要footer
                listView.removeFooter();
            }
        } else {
            listView.removeFooter();
        }
        listView.setTotalCount(totalCount);
        listView.appendItems(favoriteItems);
        // A non-empty adapter shows flipper child 0 with a right label that matches the mode; an
        // empty one shows child 1 with no right label.
        if (!listView.getAdapter().isEmpty()){
            //有收藏优惠券，列表不为空
            showListView();
            if (editing) {
                rightText = getString(R.string.button_del);
            } else {
                rightText = getString(R.string.button_edit);
            }
        } else {
            //没有任何收藏的优惠券
            rightText = null;
            showEmptyView();
        }
        // The loading flag is cleared once the page has been shown.
        setLoading(false);
        updateActionBar();
    }

    /**
     * 删除操作不改变totalCount和currentPage
     */
    private void deleteCoupons(String couponIds) {
        // The stored mobile number goes with the request and is null if none was saved.
        String mobile = PreferenceStore.getString(getApplicationContext(), "mobile",
                null);
        HashMap params = new HashMap();
        params.put("mobile", mobile);
        params.put("couponId", couponIds);
        List commands = new ArrayList();
        commands.add(new CmdDelFavCoupon(params, this));
        // Passes a null message and an error title resource. The result arrives in onSuccess, and
        // onFinish resets the deleting flag.
        CommandExecutor executor = new CommandExecutor(commands, this, null,
                R.string.cmd_http_exception_title, this);
        try {
            executor.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fetchCoupons(final String dialogMessage, final int dialogTitle) {
        // The page number counted by MyListActivity, sent as a string.
        String curPage = String.valueOf(getCurrentPage());
        String mobile = PreferenceStore.getString(getApplicationContext(), "mobile",
                null);
        HashMap params = new HashMap();
        params.put("mobile", mobile);
        params.put("curPage", curPage);
        List commands = new ArrayList();
        commands.add(new CmdGetFavCoupons(params, this));
        CommandExecutor executor = new CommandExecutor(commands, this,
                dialogMessage, dialogTitle, this);
        try {
            executor.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showEmptyView() {
        setDisplayedPage(1);
    }

    private void showListView() {
        setDisplayedPage(0);
    }

    private void updateActionBar() {
        // The presenter is null after onDestroy, so label updates are skipped at that point.
        MyCouponTab tab = (MyCouponTab) presenter;
        if (tab != null) {
            tab.setLeftText(leftText);
            tab.setRightText(rightText);
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            if (data instanceof CmdGetFavCoupons.Results) {
                //查询优惠券数据
                CmdGetFavCoupons.Results results = (CmdGetFavCoupons.Results) data;
                String totalCount = results.getTotalCount();
                if (totalCount != null) {
                    // Parsed with Integer.parseInt, so a non-numeric total throws
                    // NumberFormatException here.
                    setTotalCount(Integer.parseInt(totalCount));
                }
                showCoupons(results.getItems());
            } else if (data instanceof CmdDelFavCoupon.Results) {
                //删除优惠券数据
                CmdDelFavCoupon.Results delFavResult = (CmdDelFavCoupon.Results) data;
                String status = delFavResult.getStatus();
                // Only status "1" counts as success; otherwise the list and the selection stay as
                // they were.
                if (status != null && status.equals("1")) {
                    CouponListView listView = (CouponListView)getListView();
                    listView.getSelectedIds().clear();
                    // After the selection is cleared, resetList sets the page to 0 and the total
                    // to 1, and requestPage then fetches page 1 again.
                    resetList();
                    requestPage(null, R.string.cmd_http_exception_title);//重发请求，重新填充优惠券列表
                }
            }
        }
    }

    @Override
    protected int getWindowFeature() {
        return Window.FEATURE_CUSTOM_TITLE;
    }

    @Override
    public void onError(String errorMessage) {
        //do nothing
    }

    @Override
    public void onFinish() {
        deleting = false;
    }

    @Override
    protected TitleBarHost createPresenter() {
        return new MyCouponTab(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_coupon;
    }

    @Override
    protected int getFlipperId() {
        return R.id.vf_listView;
    }

    @Override
    public void loadFirstPage() {
        requestPage(null, R.string.cmd_http_exception_title);
    }

    @Override
    protected MyListView createListView() {
        return (CouponListView) findViewById(R.id.lv_coupon_list);
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        return new CouponListAdapter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        favoriteItems = new ArrayList();
        // The back text comes from the current history page's title and is shown on the left
        // button outside edit mode.
        backText = PageHistoryStack.getPageBelowTop(getApplicationContext()).getPageTitle();
        leftText = backText;
        // The first page is requested as soon as the screen is created.
        requestPage(null, R.string.cmd_http_exception_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_navigation_left:
            // In edit mode the left button cancels: it restores the back label, clears the
            // selection and appends the accumulated rows to the list again.
            if (editing) {//编辑状态到正常状态
                editing = false;
                leftText = backText;
                rightText = getString(R.string.button_edit);
                ((CouponListView) getListView()).setEditing(editing);
                ((CouponListView) getListView()).getSelectedIds().clear();
                getListView().appendItems(favoriteItems);
                if (favoriteItems.size() == 0) {
                    rightText = null;
                }
                updateActionBar();
                Toast.makeText(getApplicationContext(),
                        R.string.collection_edit_state_off, Toast.LENGTH_LONG)
                        .show();
            } else {//正常状态下点击返回按钮
                // Outside edit mode the left button only closes the screen; unlike
                // MyActivity.onClick, it does not pop PageHistoryStack.
                finish();
            }
            break;
        case R.id.tv_navigation_right:
            if (editing) {//编辑状态下点击按钮
                CouponListView listView = (CouponListView) getListView();
                // The selected ids are joined with commas and no trailing comma; for example, 12,
                // 34 and 56 become "12,34,56".
                StringBuffer buf = new StringBuffer();
                int size = listView.getSelectedIds().size();
                for (int i = 0; i < size; i++) {
                    String couponId = listView.getSelectedIds().get(i);
                    buf.append(couponId);
                    if (i < (size - 1)) {
                        buf.append(",");
                    }
                }
                // Nothing is sent if nothing is selected or a delete is still pending.
                if (size > 0 && !deleting) {
                    deleting = true;
                    deleteCoupons(buf.toString());
                    Toast.makeText(getApplicationContext(),
                            R.string.collection_coupon_deleteing,
                            Toast.LENGTH_SHORT).show();
                }
            } else {//正常状态到编辑状态
                // Entering edit mode changes the labels to cancel and delete and starts with an
                // empty selection.
                editing = true;
                leftText = getString(R.string.button_cancel);
                rightText = getString(R.string.button_del);
                updateActionBar();
                ((CouponListView) getListView()).getSelectedIds().clear();
                ((CouponListView) getListView()).setEditing(editing);
                Toast.makeText(getApplicationContext(),
                        R.string.collection_edit_state_on, Toast.LENGTH_LONG)
                        .show();
            }
            break;
        }
    }
}
