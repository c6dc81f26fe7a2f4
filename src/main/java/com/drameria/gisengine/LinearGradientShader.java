/*
 * Projects each sample point onto the gradient direction and scales it by the box's projected
 * extent, found from its four corners. colorAt sets the sample point and nextColor reads it and
 * steps one pixel right, so a row is filled by one colorAt then repeated nextColor calls.
 */
package com.drameria.gisengine;

/**
 * Linear gradient paint: the colour table of GradientPaint laid across a box. theta (radians,
 * 16.16) points from the end colour back towards the start colour; the table runs from the
 * box's corner furthest that way (position 0) to the opposite one (position 1).
 */
public class LinearGradientShader extends GradientPaint {
	// unit direction of the gradient, from start to end colour
	private final int dirX, dirY;
	private final int startPos, span;
	private final FixedPoint next = new FixedPoint();

	public LinearGradientShader(int x1, int y1, int x2, int y2, int theta) {
		super(x1, y1, 0x10000, 0);
		dirX = -FixedMath.cos(theta);
		dirY = -FixedMath.sin(theta);
		int a = project(x1, y1), b = project(x2, y1), c = project(x1, y2), d = project(x2, y2);
		startPos = Math.min(Math.min(a, b), Math.min(c, d));
		span = Math.max(Math.max(a, b), Math.max(c, d)) - startPos;
	}

	private int project(int x, int y) {
		return FixedMath.multiply(x, dirX) + FixedMath.multiply(y, dirY);
	}

	public void finish() {
		rebuildTable();
	}

	@Override
	public int colorAt(int x, int y, boolean aa) {
		next.set(x << 16, y << 16);
		return nextColor();
	}

	/**
	 * Colour at the current sample point; the point then moves one pixel right.
	 */
	@Override
	public int nextColor() {
		FixedPoint p = new FixedPoint(next);
		next.x += 0x10000;
		if (working != null) p.transform(working);
		// divide gives a 16.16 fraction and the shift maps 0 to 1 onto indexes 0 to 1024, e.g. a
		// half, 0x8000, gives 512.
		int i = FixedMath.divide(project(p.x, p.y) - startPos, span) >> 6;
		switch (wrapMode) {
		case 0: i = i < 0 ? 0 : i > 1023 ? 1023 : i; break;
		// Mirror mode folds back, e.g. 1500 becomes 2046 - 1500 = 546.
		case 1: i %= 2046; if (i < 0) i += 2046; if (i >= 1023) i = 2046 - i; break;
		case 2: i %= 1023; if (i < 0) i += 1023; break;
		}
		return lut[i];
	}
}
