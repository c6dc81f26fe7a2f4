/*
 * Sorts edges by the y of their segment and breaks ties by x, returning -1, 0 or 1.
 */
package com.drameria.gisengine;

import com.drameria.util.IComparatorEx;

/**
 * Orders edges by their segment's y, then by x. It returns 0 only when both are equal.
 */
final class EdgeComparator implements IComparatorEx {

    @Override
    public int compare(Object o1, Object o2) {
        Geometry g1=((Edge) o1).getSegment();
        Geometry g2=((Edge) o2).getSegment();
        double y1 = g1.getY();
        double y2 = g2.getY();
        
        // Example: y 2 against y 2 with x 1 against x 3 gives -1.
        if (y1 == y2) {
            y1 = g1.getX();
            y2 = g2.getX();
            if (y1 == y2)
                return 0;
        }
        return (y1 < y2 ? -1 : 1 );
    }

}
