/*
 * Keeps the window bounds fixed from construction and a ranges array with room for ten doubles,
 * five pairs, of which the first size are used; subclasses decide coverage and adding.
 */
package com.drameria.gisengine;

/**
 * Accumulates the ranges where an area crosses a window; ranges holds size doubles as start/end
 * pairs.
 */
public abstract class RangeList {
	final double xMin, xMax, yMin, yMax;
	int size;
	double[] ranges = new double[10];

	RangeList(double xMin, double xMax, double yMin, double yMax) {
		this.xMin = xMin;
		this.xMax = xMax;
		this.yMin = yMin;
		this.yMax = yMax;
	}

	public abstract boolean covers(double start, double end);

	public abstract void addRange(double start, double end, int orientation);
}
