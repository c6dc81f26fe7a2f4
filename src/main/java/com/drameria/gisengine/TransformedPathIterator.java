package com.drameria.gisengine;

import com.drameria.drawing.geometry.AffineTransform;
import com.drameria.drawing.geometry.Path;

/**
 * The Class TransformedPathIterator.
 */
public class TransformedPathIterator extends AbstractPathIterator{
	
	/** The path points coordinate before transformation. This array is the 
	 * array used by the parent path instance.
	 */
	int [] pathPoints;
	
	/** The transform of this iterator. All points will go through this transform
	 * before iterations.  
	 */
	AffineTransform transform;
	
	/**
	 * Instantiates a new transformed path iterator.
	 * 
	 * @param path the path which coordinate will be transformed by this iterator
	 * @param at transform of this iterator
	 */
	public TransformedPathIterator(Path path,AffineTransform at){
		super(path);
		this.pathPoints = path.coords;
		this.transform = at;
	}
	
	/* (non-Javadoc)
	 * @see com.drameria.drawing.geometry.PathIterator#currentSegment(int[])
	 */
	@Override
	public int currentSegment(int[] dest) {
		
		// The segment type selects the coordinate count. numCoords ints are numCoords / 2 points,
		// e.g. 6 gives 3 points.
		final byte type = this.path.types[this.typeIndex];
		final int numCoords = COORDS_PER_SEGMENT[type];
		
		if (numCoords > 0) {
			// pathPoints refers to the path's own array, so later changes to the path show here.
			// coordIndex is not advanced by this method.
			transform.transform (
				this.pathPoints, this.coordIndex, dest, 0, numCoords / 2);
		}
	
		return type;
	}
}
