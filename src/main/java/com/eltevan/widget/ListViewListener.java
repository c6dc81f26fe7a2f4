/*
 * Implemented by the owner that loads the next batch of rows into the list.
 */
package com.eltevan.widget;

/**
 * Told by MyListView when the last loaded row is reached and more rows remain.
 */
public interface ListViewListener {
    void onRefresh();
}
