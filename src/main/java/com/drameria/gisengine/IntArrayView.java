package com.drameria.gisengine;

// IntArrayView class - provides a view of integer data buffer
public class IntArrayView extends IntArrayBase {

	// constructor
	protected IntArrayView( RTree par, int off, int len) {
		super( par, off, len, 0);
	}

	// get element value
	public int getElement( int i) {
		// Indices outside 0..len-1 are rejected before the read.
		if (i < 0 || i >= len)
			throw new IndexOutOfBoundsException(""+i);
		return data[i];
	}

}
