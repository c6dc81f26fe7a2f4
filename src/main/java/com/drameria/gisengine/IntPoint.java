/*
 * Keeps the given array itself, without copying, and returns its entry for a dimension index.
 */
package com.drameria.gisengine;

/**
 * A point of the spatial index, one int per dimension (degrees times 1e7).
 */
public class IntPoint {
	private final int[] coords;

	public IntPoint(int[] coords) {
		this.coords = coords;
	}

	public int get(int dimension) {
		return coords[dimension];
	}
}
