/*
 * The callback for an IP address look-up, which gets the address back with its single location.
 */
package com.drameria.gis.service;

import com.drameria.gis.MapPoint;

public interface IIpAddressGeocodingListener {
    /**
     * location is null when the address is in no known range or the look-up failed.
     */
    public void done(String ipAddress, MapPoint location);
}
