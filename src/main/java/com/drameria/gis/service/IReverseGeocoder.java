/*
 * Reverse-geocodes a query string, optionally through a chosen provider ID, reporting to a
 * listener.
 */
package com.drameria.gis.service;

public interface IReverseGeocoder {
    public void getLocations(int providerID, String query, IReverseGeocodingListener listener);

    public void getLocations(String query, IReverseGeocodingListener listener);
}
