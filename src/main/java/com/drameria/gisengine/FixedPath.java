/*
 * Keeps two parallel growing arrays, the command codes and copies of the points. Each command uses
 * the next POINTS[code] points in order. moveTo, lineTo and close append, and append copies
 * another path. feedTo replays the commands into a GeometryListener between reset and end, and
 * applyParams uses it with a StrokeBuilder to build the outline as a new path. rect and
 * rectOutline build boxes from four corners.
 */
package com.drameria.gisengine;

/**
 * Renderer path in 16.16 fixed point. Command codes: 0 none, 1 line, 2 move, 3 quad, 4 cubic,
 * 6 close. count is the number of points, size the number since the last move.
 */
public class FixedPath {
	/** Points taken by each command code. */
	private static final int[] POINTS = { 0, 1, 1, 2, 3, 0, 0 };

	/** Cap frame: the cap runs from (0, CORNER_SCALE) over these points to (0, -CORNER_SCALE). */
	public static final int CORNER_SCALE = 0x10000;
	/**
	 * The two square-cap corners, one unit forward at either side of the cap frame.
	 */
	public static final FixedPoint[] SQUARE_OFFSETS = { new FixedPoint(CORNER_SCALE, CORNER_SCALE), new FixedPoint(CORNER_SCALE, -CORNER_SCALE) };
	public static final FixedPoint[] ROUND_OFFSETS = new FixedPoint[7];
	static {
		for (int i = 1; i <= 7; i++) {
			// i runs from 1 to 7 in steps of 22.5 degrees, so the points go from near (0, +scale)
			// through (scale, 0) at i 4 toward (0, -scale).
			ROUND_OFFSETS[i - 1] = new FixedPoint((int) (Math.sin(i * Math.PI / 8) * CORNER_SCALE), (int) (Math.cos(i * Math.PI / 8) * CORNER_SCALE));
		}
	}

	/**
	 * Both arrays start with room for 16 entries and double in size when full.
	 */
	public int[] commands = new int[16];
	public int commandCount;
	public FixedPoint[] points = new FixedPoint[16];
	public int count;
	public int size;

	public FixedPath() {
	}

	public FixedPath(FixedPath p) {
		append(p);
	}

	private void command(int c) {
		if (commandCount == commands.length) {
			int[] a = new int[commandCount * 2];
			System.arraycopy(commands, 0, a, 0, commandCount);
			commands = a;
		}
		commands[commandCount++] = c;
		// The move's own point is added after this reset, so size counts that point as 1.
		if (c == 2) size = 0;
	}

	private void point(FixedPoint p) {
		if (count == points.length) {
			FixedPoint[] a = new FixedPoint[count * 2];
			System.arraycopy(points, 0, a, 0, count);
			points = a;
		}
		// The point is copied, so later changes to p do not affect the path.
		points[count++] = new FixedPoint(p);
		size++;
	}

	public void moveTo(FixedPoint p) {
		command(2);
		point(p);
	}

	public void lineTo(FixedPoint p) {
		command(1);
		point(p);
	}

	public void close() {
		command(6);
	}

	/**
	 * Appends all commands and points of p.
	 */
	public void append(FixedPath p) {
		// k walks p.points in step with the commands. Example: move, line, close uses points 0 and
		// 1, and close uses none.
		for (int i = 0, k = 0; i < p.commandCount; i++) {
			command(p.commands[i]);
			for (int j = 0; j < POINTS[p.commands[i]]; j++) point(p.points[k++]);
		}
	}

	/**
	 * Draws lines through this path's own points from index start up to, not including, end.
	 */
	public void appendRange(int start, int end) {
		// points is read again on each step, because lineTo can replace the array when it grows.
		for (int i = start; i < end; i++) lineTo(points[i]);
	}

	/**
	 * The outline of this path stroked with params' width, caps and joins.
	 */
	public FixedPath applyParams(StrokeParams params) {
		FixedPath out = new FixedPath();
		feedTo(new StrokeBuilder(this, out, params));
		return out;
	}

	/**
	 * Replays the path into the listener.
	 */
	public void feedTo(GeometryListener l) {
		l.reset();
		// Java evaluates arguments left to right, so each points[k++] hands over the points in
		// stored order: 2 for a quad and 3 for a cubic.
		for (int i = 0, k = 0; i < commandCount; i++) {
			switch (commands[i]) {
			case 1: l.extend(points[k++]); break;
			case 2: l.moveTo(points[k++]); break;
			case 3: l.addQuadratic(points[k++], points[k++]); break;
			case 4: l.addCubic(points[k++], points[k++], points[k++]); break;
			case 6: l.closePath(); break;
			// Codes 0 and 5 do nothing and use no points.
			default: break;
			}
		}
		l.end();
	}

	/**
	 * A closed rectangle.
	 */
	public static FixedPath rect(int x, int y, int w, int h) {
		FixedPath p = corners(x, y, w, h);
		// close adds only command 6 and no point. Example: rect(0,0,10,5) gives (0,0), (10,0),
		// (10,5), (0,5), then close.
		p.close();
		return p;
	}

	/**
	 * A rectangle as an open line that ends where it starts.
	 */
	public static FixedPath rectOutline(int x, int y, int w, int h) {
		FixedPath p = corners(x, y, w, h);
		// Adds a fifth point equal to the start, giving 1 move and 4 lines with no close command.
		p.lineTo(new FixedPoint(x, y));
		return p;
	}

	private static FixedPath corners(int x, int y, int w, int h) {
		FixedPath p = new FixedPath();
		p.moveTo(new FixedPoint(x, y));
		p.lineTo(new FixedPoint(x + w, y));
		p.lineTo(new FixedPoint(x + w, y + h));
		p.lineTo(new FixedPoint(x, y + h));
		return p;
	}
}
