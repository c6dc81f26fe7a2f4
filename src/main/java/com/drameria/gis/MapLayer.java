package com.drameria.gis;

import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.gis.geometry.GeoPoint;

/**
 * Map layer base. Projection: spherical (Web) Mercator in world pixels, 256 * 2^zoom across, x east
 * and y south from the north-west corner.
 */
public abstract class MapLayer {

	public static GeoPoint fromLatLngToPixel(GeoLatLng latLng, int zoom) {
		double size = 256.0 * (1L << zoom);
		double sinLat = Math.sin(Math.toRadians(latLng.lat()));
		double x = (latLng.lng() + 180.0) / 360.0 * size;
		double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * size;
		return new GeoPoint(x, y);
	}

	public static GeoLatLng fromPixelToLatLng(GeoPoint pixel, int zoom) {
		double size = 256.0 * (1L << zoom);
		double lng = pixel.x / size * 360.0 - 180.0;
		double n = Math.PI * (1 - 2 * pixel.y / size);
		double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new GeoLatLng(lat, lng);
	}
}
