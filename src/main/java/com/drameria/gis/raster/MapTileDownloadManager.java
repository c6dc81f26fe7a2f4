/*
 * Tracks map tiles through four tables: queue holds IntRects waiting for a worker, requested holds
 * keys queued or loading, cache holds downloaded bytes and images holds decoded or rendered tiles.
 * loadCachedTile queues a missing tile and wakes the workers; workers take tiles with takeNextTile
 * and report back through the static helpers and TileStore.putTile, which also notifies listener.
 * An IntRect here carries a tile's sequence, x, y and zoom in left, top, right and bottom.
 */
package com.drameria.gis.raster;

import com.drameria.collections.Hashtable;
import com.drameria.gis.MapDirection;
import com.drameria.gis.MapLayer;
import com.drameria.gis.drawing.IGraphics;
import com.drameria.gis.drawing.IImage;
import com.drameria.gisengine.ImageListener;
import com.drameria.gisengine.IntRect;
import com.drameria.gisengine.RouteTileReader;
import com.drameria.gisengine.TileDownloadWorker;
import com.drameria.gisengine.TileFetchWorker;

import java.util.Vector;

/**
 * Tile queue and cache. Asked-for tiles are queued; two TileFetchWorkers download them and a
 * TileDownloadWorker renders the route tiles (sequence 198). Each finished tile is stored and
 * handed to listener. Tiles are keyed "sequence|x|y|zoom".
 */
public class MapTileDownloadManager {

	/**
	 * Given for a tile that is on its way.
	 */
	public static final IImage TILE_DOWNLOADING = solid(0xE8E8E8);

	/**
	 * Stored for a tile that could not be had.
	 */
	public static final IImage TILE_NOT_AVAIABLE = solid(0xC0C0C0);

	/**
	 * Told of each stored tile from putTile; while null nobody is told.
	 */
	public ImageListener listener = null;

	/**
	 * Given to the tile readers for their progress.
	 */
	public IMapDownloadingListener downloadingListener = null;

	public final TileStore tileStore = new TileStore();

	/**
	 * Decoded or rendered tiles by key; loadTile also fills it from cache on first use.
	 */
	private final Hashtable images = new Hashtable(64);

	/**
	 * Raw downloaded image bytes by key, filled through cacheTile; save and restore copy this
	 * table only.
	 */
	private final Hashtable cache = new Hashtable(256);

	/**
	 * Snapshot made by save; until then restore does nothing.
	 */
	private Hashtable saved = null;

	/**
	 * Oldest-first list of tiles waiting for a worker; its monitor also covers the matching put
	 * into requested in loadCachedTile.
	 */
	private final Vector queue = new Vector();

	/**
	 * Keys of tiles queued or loading.
	 */
	private final java.util.Hashtable requested = new java.util.Hashtable();

	private final Object controlLock = new Object();

	private final Hashtable controlTiles = new Hashtable(64);

	private final RouteTileReader routeReader = new RouteTileReader();

	/**
	 * Volatile because workers read it through getLatestZoom while callers of loadTile write it.
	 */
	private volatile int zoom = 0;

	private final TileFetchWorker[] workers;

	public MapTileDownloadManager() {
		this(null);
	}

	/**
	 * The downloading listener is set before the workers hand it to their readers.
	 */
	public MapTileDownloadManager(IMapDownloadingListener downloadingListener) {
		this.downloadingListener = downloadingListener;
		// All three workers are started here; the third is a TileDownloadWorker, the others
		// TileFetchWorkers.
		TileFetchWorker[] workers = new TileFetchWorker[] {
				new TileFetchWorker(this, this, "tile 1", null),
				new TileFetchWorker(this, this, "tile 2", null),
				new TileDownloadWorker(this, this, null) };
		for (int i = 0; i < workers.length; i++) {
			workers[i].start();
		}
		this.workers = workers;
	}

	/**
	 * Stores finished tiles and hands them to the listener.
	 */
	public class TileStore {

		public void putTile(IntRect tile, IImage image) {
			// The key is built from the IntRect fields in the same sequence, x, y, zoom order that
			// loadCachedTile fills them, so loadTile finds the stored tile.
			images.put(key(tile.left, tile.top, tile.right, tile.bottom), image);
			if (listener != null) {
				listener.onImageReady(tile, image);
			}
		}
	}

	/**
	 * The tile if it is here, TILE_DOWNLOADING if it is on its way, else null.
	 */
	public IImage loadTile(int sequence, int x, int y, int zoom) {
		// Recorded on every call, hit or miss, for getLatestZoom.
		this.zoom = zoom;
		String key = key(sequence, x, y, zoom);
		IImage image = (IImage) images.get(key);
		byte[] png = (byte[]) cache.get(key);
		// Cached bytes are decoded once and kept in images; bytes that are no image make the
		// Android factory throw IllegalArgumentException out of this call.
		if (image == null && png != null) {
			image = MapLayer.getAbstractGraphicsFactory().createImage(png, 0, png.length);
			images.put(key, image);
		}
		// Still missing but queued or loading gives the placeholder, which also stops
		// loadCachedTile from queueing it again.
		if (image == null && requested.containsKey(key)) {
			image = TILE_DOWNLOADING;
		}
		return image;
	}

	/**
	 * As loadTile, but a tile that is not here is asked for (TILE_DOWNLOADING).
	 */
	public IImage loadCachedTile(int sequence, int x, int y, int zoom) {
		IImage image = loadTile(sequence, x, y, zoom);
		if (image == null) {
			IntRect tile = new IntRect();
			tile.left = sequence;
			tile.top = x;
			tile.right = y;
			tile.bottom = zoom;
			// Key and queue entry are added under the queue lock, so takeNextTile never hands out
			// a tile that is not yet marked requested.
			synchronized (queue) {
				requested.put(key(sequence, x, y, zoom), tile);
				queue.addElement(tile);
			}
			// Every worker is woken, the route renderer included.
			for (int i = 0; i < workers.length; i++) {
				workers[i].wakeUp();
			}
			image = TILE_DOWNLOADING;
		}
		return image;
	}

	public MapDirection getDirection() {
		return routeReader.getRouteDirection();
	}

	/**
	 * Route tiles of an earlier direction are dropped.
	 */
	public void setDirection(MapDirection direction) {
		routeReader.setRouteDirection(direction);
		// Walks backwards so a removal does not shift the entries still to visit; only decoded
		// tiles go, while cached bytes and requested keys stay.
		for (int i = images.size() - 1; i >= 0; i--) {
			Object key = images.keyAt(i);
			if (((String) key).startsWith("198|")) {
				images.remove(key);
			}
		}
	}

	/**
	 * Keeps a copy of the downloaded tiles, for restore.
	 */
	public void save() {
		// A new table each time, so a second save replaces the first snapshot.
		saved = new Hashtable(256);
		for (int i = 0; i < cache.size(); i++) {
			saved.put(cache.keyAt(i), cache.elementAt(i));
		}
	}

	/**
	 * Puts the tiles kept by save back into the download cache.
	 */
	public void restore() {
		if (saved != null) {
			for (int i = 0; i < saved.size(); i++) {
				// Merges: saved entries overwrite current ones with the same key, and tiles cached
				// since save stay.
				cache.put(saved.keyAt(i), saved.elementAt(i));
			}
		}
	}

	public static IntRect takeNextTile(MapTileDownloadManager m) {
		synchronized (m.queue) {
			// Oldest first; null when nothing is waiting.
			return m.queue.isEmpty() ? null : (IntRect) m.queue.remove(0);
		}
	}

	public static void markTileLoading(MapTileDownloadManager m, IntRect tile) {
		// Keeps loadTile answering TILE_DOWNLOADING while a worker handles the tile.
		m.requested.put(key(tile.left, tile.top, tile.right, tile.bottom), tile);
	}

	public static void markTileLoaded(MapTileDownloadManager m, String key) {
		// From here on loadTile no longer reports the tile as on its way; it returns the stored
		// image, or null if none was stored.
		m.requested.remove(key);
	}

	public static void cacheTile(MapTileDownloadManager m, String key, byte[] png) {
		// Only bytes are kept; loadTile decodes them on first use.
		m.cache.put(key, png);
	}

	public static IMapDownloadingListener getDownloadingListener(MapTileDownloadManager m) {
		return m.downloadingListener;
	}

	/**
	 * Lock of the route tiles waiting to be rendered (getControlTiles).
	 */
	public static Object getControlLock(MapTileDownloadManager m) {
		return m.controlLock;
	}

	public static Hashtable getControlTiles(MapTileDownloadManager m) {
		return m.controlTiles;
	}

	/**
	 * The route tile reader.
	 */
	public static MapTileAbstractReader getRouteReader(MapTileDownloadManager m) {
		return m.routeReader;
	}

	/**
	 * The zoom of the latest tile asked for.
	 */
	public static int getLatestZoom(MapTileDownloadManager m) {
		return m.zoom;
	}

	/**
	 * Example: sequence 198, x 3, y 5, zoom 4 give the key "198|3|5|4".
	 */
	private static String key(int sequence, int x, int y, int zoom) {
		return sequence + "|" + x + "|" + y + "|" + zoom;
	}

	private static IImage solid(int rgb) {
		// 256 by 256 to match a tile; setColor makes the fill opaque.
		IImage image = MapLayer.getAbstractGraphicsFactory().createImage(256, 256);
		IGraphics g = image.getGraphics();
		g.setColor(rgb);
		g.fillRect(0, 0, 256, 256);
		return image;
	}
}
