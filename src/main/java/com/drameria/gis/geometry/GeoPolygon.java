package com.drameria.gis.geometry;

import com.drameria.gisengine.PolylineCodec;

import java.util.Vector;

/**
 * A polygon defined by a sequence of vertices, which can also be
 * decoded from an encoded string of points and levels.
 */
public final class GeoPolygon {

	private double opacity;

	/**
	 * The bounds of the Polygon.
	 */
	private GeoLatLngBounds bounds = null;

	private int color;

	private double fillOpacity;

	/**
	 * An array of zoom levels, one for each point in the
	 * Polygon.
	 */
	private int[] levels;

	private int numLevels;

	/**
	 * The sequence of vertices in the polygon.
	 */
	private GeoLatLng[] points = null;

	private boolean visible = true; // true by default, false if
										// hide()


	private int weight;

	private int zoomFactor;

	private int zoomLevelOffset;

	/**
	 * Creates an empty polygon.
	 */
	public GeoPolygon() {
	}

	/**
	 * The points array is new, but its GeoLatLng elements are shared with the source polygon.
	 */
	public GeoPolygon(GeoPolygon polygon) {
		if (polygon.points != null) {
			points = new GeoLatLng[polygon.points.length];
			System
					.arraycopy(polygon.points, 0, this.points, 0,
							this.points.length);
			// Assumes levels is non-null whenever points is; otherwise this throws
			// NullPointerException.
			levels = new int[polygon.levels.length];
			for (int i = 0; i < levels.length; ++i) {
				levels[i] = polygon.levels[i];
			}
			bounds = new GeoLatLngBounds(polygon.bounds);
		}
		color = polygon.color;
		opacity = polygon.opacity;
		weight = polygon.weight;
		zoomFactor = polygon.zoomFactor;
		fillOpacity = polygon.fillOpacity;
		numLevels = polygon.numLevels;
		zoomLevelOffset = polygon.zoomLevelOffset;
		visible = polygon.visible;
	}

	/**
	 * Creates a polygon with the specified points, color,
	 * weight, opacity, zoom factor and fill opacity.
	 */
	public GeoPolygon(GeoLatLng[] points, int color, int weight,
			double opacity, int zoomFactor, double fillOpacity) {

		if (null != points) {
			// Copy the points in case someone changes them.
			this.points = new GeoLatLng[points.length];
			System.arraycopy(points, 0, this.points, 0, points.length);
			// One level per point, all zero until fromEncoded replaces them.
			levels = new int[points.length];

			for (int i = 0; i < levels.length; ++i) {
				levels[i] = 0;
			}

			double minLat = 0, minLng = 0, maxLat = 0, maxLng = 0;
			GeoLatLng[] p = this.points;
			// The else-if is enough, because a value above the running max cannot also be below
			// the running min. An empty array leaves the bounds at (0,0)-(0,0), and a null element
			// throws.
			for (int i = 0; i < p.length; ++i) {
				if (i == 0) {
					maxLat = minLat = p[i].lat();
					maxLng = minLng = p[i].lng();
				} else {
					if (p[i].lat() > maxLat) {
						maxLat = p[i].lat();
					} else if (p[i].lat() < minLat) {
						minLat = p[i].lat();
					}
					if (p[i].lng() > maxLng) {
						maxLng = p[i].lng();
					} else if (p[i].lng() < minLng) {
						minLng = p[i].lng();
					}
				}
			}
			GeoLatLng sw = new GeoLatLng(minLat, minLng);
			GeoLatLng ne = new GeoLatLng(maxLat, maxLng);
			bounds = new GeoLatLngBounds(sw, ne);
		}

		this.color = color;
		this.opacity = opacity;
		this.weight = weight;
		this.zoomFactor = zoomFactor;
		this.fillOpacity = fillOpacity;

		// fromEncoded overwrites numLevels and zoomLevelOffset after construction.
		this.numLevels = 1;
		this.zoomLevelOffset = 0;
		visible = true;
	}

	/**
	 * Creates a Polygon from an encoded string of points
	 * and an encoded string of levels.
	 */
	public static GeoPolygon fromEncoded(int color, int weight,
			double opacity, int zoomFactor, double fillOpacity,
			String encodedPoints, int numLevels, String encodedLevels,
			int zoomLevelOffset) {

		// copyInto throws ArrayStoreException if the decoded vector holds anything other than
		// GeoLatLng.
		Vector p = PolylineCodec.decodePolyline(encodedPoints);
		GeoLatLng[] points = new GeoLatLng[p.size()];
		p.copyInto(points);
		GeoPolygon polygon = new GeoPolygon(points, color, weight, opacity,
				zoomFactor, fillOpacity);
		// The decoded levels replace the all-zero array built by the constructor.
		polygon.levels = PolylineCodec.decodeLevels(encodedLevels);
		polygon.numLevels = numLevels;
		polygon.zoomLevelOffset = zoomLevelOffset;
		return polygon;
	}

	/**
	 * Exposes the bounds of the Polygon as a GeoLatLngBounds object.
	 */
	public GeoLatLngBounds getBounds() {
		return bounds;
	}

	/**
	 * Callers get the live array, so changes to it affect this polygon.
	 */
	public GeoLatLng[] getPoints() { // Doesn't clone the array
		return this.points;
	}

	/**
	 * An out-of-range index throws; only a null points array yields null.
	 */
	public GeoLatLng getVertex(int index) {
		return (null != this.points) ? this.points[index] : null;
	}

	public int getVertexCount() {
		return (null != this.points) ? this.points.length : 0;
	}

	/**
	 * Causes the Polygon to be hidden.
	 */
	public void hide() {
		this.visible = false;
	}

	/**
	 * Returns true if a Polygon is hidden.
	 */
	public boolean isHidden() {
		return (false == this.visible);
	}

	/**
	 * Specifies the actual sequence of vertices in a polygon.
	 */
	public void setPoints(GeoLatLng[] points) { // Doesn't clone the array
		// Bounds and levels are left as they were and are not recomputed.
		this.points = points;
	}

	/**
	 * Causes the Polygon to be visible if it was
	 * previously hidden.
	 */
	public void show() {
		this.visible = true;
	}

	/**
	 * Whether this polygon supports hiding.
	 */
	public boolean supportsHide() {
		return true;
	}
}
