/*
 * Walks a single line segment as a two-step path: first a move to its start point, then a line to
 * its end point, each optionally mapped through the affine transform. Callers check isDone, read
 * currentSegment, then call next; index is the only state that changes.
 */
package com.drameria.gisengine;

import com.drameria.drawing.geometry.AffineTransform;
import com.drameria.drawing.geometry.IPathIterator;
import com.drameria.drawing.geometry.Line;

import java.util.NoSuchElementException;

public class LineIterator implements IPathIterator{
	
	Line line;
	AffineTransform transform;
	int index;
	
	public LineIterator(Line line,AffineTransform at) {
		this.line = line;
		this.transform = at;
	}

	@Override
	public int currentSegment(int[] coords) {
	      if (isDone()) {
	            throw new NoSuchElementException("line iterator out of bounds");
	        }
	        int type;
	        if (index == 0) {
	            coords[0] = line.x1;
	            coords[1] = line.y1;
	            // move to the start point
	            type=0;
	        } else {
	            coords[0] = line.x2;
	            coords[1] = line.y2;	            
	            // line to the end point
	            type=1;
	        }
	        if (transform != null) {
	            // Transforms exactly one point in place, so only coords[0] and coords[1] are
	            // written.
	            transform.transform(coords, 0, coords, 0, 1);
	        }
	        return type;
	  }
	  @Override
	  public int getWindingRule() {
		  return 1;
	  }
	  @Override
	  public boolean isDone() {
	      // Done after two next() calls, so a third currentSegment call throws.
	      return index > 1;  
	  }
	  @Override
	  public void next() {
	       index++;
	  }
}
