/*
 * Mutable integer rectangle with point and rectangle containment, intersection and growth, also
 * exposed as an Envelope whose maximum corner is x + width, y + height.
 */
package com.drameria.drawing.geometry;

import com.drameria.gisengine.Envelope;

/**
 * An integer rectangle: x, y is the top-left corner.
 */
public class Rectangle implements Envelope {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * The smallest rectangle holding both points.
	 */
	public Rectangle(Point p1, Point p2) {
		// Example: (5, 2) and (1, 7) give x 1, y 2, width 4, height 5.
		this(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public boolean isEmpty() {
		return width <= 0 || height <= 0;
	}

	public boolean contains(int px, int py) {
		// Half-open: left and top edges are inside, right and bottom edges are not, so in (0, 0,
		// 10, 10) the point (10, 5) is outside.
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	public boolean contains(Rectangle r) {
		// An empty r is never contained, even when its corner lies inside.
		return !r.isEmpty() && r.x >= x && r.y >= y && r.x + r.width <= x + width && r.y + r.height <= y + height;
	}

	/**
	 * The overlap of both rectangles; empty (zero or negative size) when they do not overlap.
	 */
	public Rectangle intersection(Rectangle r) {
		// Example: (0, 0, 10, 10) and (5, 5, 10, 10) give (5, 5, 5, 5); with (20, 0, 5, 5) the
		// width comes out as -10, which isEmpty reports.
		int x1 = Math.max(x, r.x), y1 = Math.max(y, r.y);
		return new Rectangle(x1, y1, Math.min(x + width, r.x + r.width) - x1, Math.min(y + height, r.y + r.height) - y1);
	}

	/**
	 * Grows the rectangle to hold the point.
	 */
	public void add(int px, int py) {
		// The new corner is computed before x and y are overwritten. Example: (0, 0, 10, 10) grown
		// by (15, 3) becomes (0, 0, 15, 10).
		int x1 = Math.min(x, px), y1 = Math.min(y, py);
		width = Math.max(x + width, px) - x1;
		height = Math.max(y + height, py) - y1;
		x = x1;
		y = y1;
	}

	public double getMinX() {
		return x;
	}

	public double getMinY() {
		return y;
	}

	public double getMaxX() {
		return x + width;
	}

	public double getMaxY() {
		return y + height;
	}
}
