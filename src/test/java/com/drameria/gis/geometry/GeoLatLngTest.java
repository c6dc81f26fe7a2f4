/*
 * Tests GeoLatLng distances in kilometres, normalizing of unvalidated coordinates, and URL
 * formatting.
 */
package com.drameria.gis.geometry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoLatLngTest {

	@Test(timeout = 2000)
	public void geodesicDistanceBetweenTwoKnownPlaces() {
		GeoLatLng beijing = new GeoLatLng(39.9042, 116.4074);
		GeoLatLng shanghai = new GeoLatLng(31.2304, 121.4737);
		assertEquals(1067, GeoLatLng.distance(beijing, shanghai), 5); // kilometres
		assertEquals(0, beijing.distanceFrom(new GeoLatLng(beijing)), 1e-6);
		// an eighth of the equator, where the arctangent sees 1
		assertEquals(6378.137 * Math.PI / 4, GeoLatLng.distance(new GeoLatLng(0, 0), new GeoLatLng(0, 45)), 0.001);
	}

	@Test
	public void unvalidatedCoordinatesAreNormalized() {
		// With validation off, latitude 95 is clamped to 90 and longitude -370 wraps by 360 to
		// -10.
		GeoLatLng p = new GeoLatLng(95, -370, false);
		assertEquals(90, p.lat(), 0);
		assertEquals(-10, p.lng(), 0);
	}

	@Test
	public void urlValueRoundsSouthAndWestToNearest() {
		// Two decimals: -33.8688 gives -33.87 and 39.9042 gives 39.9, with the trailing zero
		// dropped.
		assertEquals("-33.87,-151.21", new GeoLatLng(-33.8688, -151.2093).toUrlValue(2));
		assertEquals("39.9,116.41", new GeoLatLng(39.9042, 116.4074).toUrlValue(2));
	}
}
