package com.drameria.gisengine;

import com.drameria.drawing.geometry.AffineTransform;
import com.drameria.drawing.geometry.IPathIterator;
import com.drameria.drawing.geometry.Polygon;

/**
 * 
 * This optional utility class provides a wrapper to present the coordinates
 * of a Polygon object as a PathIterator.
 * 
 */
public class PolygonPathIterator implements IPathIterator {
    Polygon polygon;
    AffineTransform transform;
    /**
     * index runs from 0 to npoints; the extra step past the last vertex reports the close segment.
     */
    int index;
    private final Polygon source;
    /**
     * Constructs a <code>PolygonPathIterator</code> object for the
     * specified Polygon with the specified Transform applied.
     * The caller must ensure that the <code>Polygon</code> object
     * does not change during iteration.
     * @param source the owning <code>Polygon</code>
     * @param p the specified <code>Polygon</code>
     * @param at the specified <code>Transform</code>
     */
    public PolygonPathIterator(Polygon source, Polygon p, AffineTransform at) {
    	this.source = source;
        polygon = p;
        transform = at;
        // Starting past npoints makes isDone true at once.
        if (p.npoints == 0) {
            // Prevent a spurious SEG_CLOSE segment
            index = 1;
        }
    }
    /**
     * Return the Winding Rule for this path.
     * @return the even-odd winding rule.
     */
    @Override
    public int getWindingRule() {
        return 0;
    }
    /**
     * Tests if there are more points to read.
     * @return <code>true</code> is there are more points to read;
     * <code>false</code> otherwise.
     */
    @Override
    public boolean isDone() {
        return (index > polygon.npoints);
    }
    /**
     * Moves the iterator ahead one point. 
     */
    @Override
    public void next() {
        index++;
    }
    /**
     * Returns the coordinates and type of the current path segment in
     * the iteration.
     * The return value is the path segment type: SEG_MOVETO, SEG_LINETO,
     * or SEG_CLOSE. An int array of length 2 must be passed in and can be
     * used to store the coordinates of the point(s). Each point is stored
     * as a pair of int x,y coordinates. SEG_MOVETO and SEG_LINETO types
     * return one point and SEG_CLOSE does not return any points.
     * @param coords the coordinate array which is used to store the
     *  coordinates of the point(s).
     * @return the path segment type of the current path segment.
     */
    @Override
    public int currentSegment(int[] coords) {
        int type;
        // Type 4 is close and leaves coords untouched; otherwise 0 for vertex 0 and 1 after it.
        // The transform rewrites the one point in place.
        if (this.index >= polygon.npoints) {
            type = 4;
        } else {
            coords[0] = polygon.xpoints[index];
            coords[1] = polygon.ypoints[index];
            if (transform != null) {
                transform.transform(coords, 0, coords, 0, 1);
            }
            type = (index == 0 ? 0 : 1);
        }
        return type;
    }
}
