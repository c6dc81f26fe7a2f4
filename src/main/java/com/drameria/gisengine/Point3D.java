package com.drameria.gisengine;

/**
* Three-dimensional point.
*/
class Point3D {
	/**
	 * A plain holder whose coordinates are read and written directly.
	 */
	public double x, y, z;
}
