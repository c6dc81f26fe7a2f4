package com.drameria.gis.geometry;

import com.drameria.gisengine.PolylineCodec;

import java.util.Vector;

/**
 * A line through a sequence of vertices, each with a zoom level, which can also be decoded from an
 * encoded string of points and levels.
 */
public class GeoPolyline {

	public int numLevels = 1;

	private GeoLatLngBounds bounds = null;

	private GeoLatLng[] points = null;

	private int[] levels;

	private int color;

	private int weight;

	private double opacity;

	public GeoPolyline(GeoLatLng[] points, int color, int weight, double opacity) {
		if (null != points) {
			this.points = new GeoLatLng[points.length];
			System.arraycopy(points, 0, this.points, 0, points.length);
			levels = new int[points.length];
			if (points.length > 0) {
				double minLat = points[0].lat(), maxLat = minLat;
				double minLng = points[0].lng(), maxLng = minLng;
				for (int i = 1; i < points.length; ++i) {
					minLat = Math.min(minLat, points[i].lat());
					maxLat = Math.max(maxLat, points[i].lat());
					minLng = Math.min(minLng, points[i].lng());
					maxLng = Math.max(maxLng, points[i].lng());
				}
				bounds = new GeoLatLngBounds(minLng, minLat, maxLng - minLng, maxLat - minLat);
			} else {
				bounds = new GeoLatLngBounds();
			}
		}
		this.color = color;
		this.weight = weight;
		this.opacity = opacity;
	}

	/**
	 * Creates a polyline from an encoded string of points and an encoded string of levels.
	 */
	public static GeoPolyline fromEncoded(int color, int weight, double opacity,
			String encodedPoints, int numLevels, String encodedLevels) {
		Vector p = PolylineCodec.decodePolyline(encodedPoints);
		GeoLatLng[] points = new GeoLatLng[p.size()];
		p.copyInto(points);
		GeoPolyline polyline = new GeoPolyline(points, color, weight, opacity);
		polyline.levels = PolylineCodec.decodeLevels(encodedLevels);
		polyline.numLevels = numLevels;
		return polyline;
	}

	public GeoLatLngBounds getBounds() {
		return bounds;
	}

	public GeoLatLng getVertex(int index) {
		return (null != points) ? points[index] : null;
	}

	public int getVertexCount() {
		return (null != points) ? points.length : 0;
	}

	public int getLevel(int index) {
		return levels[index];
	}
}
