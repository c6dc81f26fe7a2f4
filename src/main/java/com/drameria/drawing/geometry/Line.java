/*
 * Mutable integer line segment whose endpoint fields are public and may be changed in place.
 */
package com.drameria.drawing.geometry;

/**
 * A straight line from (x1, y1) to (x2, y2).
 */
public class Line {
	public int x1, y1, x2, y2;

	public Line(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
}
