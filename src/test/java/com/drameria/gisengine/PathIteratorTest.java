/*
 * Walks shape path iterators into a compact text form and compares it with expected segment lists.
 * It then checks affine-transformed iteration, a fixed-point rotation, even-odd versus non-zero
 * filling of overlapping squares, and the area counters' results. walk is the shared reader, so
 * every expected string follows its format.
 */
package com.drameria.gisengine;

import static org.junit.Assert.assertEquals;

import com.drameria.collections.Vector;
import com.drameria.drawing.geometry.AffineTransform;
import com.drameria.drawing.geometry.Ellipse;
import com.drameria.drawing.geometry.IPathIterator;
import com.drameria.drawing.geometry.Line;
import com.drameria.drawing.geometry.Path;
import com.drameria.drawing.geometry.Polygon;
import com.drameria.drawing.geometry.Polyline;
import com.drameria.drawing.geometry.QuadCurve;

import org.junit.Test;

/** Shapes as path iterators. */
public class PathIteratorTest {
	/** Segment types and coordinates, e.g. "0 20,5 3 20,9,16,10,10,10 4". */
	static String walk(IPathIterator it) {
		StringBuilder sb = new StringBuilder();
		// Number of coordinate values each segment type carries: two for types 0 and 1, four for
		// 2, six for 3, none for 4. A type above 4 would throw ArrayIndexOutOfBoundsException.
		int n[] = { 2, 2, 4, 6, 0 };
		while (!it.isDone()) {
			int[] c = new int[6];
			int type = it.currentSegment(c);
			// Segments are separated by spaces; within a segment, a space follows the type and
			// commas separate the coordinates.
			sb.append(sb.length() > 0 ? " " : "").append(type);
			for (int i = 0; i < n[type]; i++) sb.append(i == 0 ? " " : ",").append(c[i]);
			it.next();
		}
		return sb.toString();
	}

	@Test
	public void eachShapeGivesItsSegments() {
		assertEquals("0 1,2 1 3,4", walk(new LineIterator(new Line(1, 2, 3, 4), null)));
		Polygon tri = new Polygon(new int[] { 0, 10, 0 }, new int[] { 0, 0, 10 }, 3);
		// The polygon ends with a type-4 close, while the polyline below has none.
		assertEquals("0 0,0 1 10,0 1 0,10 4", walk(new PolygonPathIterator(tri, tri, null)));
		Polyline pl = new Polyline(new int[] { 0, 10 }, new int[] { 0, 5 }, 2);
		assertEquals("0 0,0 1 10,5", walk(new PolylinePathIterator(pl, pl, null)));
		assertEquals("0 0,0 2 5,10,10,0", walk(new QuadCurveIterator(new QuadCurve(0, 0, 5, 10, 10, 0), null)));
		String e = walk(new EllipsePathIterator(new Ellipse(0, 0, 20, 10), null));
		// For a 20×10 ellipse, the walk starts at the right middle point (20,5), makes four
		// six-value curve segments (one per quarter) and closes.
		assertEquals("0 20,5 3 20,8,16,10,10,10 3 4,10,0,8,0,5 3 0,2,4,0,10,0 3 16,0,20,2,20,5 4", e);
	}

	@Test
	public void transformedAndFlatPathIterators() {
		Path p = new Path();
		// The path fields are set directly; the type-4 segment consumes no entries from coords.
		p.types = new byte[] { 0, 1, 4 };
		p.typeCount = 3;
		p.coords = new int[] { 1, 2, 3, 4 };
		assertEquals("0 1,2 1 3,4 4", walk(new FlatPathIterator(p)));
		// scale by 2, then move by (10, 0.5): 0.5 rounds up
		AffineTransform at = new AffineTransform(2 << 16, 0, 0, 2 << 16, 10 << 16, 0x8000);
		assertEquals("0 12,5 1 16,9 4", walk(new TransformedPathIterator(p, at)));
		// Same points as the transformed path, but a line iterator yields no close segment.
		assertEquals("0 12,5 1 16,9", walk(new LineIterator(new Line(1, 2, 3, 4), at)));
	}

	@Test
	public void areaIteratorClosesEachPart() {
		Vector parts = new Vector();
		parts.addElement(new PointGeometry(2.4, 3.6));
		// The point (2.4, 3.6) becomes a move to (2,4), so coordinates are rounded, not truncated
		// (3.6 gives 4), and the part is then closed.
		assertEquals("0 2,4 4", walk(new AreaPathIterator(parts, null)));
	}

	@Test
	public void vectorToArrayKeepsTheGivenType() {
		Vector v = new Vector();
		v.addElement("a");
		v.addElement("b");
		// The array comes back with the given element type, which is why the String[] cast
		// succeeds.
		String[] s = (String[]) v.toArray(new String[0]);
		assertEquals("b", s[1]);
	}

	@Test
	public void quarterTurnRotation() {
		// a quarter turn maps (1, 0) to (0, 1), within the sine polynomial's error
		FixedPoint p = new FixedPoint(1 << 16, 0).transform(new Matrix2D().rotate(0x1921f));
		assertEquals(0, p.x, 64);
		assertEquals(1 << 16, p.y, 64);
	}

	@Test
	public void windingRules() {
		// two overlapping squares in one path, both clockwise
		FixedPath p = FixedPath.rect(2 << 16, 2 << 16, 8 << 16, 8 << 16);
		p.append(FixedPath.rect(6 << 16, 6 << 16, 8 << 16, 8 << 16));
		ScanlineMask evenOdd = new ScanlineMask(16, 16);
		evenOdd.render(p, new SolidPaint(0xFF000000), 1);
		ScanlineMask nonZero = new ScanlineMask(16, 16);
		nonZero.render(p, new SolidPaint(0xFF000000), 2);
		int inBoth = 8 * 16 + 8, inOne = 4 * 16 + 4, outside = 14 * 16 + 2;
		assertEquals(0, evenOdd.pixels[inBoth]);
		// Filled pixels carry alpha 0xFE, not the paint's 0xFF.
		assertEquals(0xFE, nonZero.pixels[inBoth] >>> 24);
		assertEquals(0xFE, evenOdd.pixels[inOne] >>> 24);
		assertEquals(0, nonZero.pixels[outside]);

		// area counters: crossing edges of both sources, directions 0 and 1
		Edge a = new Edge(new PointGeometry(0, 0), 0), b = new Edge(new PointGeometry(0, 0), 1);
		// Each counter keeps state between calls, so each expected value depends on the calls
		// before it; for example, ToggleCounter gives 1 and then 0 for the same edge.
		Counter xor = new XorOperator(), and = new AndLogic();
		assertEquals(1, xor.update(a));
		assertEquals(-1, xor.update(b));
		assertEquals(0, and.update(a));
		assertEquals(1, and.advance(b));
		assertEquals(1, and.getState());
		Counter nz = new ToggleCounter();
		assertEquals(1, nz.update(a));
		assertEquals(0, nz.update(a));
		assertEquals(1, nz.currentStep());
	}
}
