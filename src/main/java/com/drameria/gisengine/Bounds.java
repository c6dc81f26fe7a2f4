/*
 * An integer box with two IntPoint corners; intersects checks both axes and returns false at the
 * first gap it finds.
 */
package com.drameria.gisengine;

/**
 * A box of the spatial index; edges count as inside.
 */
public class Bounds {
	private final IntPoint min;
	private final IntPoint max;

	public Bounds(IntPoint min, IntPoint max) {
		this.min = min;
		this.max = max;
	}

	public boolean intersects(Bounds other) {
		for (int d = 0; d < 2; d++) {
			// Boxes that only touch still intersect: a box ending at 5 and a box starting at 5 do
			// not fail this test.
			if (min.get(d) > other.max.get(d) || other.min.get(d) > max.get(d))
				return false;
		}
		return true;
	}

	public IntPoint getMin() {
		return min;
	}

	public IntPoint getMax() {
		return max;
	}
}
