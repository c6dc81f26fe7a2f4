/*
 * Immutable integer description of a quadratic curve read back through getters: it runs from the
 * first point to the second, and the control point shapes the bend between them.
 */
package com.drameria.drawing.geometry;

/**
 * A quadratic curve from (x1, y1) to (x2, y2) with one control point.
 */
public class QuadCurve {
	private final int x1, y1, ctrlX, ctrlY, x2, y2;

	public QuadCurve(int x1, int y1, int ctrlX, int ctrlY, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.ctrlX = ctrlX;
		this.ctrlY = ctrlY;
		this.x2 = x2;
		this.y2 = y2;
	}

	public int getX1() {
		return x1;
	}

	public int getY1() {
		return y1;
	}

	public int getCtrlX() {
		return ctrlX;
	}

	public int getCtrlY() {
		return ctrlY;
	}

	public int getX2() {
		return x2;
	}

	public int getY2() {
		return y2;
	}
}
