/*
 * The callback for a geocoding query, which gets the query string back with its points.
 */
package com.drameria.gis.service;

import com.drameria.gis.MapPoint;

public interface IGeocodingListener {
    /**
     * result is empty when nothing matches, null when the look-up failed.
     */
    public void done(String query, MapPoint[] result);
}
