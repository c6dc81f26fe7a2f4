/*
 * Copies one node's ints out of the tree's shared buffer and gathers each entry's reference into
 * childIndices. The whole-buffer instance answers getChild, which reads a node header and builds
 * the matching node type; entry builds one entry's box for intersection tests.
 */
package com.drameria.gisengine;

/**
 * A slice of the spatial index's int buffer. A node holds count entries of five ints: minX,
 * minY, maxX, maxY and a reference (the buffer position of a child node, or in a leaf the
 * MapInfo id); childIndices holds the references.
 */
public class IntArrayBase {
	protected RTree parent;
	protected int count;
	protected int[] childIndices;
	protected int len;
	protected int[] data;

	protected IntArrayBase(RTree parent, int offset, int len, int count) {
		this.parent = parent;
		this.len = len;
		this.count = count;
		this.data = new int[len];
		System.arraycopy(parent.buffer, offset, data, 0, len);
		this.childIndices = new int[count];
		for (int i = 0; i < count; i++)
			childIndices[i] = data[i * 5 + 4];
	}

	/**
	 * On the whole buffer (RTree.children): the node at buffer position i, which holds its
	 * kind (0 inner, 1 leaf) and its entry count, then its entries.
	 */
	public IntArrayBase getChild(int i) {
		int n = data[i + 1];
		// Kind 0 gives a ChildList and any other kind a leaf; e.g. kind 0 with count 3 at i copies
		// 15 ints from i+2.
		if (data[i] == 0)
			return new ChildList(parent, i + 2, n * 5, n);
		return new IndexedFeature(parent, i + 2, n * 5, n);
	}

	Bounds entry(int i) {
		return new Bounds(new IntPoint(new int[]{data[i * 5], data[i * 5 + 1]}),
				new IntPoint(new int[]{data[i * 5 + 2], data[i * 5 + 3]}));
	}
}
