/*
 * Tests MapLayer's projection, a layer's centre-relative pixels with panning, encoded polyline
 * decoding, GeoBounds intersection and a zero geodesic distance.
 */
package com.drameria.gis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drameria.gis.geometry.GeoBounds;
import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.gis.geometry.GeoPoint;
import com.drameria.gis.geometry.GeoPolyline;
import com.drameria.gis.drawing.IGraphics;

import org.junit.Test;

public class GeoMathTest {

	@Test(timeout = 2000)
	public void mercatorProjectionRoundTrip() {
		// At zoom 0 the world is 256 pixels wide, so latitude 0, longitude 0 lands at its centre
		// (128, 128).
		GeoPoint p = MapLayer.fromLatLngToPixel(new GeoLatLng(0, 0), 0);
		assertEquals(128, p.x, 1e-9);
		assertEquals(128, p.y, 1e-9);
		// 85.0511287798 is the Mercator latitude limit, so with longitude -180 it maps to pixel
		// (0, 0) at zoom 1.
		p = MapLayer.fromLatLngToPixel(new GeoLatLng(85.0511287798, -180), 1);
		assertEquals(0, p.x, 1e-6);
		assertEquals(0, p.y, 1e-6);
		GeoLatLng beijing = new GeoLatLng(39.9042, 116.4074);
		GeoLatLng back = MapLayer.fromPixelToLatLng(MapLayer.fromLatLngToPixel(beijing, 18), 18);
		assertEquals(beijing.lat(), back.lat(), 1e-9);
		assertEquals(beijing.lng(), back.lng(), 1e-9);
		back = MapLayer.fromPixelToLatLng(MapLayer.fromLatLngToPixel(new GeoLatLng(45.0, 10), 18), 18);
		assertEquals(45.0, back.lat(), 1e-9);
	}

	@Test
	public void layerPixelsAreRelativeToItsCentre() {
		MapLayer layer = new MapLayer(256, 256) {
			public void paint(IGraphics g) {
			}

			public void paint(IGraphics g, int x, int y) {
			}
		};
		GeoLatLng c = new GeoLatLng(31.2304, 121.4737);
		// Centred on c at zoom 10, c sits at the middle of the 256 x 256 layer; panDirection(10,
		// -20) then moves it by the same offset to (138, 108).
		layer.setCenter(c, 10);
		GeoPoint p = layer.fromLatLngToMapPixel(c);
		assertEquals(128, p.x, 1e-6);
		assertEquals(128, p.y, 1e-6);
		layer.panDirection(10, -20);
		p = layer.fromLatLngToMapPixel(c);
		assertEquals(138, p.x, 1e-6);
		assertEquals(108, p.y, 1e-6);
		assertTrue(layer.isPointVisible(c));
		GeoLatLng corner = layer.fromMapPixelToLatLng(new GeoPoint(0, 0));
		// A point 0.01 degree north of the top-left corner is above the view, so it is not
		// visible.
		assertFalse(layer.isPointVisible(new GeoLatLng(corner.lat() + 0.01, corner.lng())));
	}

	@Test
	public void encodedPolylineDecodes() {
		// Only the vertex count, the first and last vertex, one level and numLevels are asserted.
		GeoPolyline line = GeoPolyline.fromEncoded(0, 3, 1.0, "_p~iF~ps|U_ulLnnqC_mqNvxq`@", 4, "PHP");
		assertEquals(3, line.getVertexCount());
		assertEquals(38.5, line.getVertex(0).lat(), 1e-5);
		assertEquals(-120.2, line.getVertex(0).lng(), 1e-5);
		assertEquals(43.252, line.getVertex(2).lat(), 1e-5);
		assertEquals(-126.453, line.getVertex(2).lng(), 1e-5);
		assertEquals(9, line.getLevel(1));
		assertEquals(4, line.numLevels);
	}

	@Test
	public void boundsIntersect() {
		GeoBounds tile = new GeoBounds(512, 256, 256, 256);
		assertTrue(tile.intersects(700, 300, 100, 100));
		assertFalse(tile.intersects(768, 300, 100, 100));
		// Tile x 512 to 768, y 256 to 512 cut by x 552 to 1552, y 200 to 300 leaves x 552 to 768
		// (width 216) and y 256 to 300 (height 44), centre x 660; the box at x 768 above only
		// touches the tile's edge.
		GeoBounds clip = tile.createIntersection(new GeoBounds(552, 200, 1000, 100));
		assertEquals(552, clip.getX(), 0);
		assertEquals(256, clip.getY(), 0);
		assertEquals(216, clip.getWidth(), 0);
		assertEquals(44, clip.getHeight(), 0);
		assertEquals(660, clip.getCenterX(), 0);
	}

	@Test
	public void sphericalDistanceFromAPointToItselfIsZero() {
		GeoLatLng p = new GeoLatLng(-30.75, 150.0);
		assertEquals(0, new com.drameria.gisengine.Geodesic(1, 2).distance(p, p), 0);
	}
}
