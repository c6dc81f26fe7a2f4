/*
 * The callback for a directions request. onComplete parses the JSON reply into a MapDirection,
 * stores it on the query when parsing succeeds, and always calls the query's listener with the
 * query text. The result is null on a transport error, a non-200 status or a parse failure. The
 * body and progress callbacks do nothing.
 */
package com.drameria.gisengine;

import com.drameria.gis.MapDirection;
import com.drameria.gis.geometry.GeoPolyline;

/**
 * Reads a directions reply, {"Status":{"code":200},"Directions":{"Polyline":{"points","levels",
 * "numLevels"},"Routes":[{"Distance":{"meters"},"Steps":[{"descriptionHtml","Distance":{"meters"},
 * "End":{"coordinates":[lng,lat,0]}},..]}]}}, into the query's MapDirection and tells its listener.
 */
final class DirectionResponseParser implements RequestListener {

	private final GoogleDirectionQuery query;

	DirectionResponseParser(GoogleDirectionQuery query) {
		this.query = query;
	}

	@Override
	public void onComplete(Object userData, ServiceResponse response) {
		MapDirection direction = null;
		try {
			// Both the HTTP status and the JSON Status.code must be 200, or direction stays null.
			if (response.getException() == null && response.getStatusCode() == 200) {
				JsonObject reply = (JsonObject) response.getResult();
				if (reply.getIntByPath("Status.code") == 200) {
					JsonObject d = reply.optJSONObject("Directions");
					direction = new MapDirection();
					direction.polyline = GeoPolyline.fromEncoded(0x0000FF, 5, 0.5, d.getStringByPath("Polyline.points"),
							d.getIntByPath("Polyline.numLevels"), d.getStringByPath("Polyline.levels"));
					// The route and step arrays are sized from the reply's array lengths, and the
					// arrays are filled by index.
					direction.routes = new MapDirection.MapRoute[d.getArrayLength("Routes")];
					for (int i = 0; i < direction.routes.length; i++) {
						JsonObject r = (JsonObject) d.optJSONArray("Routes").get(i);
						MapDirection.MapRoute route = direction.routes[i] = new MapDirection.MapRoute();
						route.distance = r.getIntByPath("Distance.meters");
						route.steps = new MapDirection.MapStep[r.getArrayLength("Steps")];
						for (int j = 0; j < route.steps.length; j++) {
							JsonObject s = (JsonObject) r.optJSONArray("Steps").get(j);
							MapDirection.MapStep step = route.steps[j] = new MapDirection.MapStep();
							step.description = s.optStringOrEmpty("descriptionHtml");
							step.distance = s.getIntByPath("Distance.meters");
							// End holds [lng, lat], and latLng swaps the order into a GeoLatLng.
							step.lastLatLng = GeocodeRequestor.latLng(s.optJSONObject("End"));
						}
					}
					// Set only after every route and step has been parsed, so a
					// ResponseParseException partway through leaves query.direction as it was.
					query.direction = direction;
				}
			}
		} catch (ResponseParseException e) {
			// The half-built direction is dropped, so the listener never gets a partial route.
			direction = null;
		}
		query.listener.done(query.query, direction);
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
