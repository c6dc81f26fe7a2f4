/*
 * Holds polyline vertices as two parallel coordinate arrays; only the first npoints entries count,
 * and the constructor keeps the caller's arrays themselves.
 */
package com.drameria.drawing.geometry;

/**
 * An open polyline: the first npoints entries of xpoints and ypoints.
 */
public class Polyline {
	public int npoints;
	public int[] xpoints;
	public int[] ypoints;

	public Polyline(int[] xpoints, int[] ypoints, int npoints) {
		this.xpoints = xpoints;
		this.ypoints = ypoints;
		this.npoints = npoints;
	}
}
