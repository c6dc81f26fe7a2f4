package com.drameria.gisengine;

import com.drameria.drawing.geometry.AffineTransform;
import com.drameria.drawing.geometry.Ellipse;
import com.drameria.drawing.geometry.IPathIterator;

import java.util.NoSuchElementException;

public class EllipsePathIterator implements IPathIterator {

	double ellipseX;

	double ellipseY;

	double ellipseWidth;

	double ellipseHeight;

	AffineTransform transform;

	/**
	 * Step 0 is the start point, steps 1 to 4 are the four quadrant curves and step 5 is the
	 * close. Any value above 5 means iteration is done.
	 */
	int segmentIndex;

	// Arc control points, relative to the ellipse's bounding box
	static double[][] ARC_CONTROL_POINTS = {
			// Control points for quadrant 0
			{ 1.0, 0.7761423749153966, 0.7761423749153966, 1.0, 0.5, 1.0 },
			// Control points for quadrant 1
			{ 0.22385762508460333, 1.0, 0.0, 0.7761423749153966, 0.0, 0.5 },
			// Control points for quadrant 2
			{ 0.0, 0.22385762508460333, 0.22385762508460333, 0.0, 0.5, 0.0 },
			// Control points for quadrant 3
			{ 0.7761423749153966, 0.0, 1.0, 0.22385762508460333, 1.0, 0.5 }, };

	/**
	 * Constructs a new path iterator tracing the specified
	 * <code>Ellipse</code> with the specified <code>AffineTransform</code>.
	 * 
	 * @param e
	 *            the specified <code>Ellipse</code>
	 * @param at
	 *            the specified <code>AffineTransform</code>
	 */
	public EllipsePathIterator(Ellipse e, AffineTransform at) {
		ellipseX = e.getX();
		ellipseY = e.getY();
		ellipseWidth = e.getWidth();
		ellipseHeight = e.getHeight();
		transform = at;
		// A negative width or height jumps straight to 6, so isDone is true immediately. A zero
		// size still yields a full path.
		if ((ellipseWidth < 0.0) || (ellipseHeight < 0.0)) {
			// a negative size gives an empty path
			segmentIndex = 6;
		}
	}

	/**
	 * Return the type of the current path segment in the iteration and
	 * store its (transformed) points in the given array: the start point
	 * (type 0), the three points of a curve segment (type 3) or no points
	 * for the closing segment (type 4).
	 * 
	 * @param coords -
	 *            an array to store the return values
	 */
	@Override
	public int currentSegment(int[] coords) {
		double[] newCoords = null;
		int type = 0;
		if (isDone()) {
			throw new NoSuchElementException("ellipse iterator out of bounds");
		}
		if (segmentIndex == 5) {
			type = 4;
		} else if (segmentIndex == 0) {
			// manually handle 0'th case
			newCoords = ARC_CONTROL_POINTS[3];
			// The start point is the end point of quadrant 3, so the last curve closes on it. For
			// example, x 10, width 20, y 0 and height 10 give (30, 5).
			coords[0] = (int) (ellipseX + newCoords[4] * ellipseWidth + 0.5);
			coords[1] = (int) (ellipseY + newCoords[5] * ellipseHeight + 0.5);
			if (transform != null) {
				transform.transform(coords, 0, coords, 0, 1);
			}
			type = 0;
		} else {
			// Step n uses quadrant n-1: two control points, then the end point, each as a fraction
			// of the bounding box.
			newCoords = ARC_CONTROL_POINTS[segmentIndex - 1];

			coords[0] = (int) (ellipseX + newCoords[0] * ellipseWidth + 0.5);
			coords[1] = (int) (ellipseY + newCoords[1] * ellipseHeight + 0.5);
			coords[2] = (int) (ellipseX + newCoords[2] * ellipseWidth + 0.5);
			coords[3] = (int) (ellipseY + newCoords[3] * ellipseHeight + 0.5);
			coords[4] = (int) (ellipseX + newCoords[4] * ellipseWidth + 0.5);
			coords[5] = (int) (ellipseY + newCoords[5] * ellipseHeight + 0.5);
			// Points are rounded to ints before the transform is applied.
			if (transform != null) {
				transform.transform(coords, 0, coords, 0, 3);
			}
			type = 3;
		}
		return type;
	}

	/**
	 * Return the winding rule for determining the interior of this shape.
	 */
	@Override
	public int getWindingRule() {
		return 1;
	}

	@Override
	public boolean isDone() {
		return segmentIndex > 5;
	}

	@Override
	public void next() {
		// There is no bound check here; currentSegment throws once the index passes 5.
		segmentIndex++;
	}

}
