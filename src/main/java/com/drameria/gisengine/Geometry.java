/*
 * The abstract base for the parts of an area's boundary. Subclasses supply the coordinates,
 * bounds, per-coordinate queries and scaling. relate, the only concrete method, orders two parts
 * by x at the start of the y range both of them cover.
 */
package com.drameria.gisengine;

import com.drameria.drawing.geometry.Rectangle;

/**
 * One part of an area's boundary (order 0 point up to order 3 curve), running in a direction.
 */
abstract class Geometry {
	protected final int direction;

	Geometry(int direction) {
		this.direction = direction;
	}

	public int getDirection() {
		return direction;
	}

	/**
	 * Orders this part against that one by x over the y range yrange[0]..yrange[1]: -1 left of
	 * it, 1 right of it, 0 when they meet. The range is narrowed to where both parts run.
	 */
	public int relate(Geometry that, double[] yrange) {
		// yrange[1] is narrowed in place to the lower of the two end y values, so the caller
		// learns how far the result holds. Example: with {0,10} and ends at 6 and 8, it becomes
		// {0,6}.
		if (yrange[1] > getEndY()) yrange[1] = getEndY();
		if (yrange[1] > that.getEndY()) yrange[1] = that.getEndY();
		// Only yrange[0] is sampled, and it is never changed.
		double x0 = nearestX(yrange[0]), x1 = that.nearestX(yrange[0]);
		return x0 < x1 ? -1 : x0 > x1 ? 1 : 0;
	}

	public abstract double getX();
	public abstract double getY();
	public abstract double getMinX();
	public abstract double getMinY();
	public abstract double getMaxX();
	public abstract double getStartX();
	public abstract double getEndX();
	public abstract double getEndY();
	public abstract double getCenterX();
	public abstract double getCenterY();
	public abstract Geometry asPoint();
	public abstract double nearestX(double y);
	public abstract double nearestY(double x);
	public abstract int copyTo(double[] coords);
	public abstract double selectY(double y0, double y1);
	public abstract void addTo(Rectangle r);
	public abstract boolean isInside(Envelope e);
	public abstract double clampToX(double x);
	public abstract double distanceX(double x);
	public abstract int locate(double x, double y);
	public abstract Geometry scaleBy(double scaleX, double scaleY, int coordBits);
	public abstract int getPartCount();
}
