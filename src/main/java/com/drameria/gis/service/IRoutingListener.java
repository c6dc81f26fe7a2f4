/*
 * The callback for a directions query, which gets the query text back with its route.
 */
package com.drameria.gis.service;

import com.drameria.gis.MapDirection;

public interface IRoutingListener {
    /**
     * result is null when no route was found or the query failed.
     */
    public void done(String query, MapDirection result);
}
