/*
 * Turns a finished request into one callback: the geocoder in userData receives its ipAddress and
 * either a named point or null. Only a reply with status code 200 and no exception is read, and a
 * ResponseParseException while reading also yields null; onBody and the progress callbacks do
 * nothing.
 */
package com.drameria.gisengine;

import com.drameria.gis.MapPoint;
import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.gis.service.IpAddressGeocoder;

/**
 * Reads an IP look-up reply, {"Status":"OK","City":..,"Latitude":..,"Longitude":..} or
 * {"Status":"IP_NOT_FOUND"}, and tells the geocoder (the request's userData) who asked.
 */
public final class RequestHandler implements RequestListener {

	@Override
	public void onComplete(Object userData, ServiceResponse response) {
		IpAddressGeocoder geocoder = (IpAddressGeocoder) userData;
		MapPoint location = null;
		try {
			if (response.getException() == null && response.getStatusCode() == 200) {
				JsonObject reply = (JsonObject) response.getResult();
				// Any status other than IP_NOT_FOUND counts as found, so the two coordinates are
				// then required.
				if (!IpAddressGeocoder.IP_NOT_FOUND.equals(reply.optStringOrEmpty("Status"))) {
					location = new MapPoint();
					location.name = reply.optStringOrEmpty("City");
					location.point = new GeoLatLng(reply.getDouble("Latitude"), reply.getDouble("Longitude"));
				}
			}
		} catch (ResponseParseException e) {
			location = null;
		}
		geocoder.listener.done(geocoder.ipAddress, location);
	}

	@Override
	public void onBody(Object userData, String body) {
	}

	@Override
	public void onDownloadProgress(Object userData, int downloadedBytes, int contentLength) {
	}

	@Override
	public void onUploadProgress(Object userData, int uploadedBytes, int contentLength) {
	}
}
