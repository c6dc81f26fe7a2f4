/*
 * Holds a general path as parallel data: typeCount entries of types, each using its share of
 * coords in order.
 */
package com.drameria.drawing.geometry;

/**
 * Integer general path: one segment type per entry of types, and the coordinates of all
 * segments packed in coords in the same order.
 */
public class Path {
	public byte[] types;
	public int typeCount;
	public int[] coords;
	/**
	 * Starts as 1, the non-zero rule in IPathIterator's numbering.
	 */
	public int windingRule = 1;

	public int getWindingRule() {
		return windingRule;
	}
}
