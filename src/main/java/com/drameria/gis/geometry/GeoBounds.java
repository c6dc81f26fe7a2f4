/*
 * Mutable rectangle of doubles used for geographic boxes, with an interior-overlap test and an
 * intersection whose size may come out negative.
 */
package com.drameria.gis.geometry;

/**
 * A rectangle of doubles: (x, y) is the minimum corner.
 */
public class GeoBounds {

	public double x, y, width, height;

	public GeoBounds() {
	}

	public GeoBounds(double x, double y, double width, double height) {
		setRect(x, y, width, height);
	}

	public void setRect(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public double getCenterX() {
		return x + width / 2;
	}

	public double getCenterY() {
		return y + height / 2;
	}

	/**
	 * True when the interiors overlap; an empty rectangle intersects nothing.
	 */
	public boolean intersects(double x, double y, double w, double h) {
		if (w <= 0 || h <= 0 || width <= 0 || height <= 0) {
			return false;
		}
		// Strict comparisons: boxes that only share an edge, such as (0, 0, 1, 1) and (1, 0, 1,
		// 1), do not intersect.
		return x + w > this.x && y + h > this.y && x < this.x + width && y < this.y + height;
	}

	/**
	 * The common part; its width or height is negative when the two do not meet.
	 */
	public GeoBounds createIntersection(GeoBounds r) {
		double x1 = Math.max(x, r.x);
		double y1 = Math.max(y, r.y);
		double x2 = Math.min(x + width, r.x + r.width);
		double y2 = Math.min(y + height, r.y + r.height);
		// Example: (0, 0, 2, 2) and (1, 1, 2, 2) give (1, 1, 1, 1); (0, 0, 1, 1) and (3, 0, 1, 1)
		// give width -2.
		return new GeoBounds(x1, y1, x2 - x1, y2 - y1);
	}
}
