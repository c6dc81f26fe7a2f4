package com.drameria.gisengine;

/**
 * Simple edge counter.
 * The count is adjusted by the direction of each edge crossed,
 * starting with a count of 0 (outside) when no edges have been crossed.
 */
public class ToggleCounter extends Counter {
	private int count;
    public ToggleCounter() { super(null); }
    @Override
    public int getState() {
        return (count == 0) ? -1 : 1;
    }
    @Override
    public int update(final Edge e) {
        // Returns 1 when the count leaves zero and 0 when it changes while nonzero. It returns -1
        // when the count comes back to zero.
        boolean inside = (count == 0);
        count += e.getSegment().getDirection();
        return (count == 0) ? -1 : (inside ? 1 : 0);
    }
    @Override
    public void reset() {
        count = 0;
    }
}
