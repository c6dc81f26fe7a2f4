/*
 * Checks rendered pixels: Graphics2D for a stroked and a clipped line, and PathRenderer directly
 * for fills, dashes, subpaths, gradients and tall buffers. Pixels are read at row * width + column
 * in the ARGB array. PathRenderer coordinates and widths are 16.16 fixed point (n << 16), and a
 * pixel it never paints reads 0.
 */
package com.drameria.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drameria.gisengine.FixedPath;
import com.drameria.gisengine.PathRenderer;
import com.drameria.gisengine.FixedPoint;

import org.junit.Test;

/** Fill, stroke, dash and linear gradient rendered into pixels. */
public class RendererTest {
	private static final int RED = 0xFFFF0000;

	/** Full coverage blends at 255/256 and the last gradient pixel sits just short of the end, so channels may be off by a few. */
	static void near(int expected, int actual) {
		// Compares the four bytes (blue, green, red, alpha) one by one with a tolerance of 4, so
		// 0xFFFB0000 still counts as RED.
		for (int shift = 0; shift < 32; shift += 8) {
			assertTrue(Integer.toHexString(actual), Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) <= 4);
		}
	}

	@Test
	public void strokedLineCoversItsWidthOnly() {
		Graphics2D g = new Graphics2D(32, 32);
		g.clear(Color.WHITE);
		// A 4-pixel pen on y 10 from x 2 to 28: rows 8 and 10 must be red, rows 5 and 13 white,
		// and x 30, past the end, white.
		g.drawLine(new Pen(new Color(RED, false), 4), 2, 10, 28, 10);
		int[] px = g.getRGB();
		near(RED, px[10 * 32 + 15]);
		near(RED, px[8 * 32 + 15]);
		near(0xFFFFFFFF, px[5 * 32 + 15]);
		near(0xFFFFFFFF, px[13 * 32 + 15]);
		near(0xFFFFFFFF, px[10 * 32 + 30]);
	}

	@Test
	public void clipKeepsTheLineInside() {
		Graphics2D g = new Graphics2D(32, 32);
		g.clear(Color.WHITE);
		// The clip keeps x 0 to 9, so the same line shows at x 5 and not at x 20.
		g.setClip(0, 0, 10, 32);
		g.drawLine(new Pen(new Color(RED, false), 4), 2, 10, 28, 10);
		near(RED, g.getRGB()[10 * 32 + 5]);
		near(0xFFFFFFFF, g.getRGB()[10 * 32 + 20]);

		// a fill clipped to a 32 x 32 box paints column and row 31, not 32
		PathRenderer r = new PathRenderer(40, 40);
		r.setSource(new com.drameria.gisengine.SolidPaint(RED));
		r.setClip(0, 0, 32, 32);
		r.render(FixedPath.rect(0, 0, 40 << 16, 40 << 16));
		near(RED, r.getData()[31 * 40 + 31]);
		assertEquals(0, r.getData()[10 * 40 + 32]);
		assertEquals(0, r.getData()[32 * 40 + 10]);
	}

	@Test
	public void dashedStrokeAlternatesGapsAndDashes() {
		PathRenderer r = new PathRenderer(40, 8);
		r.getParams().source = new com.drameria.gisengine.SolidPaint(RED);
		r.getParams().width = 2 << 16;
		// Dashes and gaps of 4 pixels from offset 0; a width of 2 about y 4 reaches row 3 but not
		// row 6.
		r.getParams().setData(new int[] { 4 << 16, 4 << 16 }, 0);
		FixedPath p = new FixedPath();
		p.moveTo(new FixedPoint(0, 4 << 16));
		p.lineTo(new FixedPoint(40 << 16, 4 << 16));
		r.renderPath(p);
		int[] px = r.getData();
		// the pattern starts with a gap: gaps 0-4, 8-12, dashes 4-8, 12-16
		assertEquals(0, px[3 * 40 + 1]);
		near(RED, px[3 * 40 + 5]);
		assertEquals(0, px[3 * 40 + 10]);
		near(RED, px[3 * 40 + 14]);
		assertEquals(0, px[6 * 40 + 5]);
	}

	/**
	 * Fills a 100 x 4 rect with the brush's shader, so row 1 of the buffer (index 100 + x) holds
	 * the gradient at x.
	 */
	private static int[] paint(Brush b) {
		PathRenderer r = new PathRenderer(100, 4);
		r.setSource(b.shader);
		r.render(FixedPath.rect(0, 0, 100 << 16, 4 << 16));
		return r.getData();
	}

	@Test
	public void linearGradientRunsFromStartToEndColour() {
		int[] px = paint(new LinearGradientBrush(0, 0, 100, 0, new int[] { 0, 255 },
				new Color[] { new Color(RED, false), new Color(0xFF0000FF, false) }, Brush.NO_CYCLE));
		// Stops at 0 and 255 put red at x 0 and blue at x 99; halfway both red and blue exceed
		// 100, and red falls from x 25 to x 75.
		near(RED, px[100 + 0]);
		near(0xFF0000FF, px[100 + 99]);
		int mid = px[100 + 50];
		assertTrue(((mid >> 16) & 0xFF) > 100 && (mid & 0xFF) > 100);
		assertTrue(((px[100 + 25] >> 16) & 0xFF) > ((px[100 + 75] >> 16) & 0xFF));

		// fractions are on a 0..255 scale: the middle stop shows at the middle
		px = paint(new LinearGradientBrush(0, 0, 100, 0, new int[] { 0, 128, 255 }, new Color[] { new Color(RED, false),
				new Color(0xFF00FF00, false), new Color(0xFF0000FF, false) }, Brush.NO_CYCLE));
		near(0xFF00FF00, px[100 + 50]);

		// the box-and-angle form spreads its gradient over the whole box
		px = paint(new LinearGradientBrush(new com.drameria.drawing.geometry.Rectangle(0, 0, 100, 4),
				new Color(RED, false), new Color(0xFF0000FF, false), 0));
		assertTrue(px[100 + 60] != px[100 + 95]);
		assertTrue(px[100 + 5] != px[100 + 40]);
	}

	/**
	 * Two 4-wide strokes along y 5 and y 25 from x 5 to 35; closeSecond turns the second into a
	 * triangle through (20, 15).
	 */
	private static PathRenderer strokeTwoSubpaths(boolean closeSecond) {
		PathRenderer r = new PathRenderer(40, 30);
		r.getParams().source = new com.drameria.gisengine.SolidPaint(RED);
		r.getParams().width = 4 << 16;
		FixedPath p = new FixedPath();
		p.moveTo(new FixedPoint(5 << 16, 5 << 16));
		p.lineTo(new FixedPoint(35 << 16, 5 << 16));
		p.moveTo(new FixedPoint(5 << 16, 25 << 16));
		p.lineTo(new FixedPoint(35 << 16, 25 << 16));
		if (closeSecond) {
			p.lineTo(new FixedPoint(20 << 16, 15 << 16));
			p.close();
		}
		r.renderPath(p);
		return r;
	}

	@Test
	public void secondSubpathIsNotJoinedToTheFirst() {
		int[] px = strokeTwoSubpaths(false).getData();
		near(RED, px[25 * 40 + 20]);
		assertEquals(0, px[25 * 40 + 3]);
		// the close returns to the second subpath's start, not to the first one's
		px = strokeTwoSubpaths(true).getData();
		// The closing edge from (20, 15) to (5, 25) passes x 12 near y 20.3; a close to (5, 5)
		// would cross x 12 near y 9.7, which the next assert rules out.
		near(RED, px[20 * 40 + 12]);
		assertEquals(0, px[10 * 40 + 12]);
	}

	@Test
	public void gradientClippedOnTheLeftKeepsItsColours() {
		int[] whole = paint(redToBlue());
		PathRenderer r = new PathRenderer(100, 4);
		r.setSource(redToBlue().shader);
		// Clipped to x 50 onward, pixel 75 must equal the unclipped render, so the gradient stays
		// placed in path space.
		r.setClip(50, 0, 50, 4);
		r.render(FixedPath.rect(0, 0, 100 << 16, 4 << 16));
		assertEquals(whole[100 + 75], r.getData()[100 + 75]);
	}

	private static Brush redToBlue() {
		return new LinearGradientBrush(0, 0, 100, 0, new int[] { 0, 255 },
				new Color[] { new Color(RED, false), new Color(0xFF0000FF, false) }, Brush.NO_CYCLE);
	}

	@Test
	public void rowsPast2048AreFilledWhereTheyLie() {
		PathRenderer r = new PathRenderer(4, 2100);
		r.setSource(new com.drameria.gisengine.SolidPaint(RED));
		// The rect covers rows 2060 to 2069; row 17, which is 2065 - 2048, must stay unpainted.
		r.render(FixedPath.rect(0, 2060 << 16, 4 << 16, 10 << 16));
		near(RED, r.getData()[2065 * 4 + 1]);
		assertEquals(0, r.getData()[(2065 - 2048) * 4 + 1]);
	}
}
