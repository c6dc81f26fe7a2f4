package com.drameria.gisengine;

/**
 * Parameters used when rendering a path: a source, an offset, step values
 * and optional dash data.
 */
public final class ResampleParams {

    public int offset;
    public int xStep, yStep, zStep;
    public int[] data = null;
    public Paint source;

    /**
     * Creates a new ResampleParams object with a constant index source,
     * the given offset and all steps set to 1.
     * @param source the constant index of the source
     * @param yMod the offset
     */
    public ResampleParams(int source, int yMod) {
        // All three steps default to 1.
        this(source, yMod, 1, 1, 1);
    }

    /**
     * Creates a new ResampleParams object with a constant index source
     * and the specified values.
     * @param source the constant index of the source
     * @param yMod the offset
     * @param xMod the x step
     * @param zMod the y step
     * @param dataStart the z step
     */
    public ResampleParams(int source, int yMod, int xMod, int zMod,
                          int dataStart) {
        // The int source is wrapped in a new SolidPaint.
        this(new SolidPaint(source), yMod, xMod, zMod, dataStart);
    }
    
    /**
     * Creates a new ResampleParams object with
     * specified values.  The source object is not copied.
     * @param source the source shape
     * @param yMod the offset
     * @param xMod the x step
     * @param zMod the y step
     * @param dataStart the z step
     */
    public ResampleParams(Paint source, int yMod, int xMod, int zMod, int dataStart) {
        // The parameter names do not match the fields. yMod goes to offset, xMod to xStep, zMod to
        // yStep and dataStart to zStep.
        this.source = source;
        this.offset = yMod;
        this.xStep = xMod;
        this.yStep = zMod;
        this.zStep = dataStart;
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
        if (len > 1) {
            data = new int[len];
            System.arraycopy(dataValues,dataStart, this.data,0, len);
        }
    }
}
