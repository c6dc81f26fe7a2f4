/*
 * The geocoding entry point: both overloads take an address, and one also takes an outputType.
 */
package com.drameria.gis.service;

/**
 * Results go to the listener; neither overload returns a value.
 */
public interface IGeocoder {
    public void getLocations(String address, IGeocodingListener listener);

    public void getLocations(int outputType, String address, IGeocodingListener listener);
}
