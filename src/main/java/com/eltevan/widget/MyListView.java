/*
 * Base for paging lists built on a ListBaseAdapter. The constructor adds a footer and installs
 * key, scroll and item-click listener objects that call back into this view. The scroll side calls
 * checkLoadMore, which asks the ListViewListener for more data once every loaded row is shown and
 * the total has not been reached. Subclasses decide what an item click does.
 */
package com.eltevan.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.eltevan.R;

import java.util.ArrayList;

import unnamed.ListBaseAdapter;
import unnamed.ListItemClickListener;
import unnamed.ListKeyListener;
import unnamed.ListScrollListener;

public abstract class MyListView extends ListView {
    protected Activity activity;
    private View footerView;
    protected ListBaseAdapter adapter;

    private ListViewListener listener;

    /**
     * Set from outside through setLoadedCount; it is compared with the adapter count to decide
     * whether another page is needed.
     */
    private int loadedCount;
    private int totalCount;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.init(context);
    }

    public static int setLoadedCount(MyListView listView, int loadedCount) {
        return listView.loadedCount = loadedCount;
    }

    private void init(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        } else {
            // When the context is not an Activity, the activity field stays null and only this
            // toast reports it.
            Toast toast = Toast.makeText(context, "[Error] The context is not instance of activity.", Toast.LENGTH_LONG);
            toast.show();
        }

        // The footer is added here, before any bindAdapter call, because older ListView versions
        // accept footers only before an adapter is set.
        this.addDefaultFooter();

        this.initKeyListener();
        this.initScrollListener();
        this.initItemClickListener();
    }


    /**
     * For example, with totalCount 50, 20 adapter rows and loadedCount 20, onRefresh fires. After
     * 20 more rows are appended, it fires again only once loadedCount has been updated to 40.
     */
    private void checkLoadMore() {
        if (this.loadedCount == this.adapter.getCount()) {
            if (this.adapter.getCount() < this.totalCount) {
                if (this.listener != null) {
                    this.listener.onRefresh();
                }
            }
        }
    }

    public static void checkLoadMore(MyListView listView) {
        listView.checkLoadMore();
    }

    private void initKeyListener() {
        this.setOnKeyListener(new ListKeyListener(this));
    }

    private void initScrollListener() {
        this.setOnScrollListener(new ListScrollListener(this));
    }

    private void initItemClickListener() {
        this.setOnItemClickListener(new ListItemClickListener(this));
    }

    public abstract void onItemClick(AdapterView adapterView, View view, int position);

    public void bindAdapter(ListBaseAdapter adapter) {
        this.adapter = adapter;
        // The adapter is attached to this list first and then given a back-reference to it.
        this.setAdapter(this.adapter);
        this.adapter.setListView(this);
    }

    public void setListViewListener(ListViewListener listener) {
        this.listener = listener;
    }

    public void appendItems(ArrayList items) {
        if (this.adapter != null) {
            // The list replaces the adapter's data through setList; without a bound adapter the
            // call does nothing.
            this.adapter.setList(items);
        }
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void clearItems() {
        if (this.adapter != null) {
            if (this.adapter.getList() != null) {
                this.adapter.getList().clear();
                this.adapter.notifyDataSetChanged();
            }
        }
        // totalCount goes back to 0 even when there is no adapter, so checkLoadMore stays quiet
        // until setTotalCount is called again.
        this.totalCount = 0;
    }

    public void addFooter(int layoutId) {
        // The footer view is inflated only once and reused, so the same view object is added each
        // time.
        if (this.footerView == null) {
            LayoutInflater l = this.activity.getLayoutInflater();
            this.footerView = l.inflate(layoutId, null);
        }
        // Passing false for isSelectable keeps the footer from being selected or treated as a
        // clickable item.
        this.addFooterView(this.footerView, null, false);
    }

    public void clearListener(ListViewListener listener) {
        this.listener = null;
    }

    public void addDefaultFooter() {
        this.addFooter(R.layout.list_footer);
    }

    public void removeFooter() {
        if (this.footerView != null) {
            this.removeFooterView(this.footerView);
        }
    }

    public int getItemCount() {
        if (this.adapter != null) {
            return this.adapter.getCount();
        }
        // Returns 0 when no adapter is bound.
        return 0;
    }

}
