/*
 * Latitude/longitude point stored in GeoPoint fields, with x as longitude and y as latitude. Input
 * that is not marked validated is wrapped and clamped before it is stored. Distances go through
 * Geodesic, and equality compares the raw coordinates.
 */
package com.drameria.gis.geometry;

import com.drameria.gisengine.Geodesic;
import com.drameria.util.MathEx;

public class GeoLatLng extends GeoPoint {
	
	/**
	 * If this is false, then lat/lng coords will be
	 * normalized before the location is set.
	 */
	private boolean validated = true;

	public GeoLatLng() {
	}

	public GeoLatLng(double y, double x) {
		this(y, x, true);
	}
	
	/**
	 * When validated is false, longitude is wrapped into [-180, 180) and latitude is clamped to
	 * [-90, 90]; for example (95, 540) gives lng 540-360=180, which is shifted to -180, and lat
	 * 90.
	 */
	public GeoLatLng(double y, double x, boolean validated) {
		this.validated = validated;
		if (!validated) {
			double lat = y;
			// The cast truncates x before the integer division, so only whole turns are removed
			// and the fraction is kept: 370.5 becomes 10.5.
			double lng = x - ((int) x / 360) * 360;

			if (lng < 0) {
				lng += 360;
			}

			if (lat < -90) {
				lat = -90;
			} else if (-90 <= lat && lat < 90) {
			} else if (90 <= lat) {
				lat = 90;
			}

			// Values from 180 up to below 360 are shifted down one turn into the western range.
			if (0 <= lng && lng < 180) {
			} else {
				lng -= 360;
			}

			setLocation(lng, lat);
		} else {
			setLocation(x, y);
		}
	}

	public GeoLatLng(GeoLatLng gLatLng) {
		this(gLatLng.lat(), gLatLng.lng());
	}

	public static double distance(GeoLatLng gLatLng, GeoLatLng otherGLatLng) {
		return new Geodesic(2, 2).distance(gLatLng, otherGLatLng);
	}

	public double distanceFrom(GeoLatLng otherGLatLng) {
		return new Geodesic(2, 2).distance(this, otherGLatLng);

	}

	public boolean equals(Object obj) {
		boolean equals;
		if (obj instanceof GeoLatLng) {
			GeoLatLng other = (GeoLatLng) obj;
			equals = getX() == other.getX() && getY() == other.getY();
		} else {
			equals = super.equals(obj);
		}
		return equals;
	}

	public double lat() {
		return y;
	}

	public double latRadians() {
		return MathEx.toRadians(y);
	}

	public double lng() {
		return x;
	}

	public double lngRadians() {
		return MathEx.toRadians(x);
	}

	/**
	 * Negative decimals fall back to 6. Adding 0.5 and then flooring rounds halves upward; for
	 * example lat 12.346 with decimals 2 gives floor(1234.6+0.5)/100 = 12.35. The output puts lat
	 * first, unlike GeoPoint.toString.
	 */
	public String toUrlValue(int decimals) {
		double lat = y;
		double lng = x;
		if (decimals < 0) {
			decimals = 6;
		}

		// For example: decimals == 2 then factor = 10 ^ 2 = 100 and
		// then we multiply the number by 100, round it and then divide the
		// rounded number by 100.
		long factor = 1;
		for (int i = 0; i < decimals; i++) {
			factor *= 10;
		}

		lat = lat * factor + 0.5;
		lat = Math.floor(lat) / factor;
		lng = lng * factor + 0.5;
		lng = Math.floor(lng) / factor;
		return lat + "," + lng;
	}
}
