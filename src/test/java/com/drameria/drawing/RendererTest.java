package com.drameria.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drameria.gisengine.Path2;
import com.drameria.gisengine.PathRenderer;
import com.drameria.gisengine.Point2;

import org.junit.Test;

/** G9: fill, stroke, dash and linear gradient rendered into pixels. */
public class RendererTest {
	private static final int RED = 0xFFFF0000;

	/** Full coverage blends at 255/256 and the last gradient pixel sits just short of the end, so channels may be off by a few. */
	static void near(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8) {
			assertTrue(Integer.toHexString(actual), Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) <= 4);
		}
	}

	@Test
	public void strokedLineCoversItsWidthOnly() {
		Graphics2D g = new Graphics2D(32, 32);
		g.clear(Color.WHITE);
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
		g.setClip(0, 0, 10, 32);
		g.drawLine(new Pen(new Color(RED, false), 4), 2, 10, 28, 10);
		near(RED, g.getRGB()[10 * 32 + 5]);
		near(0xFFFFFFFF, g.getRGB()[10 * 32 + 20]);
	}

	@Test
	public void dashedStrokeAlternatesGapsAndDashes() {
		PathRenderer r = new PathRenderer(40, 8);
		r.getParams().source = new com.drameria.gisengine.ConstantIndex(RED);
		r.getParams().offset = 2 << 16;
		r.getParams().setData(new int[] { 4 << 16, 4 << 16 }, 0);
		Path2 p = new Path2();
		p.moveTo(new Point2(0, 4 << 16));
		p.lineTo(new Point2(40 << 16, 4 << 16));
		r.renderPath(p);
		int[] px = r.getData();
		// the pattern starts with a gap: gaps 0-4, 8-12, dashes 4-8, 12-16
		assertEquals(0, px[3 * 40 + 1]);
		near(RED, px[3 * 40 + 5]);
		assertEquals(0, px[3 * 40 + 10]);
		near(RED, px[3 * 40 + 14]);
		assertEquals(0, px[6 * 40 + 5]);
	}

	@Test
	public void linearGradientRunsFromStartToEndColour() {
		LinearGradientBrush b = new LinearGradientBrush(0, 0, 100, 0, new int[] { 0, 100 },
				new Color[] { new Color(RED, false), new Color(0xFF0000FF, false) }, Brush.NO_CYCLE);
		PathRenderer r = new PathRenderer(100, 4);
		r.setSource(b.shader);
		r.render(Path2.rect(0, 0, 100 << 16, 4 << 16));
		int[] px = r.getData();
		near(RED, px[100 + 0]);
		near(0xFF0000FF, px[100 + 99]);
		int mid = px[100 + 50];
		assertTrue(((mid >> 16) & 0xFF) > 100 && (mid & 0xFF) > 100);
		assertTrue(((px[100 + 25] >> 16) & 0xFF) > ((px[100 + 75] >> 16) & 0xFF));
	}
}
