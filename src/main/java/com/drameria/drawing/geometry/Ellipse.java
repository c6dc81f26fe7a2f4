/*
 * Immutable bounding box of an ellipse in integer pixels, read back through getters.
 */
package com.drameria.drawing.geometry;

/**
 * An ellipse given by its bounding box.
 */
public class Ellipse {
	private final int x, y, width, height;

	public Ellipse(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
