/*
 * onComplete turns a reply into a MapPoint array, caches the first point under the geocoder's
 * lastQuery, and always calls the listener with lastQuery. points is null after a transport error
 * or a parse failure. latLng is also used by DirectionResponseParser.
 */
package com.drameria.gisengine;

import com.drameria.gis.MapPoint;
import com.drameria.gis.geometry.GeoLatLng;

/**
 * Reads a geocoding reply, {"Status":{"code":200},"Placemark":[{"address":..,"Point":{"coordinates":
 * [lng,lat,0]}},..]}, into map points, caches the first one under the query and tells the
 * geocoder's listener.
 */
final class GeocodeRequestor implements RequestListener {

	private final GoogleGeocoder geocoder;

	GeocodeRequestor(GoogleGeocoder geocoder) {
		this.geocoder = geocoder;
	}

	@Override
	public void onComplete(Object userData, ServiceResponse response) {
		MapPoint[] points = null;
		try {
			if (response.getException() == null && response.getStatusCode() == 200) {
				JsonObject reply = (JsonObject) response.getResult();
				// A JSON Status.code other than 200 gives an empty array rather than null.
				points = new MapPoint[reply.getIntByPath("Status.code") == 200 ? reply.getArrayLength("Placemark") : 0];
				for (int i = 0; i < points.length; i++) {
					JsonObject placemark = (JsonObject) reply.optJSONArray("Placemark").get(i);
					points[i] = new MapPoint();
					points[i].name = placemark.optStringOrEmpty("address");
					points[i].point = latLng(placemark.optJSONObject("Point"));
				}
				if (points.length > 0) {
					// Only the first placemark is cached, and nothing is cached for an empty
					// result.
					geocoder.cache.put(geocoder.lastQuery, points[0]);
				}
			}
		} catch (ResponseParseException e) {
			// The partly filled array is dropped, so the listener gets null.
			points = null;
		}
		// lastQuery is read when the reply arrives, not when the request was sent.
		geocoder.listener.done(geocoder.lastQuery, points);
	}

	/**
	 * {"coordinates":[lng,lat,..]} as a GeoLatLng.
	 */
	static GeoLatLng latLng(JsonObject point) throws ResponseParseException {
		JsonArray c = point.optJSONArray("coordinates");
		// Index 1 is the latitude and index 0 the longitude. Each element is turned into a string
		// and then parsed.
		return new GeoLatLng(Double.parseDouble(c.get(1).toString()), Double.parseDouble(c.get(0).toString()));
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
