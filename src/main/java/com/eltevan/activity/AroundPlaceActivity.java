/*
 * Lists estates near the coordinates held by the enclosing SignInChannelActivity, loading them
 * page by page. onCityChanged only sets needsReload, and the screen reloads from scratch on the
 * first resume and on any resume after a city change. onResume then clears the accumulated items,
 * resets the list and requests a page. Each page arrives in onSuccess and goes through
 * appendPlaces into placeItems. The flipper then shows either the list or the empty view. The back
 * key opens the parent's quit dialog.
 */
package com.eltevan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.eltevan.R;
import com.eltevan.cmd.CmdGetAroundEstates;
import com.eltevan.widget.AroundPlaceListView;
import com.eltevan.widget.CityChangedObserver;
import com.eltevan.widget.CityChangedSubject;
import com.eltevan.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;

import unnamed.AppUtils;
import unnamed.CommandExecutor;
import unnamed.ListBaseAdapter;
import unnamed.PlaceListAdapter;
import unnamed.ResultCallback;
import unnamed.TitleBarHost;

public class AroundPlaceActivity extends MyListActivity implements
        CityChangedObserver, ResultCallback {

    /**
     * Set at creation and on each city change; onResume consumes it.
     */
    private boolean needsReload;
    /**
     * Accumulates every place map added since the last reset; the whole list is handed to the list
     * view on each append.
     */
    private ArrayList placeItems;

    @Override
    public void onCityChanged() {
        // The reload waits until the next onResume rather than running here.
        needsReload = true;
    }

    @Override
    protected TitleBarHost createPresenter() {
        // No title bar host is created; the window is requested without a title.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_around_place;
    }

    private void showList() {
        setDisplayedPage(0);
    }

    private void showEmptyView() {
        setDisplayedPage(1);
    }

    @Override
    protected int getFlipperId() {
        return R.id.vf_listView;
    }

    @Override
    public void loadFirstPage() {
        reloadPage(null, R.string.cmd_http_exception_title);
    }

    private void reloadPage(String error, int errorTitle) {
        nextPage();

        fetchData(error, errorTitle);
    }

    private void fetchData(String error, int errorTitle) {
        List tasks = new ArrayList();

        // The cast requires this activity to run inside a SignInChannelActivity, and the
        // coordinates come from that parent rather than from preferences.
        SignInChannelActivity parent = (SignInChannelActivity) getParent();
        String longitude = String.valueOf(parent.getLongitude());
        String latitude = String.valueOf(parent.getLatitude());

        HashMap request = new HashMap();
        request.put("lon", longitude);
        request.put("lat", latitude);
        // curPage reflects whatever nextPage() left, since reloadPage calls it first.
        request.put("curPage", String.valueOf(getCurrentPage()));

        tasks.add(new CmdGetAroundEstates(request, this));
        CommandExecutor task = new CommandExecutor(tasks, this, error,
                errorTitle, this);
        try {
            task.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Object data) {
        // A null result, or one of another type, adds nothing.
        if (data == null) {
            return;
        }
        CmdGetAroundEstates.Results results = null;

        if (data instanceof CmdGetAroundEstates.Results) {
            results = (CmdGetAroundEstates.Results) data;
            List items = results.getItems();
            appendPlaces(items);
        }

    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onFinish() {
    }

    private void appendPlaces(List itemList) {
        MyListView listView = getListView();
        int currentCount = listView.getItemCount();
        int totalCount = getTotalCount();

        // Items are appended only while the list holds fewer than getTotalCount(); otherwise only
        // the footer is removed.
        if (currentCount < totalCount) {
            int itemCount = itemList.size();
            CmdGetAroundEstates.Items item = null;
            String placeId = null;
            String placeName = null;

            for (int i = 0; i < itemCount; ++i) {
                item = (CmdGetAroundEstates.Items) itemList.get(i);
                placeId = item.getPlaceId();
                placeName = item.getPlaceName();

                // Each estate becomes a map holding only placeId and placeName for the adapter.
                WeakHashMap items = new WeakHashMap();
                items.put("placeId", placeId);
                items.put("placeName", placeName);

                placeItems.add(items);
            }

            // Example: with a total of 12 and 12 maps collected, the footer is removed before the
            // list is updated.
            if (placeItems.size() >= totalCount) {
                listView.removeFooter();
            }

            listView.setTotalCount(totalCount);
            listView.appendItems(placeItems);
        } else {
            listView.removeFooter();
        }

        // The adapter's contents, not the page just received, choose between the list and the
        // empty page.
        if (!listView.getAdapter().isEmpty()) {
            showList();
        } else {
            showEmptyView();
        }

        setLoading(false);
    }

    @Override
    protected int getWindowFeature() {
        return Window.FEATURE_NO_TITLE;
    }

    @Override
    protected MyListView createListView() {
        return (AroundPlaceListView) findViewById(R.id.lv_around_place);
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        return new PlaceListAdapter(this);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Starts true so the first onResume loads the list.
        needsReload = true;
        placeItems = new ArrayList();

        // Added here and removed in onDestroy, so city changes reach this activity only while it
        // exists.
        CityChangedSubject.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CityChangedSubject.getInstance().removeObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so later resumes without a city change keep the
        // current list. A reload starts again from the first page.
        if (needsReload) {
            needsReload = false;
            placeItems.clear();
            resetList();
            reloadPage(null, R.string.cmd_http_exception_title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
        // Back is consumed and shows the quit dialog on the parent activity instead of finishing
        // this child; other keys go to the default handling.
        case KeyEvent.KEYCODE_BACK:
            AppUtils.showQuitDialog(getParent());
            consumed = true;
            break;
        default:
            consumed = super.onKeyDown(keyCode, event);
            break;
        }
        return consumed;
    }

}
