/*
 * Single process-wide registry that sends bottom-tab clicks to one registered observer. Observers
 * are matched by comparing their simple class name, ignoring case, with the name passed to the
 * notify methods. Registered observers stay referenced until removeObserver is called.
 */
package com.eltevan.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录底部切换tab的单击事件
 */
public class TabNavigationBarButtonClickSubject {
    /**
     * volatile makes double-checked locking in getInstance safe, so other threads never see a
     * half-built instance.
     */
    private static volatile TabNavigationBarButtonClickSubject instance;

    private List observers = new ArrayList();

    public static TabNavigationBarButtonClickSubject getInstance() {
        if (instance == null) {
            synchronized (TabNavigationBarButtonClickSubject.class) {
                if (instance == null) {
                    instance = new TabNavigationBarButtonClickSubject();
                }
            }
        }

        return instance;
    }

    private TabNavigationBarButtonClickSubject() {

    }

    public void addObserver(TabNavigationBarButtonClickObserver observer) {
        // Adding the same observer twice has no effect.
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    public void removeObserver(TabNavigationBarButtonClickObserver observer) {
        this.observers.remove(observer);
    }

    public void notifyTabClicked(String activityName) {
        int size = this.observers.size();
        for (int i = 0; i < size; ++i) {
            TabNavigationBarButtonClickObserver observer = (TabNavigationBarButtonClickObserver) observers.get(i);
            String className = observer.getClass().getSimpleName();
            // For example, an observer of class HomeActivity matches "homeactivity". Only the
            // first match is notified, because the loop stops there.
            if (className.equalsIgnoreCase(activityName)) {
                observer.onTabClicked();
                break;
            }
        }
    }

    public void notifyTabReselected(String activityName) {
        int size = this.observers.size();
        for (int i = 0; i < size; ++i) {
            TabNavigationBarButtonClickObserver observer = (TabNavigationBarButtonClickObserver) observers.get(i);
            String className = observer.getClass().getSimpleName();
            // Matching works the same way as in notifyTabClicked; if no observer matches, nothing
            // is called.
            if (className.equalsIgnoreCase(activityName)) {
                observer.onTabReselected();
                break;
            }
        }
    }
}
