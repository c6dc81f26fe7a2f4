/*
 * Looks up locations for an IP address and reports them to a listener.
 */
package com.drameria.gis.service;

public interface IIpAddressGeocoder {
    public void getLocations(String ipAddress, IIpAddressGeocodingListener listener);
}
