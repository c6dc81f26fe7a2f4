/*
 * Keeps ranges as start/end pairs in the inherited ranges array, sorted by start, with size
 * counting the used slots (two per range). addRange rewrites the array in place with two cursors,
 * src reading stored pairs and dst writing results. covers tests a span against a single stored
 * range.
 */
package com.drameria.gisengine;

public final class IntervalList extends RangeList {

    public IntervalList(double xMin, double xMax, double yMin, double yMax) {
        super(xMin, xMax, yMin, yMax);
    }

    @Override
    public final boolean covers(double start, double end) {
        // Only a list holding exactly one range can cover a span; two ranges never do, even when
        // the span lies inside one of them.
        return (this.size == 2) && (this.ranges[0] <= start) && (this.ranges[1] >= end);
    }

    // Toggles [start, end] against the sorted ranges: overlapping parts cancel out.
    @Override
    public void addRange(double start, double end, int orientation) {
        // Empty or reversed input leaves the list unchanged.
        if (start >= end) {
            return;
        }
        int dst = 0;
        // Skip the ranges that end before start; they stay where they are.
        for (; (dst < this.size) && (start > this.ranges[(dst + 1)]); dst += 2) {
        }
        // dst never passes src inside the loop, so writes overwrite only pairs already read.
        int src = dst;
        while (src < this.size) {
            double rangeStart = this.ranges[(src++)];
            double rangeEnd = this.ranges[(src++)];

            // The new range lies wholly before this stored one, so emit it and carry the stored
            // range forward as the pending one, which keeps the output sorted.
            if (end < rangeStart) {
                this.ranges[(dst++)] = start;
                this.ranges[(dst++)] = end;
                start = rangeStart;
                end = rangeEnd;
            } else {
                // These swaps leave start and rangeStart as the smaller and larger starts, and
                // rangeEnd and end as the smaller and larger ends. [start, rangeStart] is then
                // covered by one range only, and [rangeEnd, end] is the other leftover.
                if (!(start < rangeStart)) {
                    double tmp = start;
                    start = rangeStart;
                    rangeStart = tmp;
                }
                if (end < rangeEnd) {
                    double tmp = rangeEnd;
                    rangeEnd = end;
                    end = tmp;
                }
                // Equal middle endpoints mean the ranges only touch, so they join: adding [10,20]
                // to [0,10] keeps start 0 and ends as [0,20].
                if (rangeStart != rangeEnd) {
                    if (rangeStart > rangeEnd) {
                        double tmp = rangeStart;
                        rangeStart = rangeEnd;
                        rangeEnd = tmp;
                    }
                    // Example: adding [5,15] to [0,10] emits [0,5] here and carries [10,15] on.
                    // Identical ranges emit nothing and drop out.
                    if (start != rangeStart) {
                        this.ranges[(dst++)] = start;
                        this.ranges[(dst++)] = rangeStart;
                    }
                    start = rangeEnd;
                }
                if (start >= end) {
                    break;
                }
            }
        }
        // Move the unread pairs down to close the gap left by dropped pairs.
        if ((dst < src) && (src < this.size)) {
            System.arraycopy(this.ranges, src, this.ranges, dst, this.size - src);
        }
        dst += this.size - src;
        if (start < end) {
            // The array grows only when the pending range is appended past its end, with ten spare
            // slots.
            if (dst >= this.ranges.length) {
                double[] grown = new double[dst + 10];
                System.arraycopy(this.ranges, 0, grown, 0, dst);
                this.ranges = grown;
            }
            this.ranges[(dst++)] = start;
            this.ranges[(dst++)] = end;
        }
        this.size = dst;
    }
}
