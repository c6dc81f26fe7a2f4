/*
 * Base for maps that draw into an offscreen image: the constructor checks the licence, allocates
 * the image and its graphics, and the view setters keep child layers on the same centre and zoom.
 * setCenter and setScreenSize change state while holding lock and then call the subclass's redraw,
 * so both redraw with the lock held; panTo goes through setCenter.
 */
package com.drameria.gis;

import com.drameria.drawing.geometry.Rectangle;
import com.drameria.gis.drawing.IGraphics;
import com.drameria.gis.drawing.IImage;
import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.gis.geometry.GeoPoint;
import com.drameria.gisengine.LicenceChecker;
import com.drameria.licence.InvalidLicenceException;

import java.util.Vector;

/**
 * A map drawn into a map image (the canvas, width x height) that can be larger than the screen,
 * which sits inside it. Child layers follow the map's centre and zoom. Building one checks the
 * DigitalMap licence.
 */
public abstract class DigitalMap extends MapLayer {

	/**
	 * Guards view changes and the redraw that follows; setCenter takes it before the layers
	 * vector.
	 */
	protected final Object lock = new Object();

	protected int mapType;

	protected final Rectangle canvasSize;

	/**
	 * The screen starts as large as the canvas; setScreenSize makes it smaller.
	 */
	protected final Rectangle screenSize;

	protected final IImage mapImage;

	protected final IGraphics graphics;

	/**
	 * Holds the MapLayer children; setCenter walks it while synchronized on the vector itself.
	 */
	protected final Vector layers = new Vector();

	public DigitalMap(int width, int height) throws InvalidLicenceException {
		super(width, height);
		// Runs after super but before the image is made, so a failed check throws
		// InvalidLicenceException without allocating the canvas.
		LicenceChecker.verifyLicence();
		canvasSize = new Rectangle(0, 0, width, height);
		screenSize = new Rectangle(0, 0, width, height);
		mapImage = getAbstractGraphicsFactory().createImage(width, height);
		graphics = mapImage.getGraphics();
	}

	/**
	 * Index of the 256-pixel tile holding the point, as x and y.
	 */
	public GeoPoint fromLatLngToTile(double lat, double lng, int zoom) {
		GeoPoint p = fromLatLngToPixel(new GeoLatLng(lat, lng), zoom);
		// Example: at zoom 1, lat 0, lng 0 is world pixel (256, 256), which is tile (1, 1).
		return new GeoPoint(Math.floor(p.x / 256), Math.floor(p.y / 256));
	}

	public void panTo(GeoLatLng latLng) {
		// Keeps the current zoom and moves only the centre.
		setCenter(latLng, zoom);
	}

	@Override
	public void setCenter(GeoLatLng center, int zoom) {
		// Lock order is lock, then layers; code that takes both has to keep that order or the two
		// threads can block each other.
		synchronized (lock) {
			super.setCenter(center, zoom);
			synchronized (layers) {
				for (int i = 0; i < layers.size(); i++) {
					((MapLayer) layers.get(i)).setCenter(center, zoom);
				}
			}
			redraw();
		}
	}

	/**
	 * The canvas keeps its size; only the screen inside it changes.
	 */
	@Override
	public void setScreenSize(int width, int height) {
		// Unlike MapLayer.setScreenSize, mapWidth and mapHeight are left as they were and
		// onViewChanged is not called.
		synchronized (lock) {
			screenSize.width = width;
			screenSize.height = height;
			redraw();
		}
	}

	/**
	 * Draws the map image again for the current centre, zoom and screen.
	 */
	protected abstract void redraw();
}
