/*
 * Wraps a PathRenderer as a simple canvas: clear and setClip pass straight through, drawLine
 * builds a two-point fixed-point path and strokes it, and getRGB returns the renderer's pixel
 * data.
 */
package com.drameria.drawing;

import com.drameria.gisengine.SolidPaint;
import com.drameria.gisengine.PathRenderer;
import com.drameria.gisengine.FixedPath;
import com.drameria.gisengine.FixedPoint;
import com.drameria.gisengine.StrokeParams;

/**
 * Off-screen ARGB canvas drawn by the fixed-point PathRenderer.
 */
public class Graphics2D {
	private final PathRenderer renderer;

	public Graphics2D(int width, int height) {
		renderer = new PathRenderer(width, height);
	}

	/**
	 * Fills the whole canvas with the colour; this also resets the clip.
	 */
	public void clear(Color color) {
		renderer.setColor(color.argb);
	}

	public void setClip(int x, int y, int width, int height) {
		renderer.setClip(x, y, width, height);
	}

	/**
	 * Strokes a line between pixel positions with the pen's colour and width, without caps.
	 */
	public void drawLine(Pen pen, int x1, int y1, int x2, int y2) {
		// The renderer's stroke parameters are changed in place, so every drawLine sets the paint
		// and width again before rendering.
		StrokeParams params = renderer.getParams();
		params.source = new SolidPaint(pen.color.argb);
		// Pixels to 16.16 fixed point: a pen width of 3 becomes 196608.
		params.width = pen.width << 16;
		FixedPath path = new FixedPath();
		// Endpoints are shifted to 16.16 the same way, so they sit on whole pixel positions.
		path.moveTo(new FixedPoint(x1 << 16, y1 << 16));
		path.lineTo(new FixedPoint(x2 << 16, y2 << 16));
		renderer.renderPath(path);
	}

	public int[] getRGB() {
		return renderer.getData();
	}
}
