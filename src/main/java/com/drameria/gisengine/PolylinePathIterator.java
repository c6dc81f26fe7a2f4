/*
 * Walks a polyline's points in order as a path, yielding the first point as segment type 0 and
 * every later point as type 1, each optionally transformed in place. Callers check isDone, read
 * currentSegment, then call next.
 */
package com.drameria.gisengine;

import com.drameria.drawing.geometry.AffineTransform;
import com.drameria.drawing.geometry.IPathIterator;
import com.drameria.drawing.geometry.Polyline;

public class PolylinePathIterator  implements IPathIterator{
	
	final Polyline sourceLine;
    Polyline polyline;
    AffineTransform transform;
    int index;    
    
    public PolylinePathIterator(Polyline sourceLine, Polyline line,AffineTransform at) {
    	this.sourceLine=sourceLine;
        this.polyline = line;
        this.transform = at;
        // With no points, starting at 1 makes isDone true at once, since 1 >= 0.
        if(line.npoints==0)
        	index=1;
    }

	@Override
	public int currentSegment(int[] coords) {
        int type=0;
        coords[0] = polyline.xpoints[index];
     	coords[1] = polyline.ypoints[index];
        
        if (transform != null) {
            transform.transform(coords, 0, coords, 0, 1);
        }
        if(index!=0)
        	type=1;
        return type;
	}
	@Override
	public int getWindingRule() {
		return 0;
	}
	@Override
	public boolean isDone() {
		return index >= polyline.npoints ;
	}
	@Override
	public void next() {
       index++;
	}

}
