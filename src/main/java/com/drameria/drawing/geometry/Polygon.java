/*
 * Holds polygon vertices as two parallel coordinate arrays; only the first npoints entries count,
 * so the arrays may be longer, and the constructor keeps the caller's arrays themselves.
 */
package com.drameria.drawing.geometry;

/**
 * A closed polygon: the first npoints entries of xpoints and ypoints.
 */
public class Polygon {
	public int npoints;
	public int[] xpoints;
	public int[] ypoints;

	public Polygon(int[] xpoints, int[] ypoints, int npoints) {
		this.xpoints = xpoints;
		this.ypoints = ypoints;
		this.npoints = npoints;
	}
}
