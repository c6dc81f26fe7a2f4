/*
 * Callback for bottom-tab button clicks, split into a first click and a click on the tab that is
 * already selected.
 */
package com.eltevan.widget;

public interface TabNavigationBarButtonClickObserver {
    void onTabClicked();

    void onTabReselected();
}
