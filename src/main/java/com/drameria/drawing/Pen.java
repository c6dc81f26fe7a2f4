/*
 * Bundles the colour and pixel width that Graphics2D.drawLine strokes with; the fields are
 * package-private and read only there.
 */
package com.drameria.drawing;

/**
 * Stroke style: colour and line width in pixels.
 */
public class Pen {
	final Color color;
	final int width;

	public Pen(Color color, int width) {
		this.color = color;
		this.width = width;
	}
}
