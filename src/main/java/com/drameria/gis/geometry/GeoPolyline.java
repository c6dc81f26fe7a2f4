/*
 * Stores a polyline's vertices and one level per vertex; the constructor copies the given points,
 * and fromEncoded decodes both strings with PolylineCodec and then replaces the levels.
 */
package com.drameria.gis.geometry;

import com.drameria.gisengine.PolylineCodec;

import java.util.Vector;

/**
 * A line through a sequence of vertices, each with a zoom level, which can also be decoded from an
 * encoded string of points and levels.
 */
public class GeoPolyline {

	public int numLevels = 1;

	private GeoLatLng[] points = null;

	private int[] levels;

	/**
	 * Colour, weight and opacity are not kept: nothing draws the line with them.
	 */
	public GeoPolyline(GeoLatLng[] points, int color, int weight, double opacity) {
		if (null != points) {
			this.points = new GeoLatLng[points.length];
			// Copies the array, so later changes to the caller's array do not reach the line; the
			// GeoLatLng objects themselves are shared.
			System.arraycopy(points, 0, this.points, 0, points.length);
			// Every level starts at 0; with null points both arrays stay null.
			levels = new int[points.length];
		}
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
		// Replaces the zero levels with the decoded ones, whose count comes from the levels string
		// and not from the point count.
		polyline.levels = PolylineCodec.decodeLevels(encodedLevels);
		polyline.numLevels = numLevels;
		return polyline;
	}

	public GeoLatLng getVertex(int index) {
		// A null point array reads as an empty line: null vertices and a count of 0.
		return (null != points) ? points[index] : null;
	}

	public int getVertexCount() {
		return (null != points) ? points.length : 0;
	}

	public int getLevel(int index) {
		return levels[index];
	}
}
