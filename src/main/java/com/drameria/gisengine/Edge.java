package com.drameria.gisengine;

/**
 * Edge of a geometry, caching its last computed relation to another edge.
 */
final class Edge {
    /** The geometry for which this edge carries topological information. */
    Geometry segment;
    
    /** The position set together with the state. */
    double position;
    /** The contour id of this edge. */
    int contourId;

    /** The direction of this edge (0 for left, otherwise right). */
    int direction;

    /** The state of this edge (1 interior, -1 exterior, otherwise neither). */
    int state;
    
    /**
     * Holds the last relate() result against one partner, reused while ints[0] stays below
     * cachedLimit.
     */
    private Edge cachedPartner;
    private int cachedResult;
    private double cachedLimit;
    
    public Edge(Geometry geometry, int cardinal) {
        this(geometry, cardinal, 0);
    }
    
    public Edge(Geometry line, int cardinal, int relvalue) {
        this.segment = line;
        this.direction = cardinal;
        this.state = relvalue;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * ints[0] and ints[1] bound a range and ints may be modified. On a cache hit, ints[1] is
     * clamped to the cached limit.
     */
    public int computeRelation(Edge partner, double[] ints) {
        int retval;
        if ((partner == cachedPartner) && (ints[0] < cachedLimit)) {
            // We've computed this case relative to this partner before
            // and ints[0], now, is close enough to avoid being stale.
            // Use cached value, bounding ints[1] as needed.
            if (ints[1] > cachedLimit) {
                ints[1] = cachedLimit;
            }
            retval = cachedResult;
        } else if ((this == partner.cachedPartner) && (ints[0] < partner.cachedLimit)) {
            // Same as above, except swap order, and we need to invert the result
            // (the sign of its score!)
            if (ints[1] > partner.cachedLimit) {
                ints[1] = partner.cachedLimit;
            }
            // The partner's cache holds the relation seen from its side, so the sign is inverted.
            retval = 0 - partner.cachedResult;
        } else {
            retval = segment.relate(partner.segment, ints);
            
            cachedPartner = partner;
            // The limit is taken from ints[1] after relate returns.
            cachedLimit = ints[1];
            cachedResult = retval;
        }
        return retval;
    }

    public Geometry getSegment() {
        return segment;
    }

    public void setState (double cornerStart, int value) {
        position = cornerStart;  
        this.state = value;
    }

    public void setContourId(int index) {
        this.contourId = index;
    }

    public boolean matchesAt (double compareStart, int relvalue) {
        // Matches only the same state, set at or after compareStart.
        return state == relvalue && position >= compareStart;
    }

    public int getContourId() {
        return contourId;
    }
    
    @Override
    public String toString() {
        return "Edge[" + segment + ", " + (direction == 0? "L" : "R") + ", " +
            (state == 1? "I" : (state == -1? "O" : "N")) + "]";
    }
}
