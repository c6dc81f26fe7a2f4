/*
 * Bundles the settings of one stroke in public, mutable fields. The int constructors chain down to
 * the Paint constructor, wrapping the colour in a new SolidPaint, so a bare colour always reaches
 * source as a Paint; the dash data stays null until setData keeps at least two values.
 */
package com.drameria.gisengine;

/**
 * Parameters used when rendering a path: a source, a width, cap and join codes
 * and optional dash data.
 */
public final class StrokeParams {

    /**
     * Stored as given; no constructor checks for zero or negative widths.
     */
    public int width;
    /**
     * Cap and join codes are stored without validation.
     */
    public int startCap, endCap, join;
    /**
     * Null means no dash data; setData leaves either null or its own copy of at least two ints.
     */
    public int[] data = null;
    public Paint source;

    /**
     * Creates a new StrokeParams object with a solid colour source,
     * the given width and both caps and the join set to 1.
     * @param source the colour of the source
     * @param width the width
     */
    public StrokeParams(int source, int width) {
        // Both caps and the join default to 1.
        this(source, width, 1, 1, 1);
    }

    /**
     * Creates a new StrokeParams object with a solid colour source
     * and the specified values.
     * @param source the colour of the source
     * @param width the width
     * @param startCap the cap at a subpath's start
     * @param endCap the cap at a subpath's end
     * @param join the join between segments
     */
    public StrokeParams(int source, int width, int startCap, int endCap,
                          int join) {
        // The int source is wrapped in a new SolidPaint.
        this(new SolidPaint(source), width, startCap, endCap, join);
    }
    
    /**
     * Creates a new StrokeParams object with
     * specified values.  The source object is not copied.
     * @param source the source paint
     * @param width the width
     * @param startCap the cap at a subpath's start
     * @param endCap the cap at a subpath's end
     * @param join the join between segments
     */
    public StrokeParams(Paint source, int width, int startCap, int endCap, int join) {
        // Stored by reference, and a null paint is accepted without a check.
        this.source = source;
        this.width = width;
        this.startCap = startCap;
        this.endCap = endCap;
        this.join = join;
    }

    /**
     * Sets the data array for this object.  This method copies the
     * data array, thus it can be safely cleared after this method is called.
     * If fewer than two values remain after the start offset, the data is cleared.
     * @param dataValues a source array which will be used for reading data
     * @param dataStart is the start offset within the source array to copy data
     */
    public void setData(int[] dataValues, int dataStart) {
        // Example: with 10 values and start 8, len is 2 and both values are copied. With start 9,
        // len is 1 and data ends up null. A start past the end gives len ≤ 0, which also clears
        // data. A null array throws NullPointerException.
        int len = dataValues.length-dataStart;
        // Cleared first, so rejected input never leaves the previous array in place.
        data = null;
        // Two or more remaining values are required; the copy then takes exactly len ints, from
        // dataStart to the end of the source.
        if (len > 1) {
            data = new int[len];
            System.arraycopy(dataValues,dataStart, this.data,0, len);
        }
    }
}
