package com.drameria.gisengine;

import com.drameria.collections.Vector;
import com.drameria.drawing.geometry.AffineTransform;
import com.drameria.drawing.geometry.IPathIterator;

import java.util.NoSuchElementException;

/**
 * Path iterator over a vector of segments that form an area's boundary.
 */
public class AreaPathIterator implements IPathIterator {
	/**
	 * Constructor accepts vector of segments, which represents area's boundary
	 * as input
	 * 
	 * @param segments
	 *            Vector of segments representing area's boundary
	 * @param transform
	 *            AffineTransformation to apply to points before returning them
	 *            to the user
	 */
	public AreaPathIterator(Vector segments, AffineTransform transform) {
		// An empty vector leaves segment null, so isDone is true at once.
		this.segments = segments;
		this.transform = transform;
		if (segments.size() >= 1)
			segment = (Geometry) segments.get(0);
	}

	@Override
	public int currentSegment(int[] coords) {
		int result;
		int count = 1;
		// While lastSegment is set, an extra step joins the previous segment to the next one. It
		// returns type 4 when nothing follows or the next segment is empty, and otherwise type 1
		// to the next segment's start.
		if (lastSegment != null) {
			if (segment == null || segment.getPartCount() == 0) {
				// close segment
				return 4;
			}
			result = 1;
			// Adding 0.5 before the cast rounds non-negative values, so 2.5 becomes 3.
			coords[0] = (int) (segment.getX() + 0.5);
			coords[1] = (int) (segment.getY() + 0.5);
		} else {
			if (segment == null)
				throw new NoSuchElementException("area iterator out of bounds");
			// Read coordinates from segment into temporary double array
			// Copy them to int array
			double[] temp = new double[coords.length];
			result = segment.copyTo(temp);
			count = segment.getPartCount();
			// At least one point is transformed, even when the segment reports none.
			if(count ==0)
				count=1;
			for (int i = 0; i < coords.length; i++)
				coords[i] = (int) (temp[i] + 0.5);
		}
		if (transform != null) {
			transform.transform(coords, 0, coords, 0, count);
		}
		return result;
	}

	@Override
	public int getWindingRule() {
		return 1;
	}

	@Override
	public boolean isDone() {
		// Both must be null, so the joining step after the last segment is still returned.
		return lastSegment == null && segment == null;
	}

	@Override
	public void next() {
		// Each segment is followed by a joining step, and the second call of each pair clears it.
		if (lastSegment != null) {
			lastSegment = null;
		} else {
			index++;
			lastSegment = segment;
			if (index < segments.size()) {
				segment = (Geometry) segments.get(index);
				// Previous segment ends and new one starts in the same point,
				// so we can skip close segment
				if (segment.getPartCount() != 0)
					if (lastSegment.getEndX() == segment.getX()
							&& lastSegment.getEndY() == segment.getY())
						lastSegment = null;
			} else
				segment = null;
		}
	}

	private Vector segments;
	private AffineTransform transform;
	private int index;
	private Geometry segment;
	// This is to implement close path segment
	private Geometry lastSegment;

}
