/*
 * A mutable x/y pair in 16.16 fixed point. The set methods, setLocation and copyFrom all assign
 * both coordinates. add and transform change the point in place, while distance and length give
 * results in the same units.
 */
package com.drameria.gisengine;

/**
 * A point in 16.16 fixed point, as used by the software renderer.
 */
public class FixedPoint {
	public int x;
	public int y;

	public FixedPoint() {
	}

	public FixedPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public FixedPoint(FixedPoint p) {
		this(p.x, p.y);
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void set(FixedPoint p) {
		set(p.x, p.y);
	}

	public void setLocation(int x, int y) {
		set(x, y);
	}

	public void copyFrom(FixedPoint p) {
		set(p.x, p.y);
	}

	public void add(FixedPoint p) {
		x += p.x;
		y += p.y;
	}

	/**
	 * Maps this point through m in place (x' = sx*x + ry*y + tx, y' = rx*x + sy*y + ty).
	 */
	public FixedPoint transform(Matrix2D m) {
		// nx is kept aside so that the y line below still sees the old x.
		int nx = FixedMath.multiply(m.sx, x) + FixedMath.multiply(m.ry, y) + m.tx;
		y = FixedMath.multiply(m.rx, x) + FixedMath.multiply(m.sy, y) + m.ty;
		x = nx;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		// Both equals and hashCode use the mutable fields, so a point changed after it is stored
		// as a Hashtable key is no longer found.
		return o instanceof FixedPoint && ((FixedPoint) o).x == x && ((FixedPoint) o).y == y;
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}

	public static int distance(FixedPoint a, FixedPoint b) {
		return length(b.x - a.x, b.y - a.y);
	}

	/**
	 * Length of the vector (dx, dy), in the same fixed-point units.
	 */
	public static int length(int dx, int dy) {
		// Squaring in double avoids int overflow. Example: dx 3*65536 and dy 4*65536 give 5*65536,
		// truncated.
		return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
	}
}
