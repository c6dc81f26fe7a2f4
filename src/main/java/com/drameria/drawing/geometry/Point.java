/*
 * Mutable integer point with value equality on x and y and a hash built from both, e.g. (2, 5)
 * hashes to 67.
 */
package com.drameria.drawing.geometry;

/**
 * A point in integer pixel coordinates.
 */
public class Point {
	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}
}
