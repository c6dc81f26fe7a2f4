/*
 * Process-wide observer list for city changes. Screens register with addObserver and leave with
 * removeObserver, and notifyChanged calls each observer in the order it was added.
 */
package com.eltevan.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every registered screen that the user picked another city.
 */
public class CityChangedSubject {
    /**
     * volatile lets the double-checked lock in getInstance give other threads a fully built
     * object.
     */
    private static volatile CityChangedSubject instance;

    /**
     * The list has no locking of its own; only creating the instance is guarded. Observers are
     * held strongly, so a screen stays referenced until it calls removeObserver.
     */
    private List observers = new ArrayList();

    public static CityChangedSubject getInstance() {
        if (instance == null) {
            synchronized (CityChangedSubject.class) {
                if (instance == null) {
                    instance = new CityChangedSubject();
                }
            }
        }

        return instance;
    }

    private CityChangedSubject() {

    }

    public void addObserver(CityChangedObserver observer) {
        // A second add of the same observer is ignored, so each observer is told once per change.
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    public void removeObserver(CityChangedObserver observer) {
        this.observers.remove(observer);
    }

    public void notifyChanged() {
        int size = this.observers.size();
        for (int i = 0; i < size; ++i) {
            ((CityChangedObserver) observers.get(i)).onCityChanged();
        }
    }
}
