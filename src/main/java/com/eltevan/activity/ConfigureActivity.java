/*
 * Shows two distance settings, the around radius and the refresh distance, each with a title, a
 * description and its current value. The user picks a new value from a single-choice dialog.
 * onCreate loads the two option arrays from resources and builds the row maps from resource
 * strings and stored preferences, then binds them to the list. Row clicks go to
 * ConfigureItemClickListener and dialog choices to DistanceChoiceListener. Static accessors let
 * other classes reach the option arrays, the rows and the adapter, and rebuild or replace the
 * rows.
 */
package com.eltevan.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.eltevan.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

import unnamed.ConfigureItemClickListener;
import unnamed.ConfigureListAdapter;
import unnamed.ConfigureTitleBarItem;
import unnamed.DistanceChoiceListener;
import unnamed.PreferenceStore;
import unnamed.TitleBarHost;

public class ConfigureActivity extends MyActivity {

    private ListView distanceList;
    /**
     * Raw option values for the around radius; showDistanceDialog formats copies of them, and
     * indexOfDistance matches stored values against them.
     */
    private String[] aroundDistances;
    private String[] refreshDistances;
    private ArrayList distanceItems;
    private ConfigureListAdapter distanceAdapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ConfigureActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getWindowFeature() {
        return Window.FEATURE_CUSTOM_TITLE;
    }

    @Override
    protected TitleBarHost createPresenter() {
        return new ConfigureTitleBarItem(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.configure;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        distanceList = (ListView) findViewById(R.id.lv_distance_list);
        aroundDistances = getResources().getStringArray(
                R.array.more_configure_distince_around);
        refreshDistances = getResources().getStringArray(
                R.array.more_configure_distince_refresh);
        distanceItems = buildItems();
        distanceAdapter = new ConfigureListAdapter(this);

        distanceAdapter.setList(distanceItems);

        distanceList.setAdapter(distanceAdapter);
        distanceList.setOnItemClickListener(new ConfigureItemClickListener(this));
    }

    /**
     * 构建距离设置列表，每项包含标题、描述和当前距离
     */
    private ArrayList buildItems() {
        ArrayList items = new ArrayList();
        String[] titles = getResources().getStringArray(
                R.array.more_configure_distince_title);
        String[] descs = getResources().getStringArray(
                R.array.more_configure_distince_desc);
        String aroundDistance = PreferenceStore.getString(
                getApplicationContext(), "aroundDistance", null);
        String refreshDistance = PreferenceStore.getString(
                getApplicationContext(), "refreshDistance", null);
        // distances has two entries, index 0 for around and 1 for refresh. The loop therefore
        // needs titles to hold at most two rows and descs at least as many as titles.
        String[] distances = new String[] {
                String.format(getString(R.string.more_around_distance),
                        aroundDistance),
                String.format(getString(R.string.more_refresh_distance),
                        refreshDistance) };

        for (int i = 0; i < titles.length; ++i) {
            WeakHashMap item = new WeakHashMap();
            item.put("title", titles[i]);
            item.put("desc", descs[i]);
            item.put("distance", distances[i]);
            items.add(item);
        }

        return items;
    }

    public static void showDistanceDialogOf(ConfigureActivity activity,
            String key) {
        activity.showDistanceDialog(key);
    }

    /**
     * 显示distance列表对话框
     */
    private void showDistanceDialog(String distanceKey) {
        String[] items = null;
        String storedDistance = PreferenceStore.getString(getApplicationContext(),
                distanceKey, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A -1 from indexOfDistance opens the dialog with no option checked.
        int checkedItem = indexOfDistance(distanceKey, storedDistance);

        if ("aroundDistance".equals(distanceKey)) {
            // The array is cloned so that formatting the labels leaves the raw values in
            // aroundDistances for indexOfDistance and the static getters.
            items = aroundDistances.clone();
            for (int i = 0; i < items.length; ++i) {
                items[i] = String.format(
                        getString(R.string.more_around_distance), items[i]);
            }
            builder.setTitle(R.string.more_around_distance_title);
        } else if ("refreshDistance".equals(distanceKey)) {
            items = refreshDistances.clone();
            for (int i = 0; i < items.length; ++i) {
                items[i] = String.format(
                        getString(R.string.more_refresh_distance), items[i]);
            }
            builder.setTitle(R.string.more_refresh_distance_title);
        }

        // The listener gets this activity and the preference key the dialog was opened for.
        builder.setSingleChoiceItems(items, checkedItem,
                new DistanceChoiceListener(this, distanceKey));
        builder.show();
    }

    /**
     * 找出aroundDistances和refreshDistances数组Distances所在的位置
     */
    private int indexOfDistance(String distanceKey, String distance) {
        if (distance == null || distance == null) {
            return -1;
        }
        String[] distances = null;

        if ("aroundDistance".equals(distanceKey)) {
            distances = aroundDistances;
        } else if ("refreshDistance".equals(distanceKey)) {
            distances = refreshDistances;
        } else {
            return -1;
        }

        int len = distances.length;
        for (int i = 0; i < len; ++i) {
            // Matches by substring and returns the first entry containing the stored value; with
            // entries "0.5" and "1.5", a stored "5" returns 0.
            if (distances[i].indexOf(distance) != -1) {
                return i;
            }
        }

        // -1 also covers a null value, an unknown key and a value contained in no entry.
        return -1;
    }

    /**
     * Static accessors expose private state to other classes; setDistanceItems returns the list it
     * assigns.
     */
    public static String[] getAroundDistances(ConfigureActivity activity) {
        return activity.aroundDistances;
    }

    public static String[] getRefreshDistances(ConfigureActivity activity) {
        return activity.refreshDistances;
    }

    public static ArrayList getDistanceItems(ConfigureActivity activity) {
        return activity.distanceItems;
    }

    public static ArrayList buildDistanceItems(ConfigureActivity activity) {
        return activity.buildItems();
    }

    public static ArrayList setDistanceItems(ConfigureActivity activity,
            ArrayList distanceItems) {
        return activity.distanceItems = distanceItems;
    }

    public static ConfigureListAdapter getDistanceAdapter(
            ConfigureActivity activity) {
        return activity.distanceAdapter;
    }

}
