/*
 * Builds an L-shaped route from three tile-pixel positions converted to latitude and longitude. It
 * checks that the reader returns no tile until a route is set. It then checks that pixels on both
 * legs are drawn with alpha 160, strong green and weak red, and that pixels beside the legs, past
 * their end or far away stay fully transparent.
 */
package com.drameria.gisengine;

import com.drameria.gis.MapDirection;
import com.drameria.gis.MapLayer;
import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.gis.geometry.GeoPoint;
import com.drameria.gis.geometry.GeoPolyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** A route drawn into a route tile. */
@RunWith(RobolectricTestRunner.class)
public class RouteTileReaderTest {

	@Test
	public void routeLineShowsWhereTheRoutePassesOnly() {
		int tx = 26000, ty = 13000, zoom = 15;
		// An L: along y = 100 from x = 20 to x = 200, then down to y = 230 (tile pixels).
		GeoLatLng[] pts = {at(tx, ty, 20, 100, zoom), at(tx, ty, 200, 100, zoom), at(tx, ty, 200, 230, zoom)};
		MapDirection d = new MapDirection();
		d.polyline = new GeoPolyline(pts, 0x0000FF, 4, 1);
		d.routes = new MapDirection.MapRoute[] {new MapDirection.MapRoute()};
		d.routes[0].steps = new MapDirection.MapStep[] {new MapDirection.MapStep()};
		d.routes[0].steps[0].lastLatLng = pts[2];

		RouteTileReader reader = new RouteTileReader();
		// With no route set, renderTile returns null rather than an empty tile.
		assertNull(reader.renderTile(tx, ty, zoom));
		reader.setRouteDirection(d);
		int[] px = reader.renderTile(tx, ty, zoom).getRGB();

		// (150,101) lies one pixel off the horizontal leg's centre line and (199,200) one pixel
		// off the vertical leg's, so the drawn line must be wider than one pixel.
		for (int[] on : new int[][] {{100, 100}, {150, 101}, {200, 160}, {199, 200}}) {
			// Pixels are row-major in a 256-wide tile: index y·256 + x.
			int p = px[on[1] * 256 + on[0]];
			assertEquals("alpha at " + on[0] + "," + on[1], 160, p >>> 24);
			assertTrue("green at " + on[0] + "," + on[1], (p >> 8 & 255) > 200 && (p >> 16 & 255) < 100);
		}
		// These points lie 40 pixels above and below the first leg, 40 pixels past the corner at x
		// = 200, inside the L and in the tile's corner.
		for (int[] off : new int[][] {{100, 60}, {100, 140}, {240, 100}, {150, 200}, {5, 5}})
			assertEquals("clear at " + off[0] + "," + off[1], 0, px[off[1] * 256 + off[0]] >>> 24);
	}

	private static GeoLatLng at(int tx, int ty, int x, int y, int zoom) {
		// Tile pixel to world pixel is tile·256 + x; the extra 0.5 aims at the pixel's centre. For
		// example, x = 20 gives 26000·256 + 20.5 = 6656020.5.
		return MapLayer.fromPixelToLatLng(new GeoPoint(tx * 256 + x + 0.5, ty * 256 + y + 0.5), zoom);
	}
}
