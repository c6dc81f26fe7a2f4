package com.drameria.gisengine;

/**
 * A segment between two integer points. Its geometry is computed with FixedMath.
 */
public class Segment {
	public FixedPoint start = new FixedPoint(0, 0);
	public FixedPoint end = new FixedPoint(0, 0);
	
	public Segment() {
	}
	
	public Segment(int x1, int y1, int x2, int y2) {
		set (x1, y1, x2, y2);
	}
	
	public Segment(Segment segment) {
		set (segment.start, segment.end);
	}
	
    public Segment(FixedPoint start, FixedPoint end) {
	    set (start, end);
	}
	
	public void set (int x1, int y1, int x2, int y2) {
		start.setLocation( x1, y1);
		end.setLocation( x2, y2);
	}
	
    public void set (Segment seg) {
		set (seg.start, seg.end);
	}
	
    public void set (FixedPoint start, FixedPoint end) {
		this.start.copyFrom(start);
		this.end.copyFrom(end);
	}

    /**
     * Static determination about whether abs(x) < 256
     * @param x
     * @return
     */
	private static boolean isShort (int x) {
        // Differences below 256 in magnitude count as zero in intersects, e.g. 255 is short and
        // -256 is not.
        return FixedMath.abs(x) < 256;
    }
	
    /**
     * Static determination about whether abs(a-b) < 256
     * @param a
     * @param b
     * @return
     */
	private static boolean isClose (int a, int b) {
        return isShort(a - b);
    }

    /**
     * Computes if the segments seg1 / seg2 have an intersection, and where it is.
     * 
     * @param seg1
     * @param seg2
     * @param nearPt - if non-null, receives the computed intersection point of the lines
     * through the two segments.
     * @return
     */
    public static boolean intersects (Segment seg1, Segment seg2, FixedPoint nearPt) {
        // This sentinel is what nearPt keeps whenever the method returns before computing a point.
        if (nearPt != null) {
            nearPt.setLocation( Integer.MIN_VALUE+1, Integer.MIN_VALUE+1);
        }
		int ax1 = seg1.start.x, ax2 = seg1.end.x,
            ay1 = seg1.start.y, ay2 = seg1.end.y,
            bx1 = seg2.start.x, bx2 = seg2.end.x,
            by1 = seg2.start.y, by2 = seg2.end.y;
        int ux = ax2 - ax1, uy = ay2 - ay1;
        int vx = bx2 - bx1, vy = by2 - by1;

		// When both are near-vertical, only the distance between the start x values decides. The y
		// extents are not checked.
		if (isShort(ux) && isShort(vx)) {
			// Both segments are vertical
		    return isClose(ax1, bx1);
		}
		
		if (isShort(uy) && isShort(vy)) {
			// Both segments are horizontal
			return isClose(ay1, by1);
		}
		
		int x, y;
        // ux is short, so vx cannot be, since the both-vertical case returned above; the divide by
        // vx has a nonzero divisor.
        if (isShort(ux)) {
            x = ax1;
            if (isShort(vy)) {
                y = by1;
            } else {
                int slopeB = FixedMath.divide(vy, vx);
                y = by1 + FixedMath.multiply(slopeB, ax1 - bx1);
            }
        } else if (isShort(vx)) {
            x = bx1;
            if (isShort(uy)) {
                y = ay1;
            } else {
                int slopeA = FixedMath.divide(uy, ux);
                y = ay1 + FixedMath.multiply(slopeA, bx1 - ax1);
            }
        } else {
            // Find slopes, and set up to intersect lines.
			if (isShort(uy)) {
				y = ay1;
				x = bx1 + FixedMath.multiply(FixedMath.divide(vx, vy), ay1 - by1);
			} else if (isShort(vy)) {
				y = by1;
				x = ax1 + FixedMath.multiply(FixedMath.divide (ux, uy), by1 - ay1);
			} else {
			    int slopeA = FixedMath.divide(uy, ux);
			    int interceptA = ay1 - FixedMath.multiply(ax1, slopeA);
			    int slopeB = FixedMath.divide(vy, vx);
			    int interceptB = by1 - FixedMath.multiply(bx1, slopeB);
			    
			    // Equal slopes leave nearPt at the sentinel.
			    if (slopeA == slopeB) {
			        // Parallel lines meet only if they have the same intercept.
			        return interceptA == interceptB;
                }
			    // In real-number terms, slopes 1 and -1 with intercepts 0 and 10 give x = (10 - 0)
			    // / (1 + 1) = 5 and y = 5.
			    x = FixedMath.divide(interceptB - interceptA, slopeA - slopeB);
			    y = interceptA + FixedMath.multiply(slopeA, x);
			}
		}
		
		// The computed point must lie inside both bounding boxes, with edges inclusive.
		int ax = FixedMath.min(ax1, ax2), Ax = FixedMath.max(ax1, ax2);
		int ay = FixedMath.min(ay1, ay2), Ay = FixedMath.max(ay1, ay2);
		int bx = FixedMath.min(bx1, bx2), Bx = FixedMath.max(bx1, bx2);
		int by = FixedMath.min(by1, by2), By = FixedMath.max(by1, by2);
		
        // nearPt receives the line intersection even when the result is false.
        if (nearPt != null) {
            nearPt.setLocation( x, y);
        }
		return (
	        (x >= ax) &&
	        (x <= Ax) &&
	        (y >= ay) &&
	        (y <= Ay) &&
	        (x >= bx) &&
	        (x <= Bx) &&
	        (y >= by) &&
	        (y <= By)
	    );
    }
    
    public int size(){
    	return FixedPoint.distance(start, end);
    }


    /**
     * Computes a segment perpendicular to this one through its start point,
     * reaching the given distance to either side.
     * 
     * @param width -- the distance to each side.
     * @return the perpendicular segment.
     */
    public Segment buffer (int width) {
        // start and end must differ, because size() is the divisor below. The vector start - end
        // is rotated a quarter turn.
        FixedPoint perpendicular = new FixedPoint(start.x - end.x, start.y - end.y);
        // Make the vector a unit perpendicular.
        int norm = size();
        perpendicular.setLocation( FixedMath.divide(-perpendicular.y, norm), FixedMath.divide(perpendicular.x, norm));
        // Make the perpendicular have a length like width.
        perpendicular.setLocation( FixedMath.multiply(perpendicular.x, width),
                FixedMath.multiply(perpendicular.y, width));
        
        // The result is centred on start and spans 2 * width.
        return new Segment (
            start.x - perpendicular.x, start.y - perpendicular.y,
            start.x + perpendicular.x, start.y + perpendicular.y);
    }

    
    /**
     * Compute a point on the segment, offset steps from the start point.
     * @param offset
     * @return
     * If the offset is longer than the length of the line, return null.
     */
    FixedPoint interpolate (int offset) {
        // An offset beyond the length gives null. An offset exactly at the length returns a copy
        // of end, avoiding rounding in the fraction.
        int amount = size();
        if (offset > amount) {
            return null;
        }
        if (offset == amount) {
            return new FixedPoint(end);
        }
        // s is offset / length, e.g. 5 of 10 gives one half and so the midpoint.
        int s = FixedMath.divide(offset, amount);
        FixedPoint point = new FixedPoint();
        point.setLocation( start.x + FixedMath.multiply(end.x - start.x, s), start.y + FixedMath.multiply(end.y - start.y, s));

        return point;
    }

}
