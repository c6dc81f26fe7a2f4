/*
 * Declares the calls for walking a path: currentSegment with a coordinate buffer, next and isDone
 * to step along, and getWindingRule for the fill rule.
 */
package com.drameria.drawing.geometry;

/**
 * Walks a shape's outline segment by segment. Segment types: 0 move, 1 line, 2 quad, 3 cubic,
 * 4 close. Winding rule 0 is even-odd, 1 non-zero.
 */
public interface IPathIterator {
	int currentSegment(int[] coords);

	int getWindingRule();

	boolean isDone();

	void next();
}
