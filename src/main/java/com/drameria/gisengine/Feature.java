/*
 * Reads its entries from the RTree storage through IntArrayBase; count is the number of entries,
 * and entry(i) builds each Bounds.
 */
package com.drameria.gisengine;

/**
 * A leaf of the spatial index; its parts are the boxes of its entries.
 */
public abstract class Feature extends IntArrayBase {

	protected Feature(RTree parent, int offset, int len, int count) {
		super(parent, offset, len, count);
	}

	public boolean hasParts() {
		return count > 0;
	}

	public Bounds[] getParts() {
		// Builds a new array on each call. With count 0 it is empty and hasParts is false.
		Bounds[] parts = new Bounds[count];
		for (int i = 0; i < count; i++)
			parts[i] = entry(i);
		return parts;
	}
}
