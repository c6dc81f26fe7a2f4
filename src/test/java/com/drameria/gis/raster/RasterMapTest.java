/*
 * Robolectric tests for the licence check on RasterMap and for MapTileDownloadManager, which
 * fetches a tile on first request, reports progress, hands the tile to its listener and then
 * serves it from its cache.
 */
package com.drameria.gis.raster;

import com.drameria.gis.drawing.IImage;
import com.drameria.gisengine.IntRect;
import com.drameria.licence.InvalidLicenceException;
import com.eltevan.testutil.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** The raster map is behind the licence check; its tile manager works behind it. */
@RunWith(RobolectricTestRunner.class)
public class RasterMapTest {

	@Test(expected = InvalidLicenceException.class)
	public void rasterMapRefusedWithoutLicence() throws Exception {
		new RasterMap(512, 512, null);
	}

	@Test
	public void tilesAreFetchedHandedToListenerAndThenServedFromCache() throws Exception {
		Host.start();
		LinkedBlockingQueue<Object[]> ready = new LinkedBlockingQueue<>();
		LinkedBlockingQueue<int[]> progress = new LinkedBlockingQueue<>();
		MapTileDownloadManager m = new MapTileDownloadManager((done, total) -> progress.add(new int[] {done, total}));
		m.listener = (r, img) -> ready.add(new Object[] {r, img});

		// Both calls return the TILE_DOWNLOADING marker at once while the fetch goes on.
		assertSame(MapTileDownloadManager.TILE_DOWNLOADING, m.loadCachedTile(12, 3, 5, 4));
		assertSame(MapTileDownloadManager.TILE_DOWNLOADING, m.loadTile(12, 3, 5, 4));
		Object[] got = ready.poll(20, TimeUnit.SECONDS);
		assertNotNull("tile not delivered", got);
		IntRect r = (IntRect) got[0];
		// The listener's IntRect carries the four request arguments as left, top, right, bottom.
		assertArrayEquals(new int[] {12, 3, 5, 4}, new int[] {r.left, r.top, r.right, r.bottom});
		IImage tile = (IImage) got[1];
		assertEquals(256, tile.getWidth());
		// The expected colour is the hash of /tiles/12/4/3/5.png, which pins the path requested
		// for arguments 12, 3, 5, 4.
		assertEquals(0xFF000000 | "/tiles/12/4/3/5.png".hashCode(), tile.getRGB()[256 * 100 + 100]);
		int[] last = null;
		// Keeps only the last progress report, which must show done equal to total.
		for (int[] p; (p = progress.poll()) != null;) {
			last = p;
		}
		assertNotNull("the downloading listener heard no progress", last);
		assertEquals(last[1], last[0]);

		assertSame(tile, m.loadCachedTile(12, 3, 5, 4));
		// A cache hit returns the same image and does not notify the listener again within 300 ms.
		assertNull(ready.poll(300, TimeUnit.MILLISECONDS));
		assertNull("an unasked tile is absent", m.loadTile(12, 4, 5, 4));
	}
}
