/*
 * Leaf node; getElement returns the reference int of entry i, collected when IntArrayBase copied
 * the node.
 */
package com.drameria.gisengine;

/**
 * A leaf whose entries name map objects.
 */
public class IndexedFeature extends Feature {

	protected IndexedFeature(RTree parent, int offset, int len, int count) {
		super(parent, offset, len, count);
	}

	/** The MapInfo id of part i. */
	public int getElement(int i) {
		return childIndices[i];
	}
}
