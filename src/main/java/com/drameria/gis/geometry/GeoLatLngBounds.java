/*
 * Specialises GeoBounds to longitude and latitude, with constructors from corners or raw values
 * and helpers that speak GeoLatLng.
 */
package com.drameria.gis.geometry;

/**
 * A longitude/latitude box: x is the west longitude, y the south latitude.
 */
public class GeoLatLngBounds extends GeoBounds {

	public GeoLatLngBounds() {
	}

	public GeoLatLngBounds(GeoLatLngBounds bounds) {
		super(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	public GeoLatLngBounds(GeoLatLng sw, GeoLatLng ne) {
		// Example: south-west lat 30, lng 120 and north-east lat 32, lng 122 give x 120, y 30,
		// width 2, height 2.
		super(sw.lng(), sw.lat(), ne.lng() - sw.lng(), ne.lat() - sw.lat());
	}

	public GeoLatLngBounds(double lng, double lat, double width, double height) {
		super(lng, lat, width, height);
	}

	public GeoLatLng getCenter() {
		// GeoLatLng takes latitude first, so the y centre is passed before the x centre.
		return new GeoLatLng(getCenterY(), getCenterX());
	}

	/**
	 * Edges count as inside.
	 */
	public boolean containsLatLng(GeoLatLng latLng) {
		return latLng.lng() >= x && latLng.lng() <= x + width
				&& latLng.lat() >= y && latLng.lat() <= y + height;
	}
}
