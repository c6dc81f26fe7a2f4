/*
 * Read-only box bounds; Geometry.isInside tests a part against such a box.
 */
package com.drameria.gisengine;

/**
 * A bounding box.
 */
public interface Envelope {
	double getMinX();

	double getMaxX();

	double getMinY();

	double getMaxY();
}
