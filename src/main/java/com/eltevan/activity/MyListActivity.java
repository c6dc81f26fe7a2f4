/*
 * Base class for paged list screens. It owns the list view, a ViewFlipper that switches between
 * the list and other views, and the paging state: current page, total count and a loading flag.
 * Subclasses provide the view ids, the adapter and the first-page load. onCreate binds the adapter
 * and a MyListRefreshListener, and resetList puts the state back to how it is before the first
 * request.
 */
package com.eltevan.activity;

import android.os.Bundle;
import android.widget.ViewFlipper;

import com.eltevan.widget.ListViewListener;
import com.eltevan.widget.MyListView;

import unnamed.ListBaseAdapter;
import unnamed.MyListRefreshListener;

public abstract class MyListActivity extends MyActivity {
    private MyListView listView;
    private ViewFlipper flipper;
    private int totalCount;
    private int currentPage;
    private boolean loading;

    /**
     * Built at construction with this activity, attached to the list in onCreate and detached in
     * onDestroy.
     */
    ListViewListener scrollListener = new MyListRefreshListener(this);
    
    /**
     * These static accessors let outside code read and set the private loading flag; setLoadingFor
     * returns the value it assigned.
     */
    public static boolean isLoading(MyListActivity listActivity) {
        return listActivity.loading;
    }
    
    public static boolean setLoadingFor(MyListActivity listActivity, boolean loading) {
        return listActivity.loading = loading;
    }

    protected void setDisplayedPage(int page) {
        // page is a flipper child index; MyCouponActivity uses 0 for the list and 1 for the empty
        // view.
        flipper.setDisplayedChild(page);
    }

    protected void setLoading(boolean loading) {
        this.loading = loading;
    }

    protected void setCurrentPage(int page) {
        this.currentPage = page;
    }

    protected void setTotalCount(int count) {
        this.totalCount = count;
    }

    protected abstract int getFlipperId();

    public abstract void loadFirstPage();

    protected abstract MyListView createListView();

    protected abstract ListBaseAdapter createAdapter();

    protected void nextPage() {
        ++currentPage;
    }

    protected int getCurrentPage() {
        return currentPage;
    }

    protected int getTotalCount() {
        return totalCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = createListView();
        flipper = (ViewFlipper) findViewById(getFlipperId());
        // If a subclass's createListView returns null, no adapter or listener is attached, and
        // resetList would then fail on the null list.
        if (listView != null) {
            listView.bindAdapter(createAdapter());
            listView.setListViewListener(scrollListener);
        }
        loading = false;
        // currentPage stays 0, so the first nextPage gives page 1. totalCount starts at 1 until a
        // response sets it.
        totalCount = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listView != null) {
        	listView.clearListener(scrollListener);
        }
    }

    protected MyListView getListView() {
        return listView;
    }

    /**
     * Sets the page to 0 and the total to 1, scrolls to just after the header, empties the list,
     * swaps the footer for the default one and shows child 0.
     */
    public void resetList() {
        setTotalCount(1);
        setCurrentPage(0);
        listView.setSelectionAfterHeaderView();
        listView.clearItems();
        listView.removeFooter();
        listView.addDefaultFooter();
        setDisplayedPage(0);
    }
}
