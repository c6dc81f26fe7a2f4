/*
 * Shows a fixed list with one row per entry in the my_collection string array, each row carrying
 * the same arrow icon. The list sits under a custom title bar that MyAreaTab sets up. A
 * SimpleAdapter maps the arrow and title keys to the row layout's views, and
 * MyAreaItemClickListener handles clicks. Nothing changes the rows after onCreate.
 */
package com.eltevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.eltevan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MyAreaItemClickListener;
import unnamed.MyAreaTab;
import unnamed.TitleBarHost;

public class MyAreaActivity extends MyActivity {
    private List items;
    private SimpleAdapter adapter;
    private String[] fromKeys;
    private int[] toIds;
    private ListView listView;

    /**
     * Each row map holds the title string and the arrow drawable id; an empty array gives an empty
     * list.
     */
    private List buildItems() {
        List items = new ArrayList();
        String[] titles = getResources().getStringArray(R.array.my_collection);
        for (int i=0; i<titles.length; i++) {
            Map item = new HashMap();
            item.put("title", titles[i]);
            item.put("arrow", R.drawable.arrow);
            items.add(item);
        }
        return items;
    }

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, MyAreaActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * The order pairs with buildToIds: arrow goes to iv_arrow and title to tv_title.
     */
    private String[] buildFromKeys() {
        return new String[]{
            "arrow",
            "title",
        };
    }

    private int[] buildToIds() {
        return new int[] {
            R.id.iv_arrow,
            R.id.tv_title,
        };
    }

    @Override
    protected int getWindowFeature() {
        // Goes with createPresenter, whose MyAreaTab is set up in MyActivity.onCreate to fill the
        // custom title.
        return Window.FEATURE_CUSTOM_TITLE;
    }

    @Override
    protected TitleBarHost createPresenter() {
        return new MyAreaTab(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_collection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout first, so lv_collection_top can be found below.
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.lv_collection_top);
        fromKeys = buildFromKeys();
        toIds = buildToIds();
        items = buildItems();
        adapter = new SimpleAdapter(this, items, R.layout.list_collection, fromKeys, toIds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MyAreaItemClickListener(this));
    }
}
