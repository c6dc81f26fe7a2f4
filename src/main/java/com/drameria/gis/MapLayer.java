/*
 * Converts between latitude/longitude, world pixels and layer pixels, and keeps the view state of
 * centre, zoom and size that subclasses draw from. World pixels come from the static Mercator pair
 * fromLatLngToPixel and fromPixelToLatLng; layer pixels shift those so the centre sits at
 * (mapWidth / 2, mapHeight / 2). Every view change calls onViewChanged, which subclasses can
 * override to react.
 */
package com.drameria.gis;

import com.drameria.gis.drawing.AbstractGraphicsFactory;
import com.drameria.gis.drawing.AndroidGraphicsFactory;
import com.drameria.gis.drawing.IGraphics;
import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.gis.geometry.GeoPoint;
import com.drameria.util.MathEx;

/**
 * Base of all map layers: a view of mapWidth x mapHeight pixels centred on a point at a zoom
 * level. The world is a spherical Mercator square of 256 * 2^zoom pixels, (0,0) at 180W, 85N.
 */
public abstract class MapLayer {

	/**
	 * One factory shared by every layer, and used by DigitalMap and MapTileDownloadManager when
	 * they create images.
	 */
	private static final AbstractGraphicsFactory abstractGraphicsFactory = new AndroidGraphicsFactory();

	/**
	 * Lock held while the layer draws.
	 */
	protected final Object drawLock = new Object();

	protected int zoom = 0;

	protected GeoLatLng center = new GeoLatLng(0, 0);

	protected int mapWidth;

	protected int mapHeight;

	public MapLayer(int width, int height) {
		mapWidth = width;
		mapHeight = height;
	}

	/**
	 * The platform's graphics factory: Android's.
	 */
	public static AbstractGraphicsFactory getAbstractGraphicsFactory() {
		return abstractGraphicsFactory;
	}

	public static GeoPoint fromLatLngToPixel(GeoLatLng latLng, int zoom) {
		// Shifting 1L keeps the size exact in long, so zoom levels above 30 do not overflow int.
		double size = 256.0 * (1L << zoom);
		double sinLat = MathEx.sin(MathEx.toRadians(latLng.lat()));
		// Example at zoom 0, a 256-pixel world: lng 90 gives x 192 and lat 0 gives y 128. At
		// latitude 90 or -90 the log argument is infinite or zero, so y comes out infinite.
		double x = (latLng.lng() + 180) / 360 * size;
		double y = (0.5 - MathEx.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * size;
		return new GeoPoint(x, y);
	}

	public static GeoLatLng fromPixelToLatLng(GeoPoint point, int zoom) {
		double size = 256.0 * (1L << zoom);
		double lng = point.x / size * 360 - 180;
		double n = Math.PI * (1 - 2 * point.y / size);
		// Inverse of fromLatLngToPixel: (e^n - e^-n) / 2 is sinh n and latitude is its arctangent;
		// y = size / 2 gives n = 0 and latitude 0.
		double lat = MathEx.toDegrees(MathEx.atan((MathEx.exp(n) - MathEx.exp(-n)) / 2));
		return new GeoLatLng(lat, lng);
	}

	public int getZoom() {
		return zoom;
	}

	public GeoLatLng getCenter() {
		return center;
	}

	public int getMapWidth() {
		return mapWidth;
	}

	public int getMapHeight() {
		return mapHeight;
	}

	public void setCenter(GeoLatLng center, int zoom) {
		this.center = new GeoLatLng(center);
		this.zoom = zoom;
		onViewChanged();
	}

	public void setScreenSize(int width, int height) {
		mapWidth = width;
		mapHeight = height;
		onViewChanged();
	}

	/**
	 * Moves the content by (dx, dy) pixels, so the centre moves the other way.
	 */
	public void panDirection(int dx, int dy) {
		// Works in world pixels at the current zoom: dx = 10 moves the centre 10 pixels west, so
		// the content appears shifted right.
		GeoPoint pt = fromLatLngToPixel(center, zoom);
		pt.x -= dx;
		pt.y -= dy;
		center = fromPixelToLatLng(pt, zoom);
		onViewChanged();
	}

	/**
	 * Pixel position in this layer, (0,0) at its top left.
	 */
	public GeoPoint fromLatLngToMapPixel(GeoLatLng latLng) {
		GeoPoint c = fromLatLngToPixel(center, zoom);
		GeoPoint p = fromLatLngToPixel(latLng, zoom);
		// Integer halves: a width of 255 puts the centre at x 127.
		p.x = p.x - c.x + mapWidth / 2;
		p.y = p.y - c.y + mapHeight / 2;
		return p;
	}

	public GeoLatLng fromMapPixelToLatLng(GeoPoint point) {
		GeoPoint c = fromLatLngToPixel(center, zoom);
		return fromPixelToLatLng(new GeoPoint(point.x + c.x - mapWidth / 2,
				point.y + c.y - mapHeight / 2), zoom);
	}

	public boolean isPointVisible(GeoLatLng latLng) {
		GeoPoint p = fromLatLngToMapPixel(latLng);
		// Same half-open test as Rectangle.contains, so x = mapWidth counts as outside.
		return p.x >= 0 && p.y >= 0 && p.x < mapWidth && p.y < mapHeight;
	}

	/**
	 * Called after the centre, zoom or size changed.
	 */
	protected void onViewChanged() {
	}

	public abstract void paint(IGraphics graphics);

	public abstract void paint(IGraphics graphics, int x, int y);
}
