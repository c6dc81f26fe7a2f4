/*
 * Keeps the index's int array itself as buffer; children is a whole-buffer view with no entries,
 * used to build nodes by buffer position. findIntersections recurses into the child of every
 * ChildList entry whose box meets the query and collects leaves.
 */
package com.drameria.gisengine;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The spatial index, an R-tree whose root node is at buffer position 0.
 */
public class RTree {
	final int[] buffer;
	public IntArrayBase children;

	public RTree(IndexReader index) {
		buffer = index.data;
		children = new IntArrayBase(this, 0, buffer.length, 0);
	}

	/** The leaves with an entry that meets the box. */
	public Enumeration query(Bounds bounds) {
		return new IntersectionEnumeration(this, bounds);
	}

	public Vector findIntersections(Bounds bounds, IntArrayBase node) {
		Vector found = new Vector();
		for (int i = 0; i < node.count; i++) {
			if (!node.entry(i).intersects(bounds))
				continue;
			if (!(node instanceof ChildList)) {
				found.addElement(node);
				// A leaf is added once, at its first matching entry.
				break;
			}
			found.addAll(findIntersections(bounds, ((ChildList) node).getChild(i)));
		}
		return found;
	}
}
