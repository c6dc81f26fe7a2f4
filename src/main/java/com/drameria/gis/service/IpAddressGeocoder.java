/*
 * Sends an IP address to a fixed geocoding endpoint as an HTTP GET with a single "ip" parameter.
 * The address and listener are kept in public fields, where whatever handles the response can read
 * them.
 */
package com.drameria.gis.service;

import com.drameria.gisengine.RequestHandler;
import com.drameria.gisengine.HttpRequest;
import com.drameria.gisengine.KeyValuePair;

public final class IpAddressGeocoder implements IIpAddressGeocoder {
    public static final String IP_NOT_FOUND = "IP_NOT_FOUND";

    public IpAddressGeocoder() {
        requestHandler = new RequestHandler();
    }
    public IIpAddressGeocodingListener listener = null;
    public String ipAddress = null;
    RequestHandler requestHandler = null;

    @Override
    public void getLocations(String ipAddress, IIpAddressGeocodingListener listener) {
        // Each call overwrites both fields, so overlapping calls on one instance share the last
        // address and listener.
        this.listener = listener;
        this.ipAddress = ipAddress;
        String url = "http://www.ipservice.example/ipaddress.aspx";
        // The geocoder itself is passed along with the request, and the address to locate with it.
        HttpRequest.get(url, new KeyValuePair[]{new KeyValuePair("ip", ipAddress)}, null, requestHandler, this);
    }
}
