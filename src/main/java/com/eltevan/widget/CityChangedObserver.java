/*
 * Callback that CityChangedSubject calls on every registered observer when the city changes.
 */
package com.eltevan.widget;

public interface CityChangedObserver {
    void onCityChanged();
}
