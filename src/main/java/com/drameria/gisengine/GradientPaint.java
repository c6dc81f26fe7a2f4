package com.drameria.gisengine;

public class GradientPaint extends Paint
// A gradient paint whose colour depends on the scaled distance from an origin
{
    private int lutIndex;

    // a lookup table of colours covering all possible indices
    int[] lut = new int[1024];
    // a list of sorted stops for building the table
    private int[] stops = new int[64];

    // how many stops
    private int stopCount = 0;

    // origin and running end point for computing distances
    protected FixedPoint origin = new FixedPoint();
    private final FixedPoint endPoint = new FixedPoint(0, 0);

    private int scale;

    /**
     * shape moves the origin to zero and rotates by -a_iAngle. a_iScale divides every distance and
     * must be non-zero.
     */
    public GradientPaint(	int a_iX,
                            int a_iY,
                            int a_iScale,
                            int a_iAngle)
    {
        shape = new Matrix2D();
        origin.set(a_iX, a_iY);
        shape.translate(-origin.x, -origin.y);
        shape.rotate(-a_iAngle);
        scale = a_iScale;
    }

    /**
     * Linear mix per channel; only the low 8 bits of the fraction count, so 256 wraps to 0.
     */
    private static int blendColors(int a_iD, int a_iS, int a_iFraction) {
        int iFraction      = a_iFraction & 0xFF;
        int iInvFraction   = 0xFF - iFraction;

        return ((((((a_iD >> 24) & 0xFF) * iInvFraction) + ((((a_iS >> 24) & 0xFF)) * iFraction)) >> 8) << 24)
            | ((((((a_iD >> 16) & 0xFF) * iInvFraction) + ((((a_iS >> 16) & 0xFF)) * iFraction)) >> 8) << 16)
            | ((((((a_iD >> 8)  & 0xFF) * iInvFraction) + ((((a_iS >> 8)  & 0xFF)) * iFraction)) >> 8) << 8)
            | ((((a_iD & 0xFF) * iInvFraction) + (((a_iS & 0xFF) * iFraction)) >> 8));
    }

    /**
     * Samples at endPoint, then moves endPoint one pixel right (65536 in 16.16), so calls after
     * colorAt walk along a row.
     */
    @Override
    public int nextColor() {
        // take the current sample point and advance the end point by one pixel
        FixedPoint right = new FixedPoint(endPoint);
        endPoint.x = right.x + 65536;
        endPoint.y = right.y;

        // copy the origin
        FixedPoint p2Origin = new FixedPoint(origin);

        // Only the sample point is transformed; the origin stays as given.
        if (null != working)
            right.transform(working);

        // scaled distance from the origin
        lutIndex = FixedMath.divide(FixedPoint.length(right.x - p2Origin.x,
                                                  right.y - p2Origin.y), scale);

        // map the distance into the lookup table
        int iLookup = lutIndex >> 6;

        // Distances and stop positions both drop 6 bits, so 65536 spans the 1024 entries.
        switch(wrapMode)
        {
            case 0:   // clamped
                if (iLookup < 0)
                    iLookup = 0;
                else if (iLookup > 1023)
                    iLookup = 1023;
                break;

            case 1:   // mirrored continuous wrapping
                // Period 2046, so 1500 reflects to 546 and the table plays forward, then back.
                iLookup %= 2046;
                if (iLookup < 0)
                    iLookup += 2046;
                if (iLookup >= 1023)
                    iLookup = 2046 - iLookup;
                break;

            case 2:   // normal continuous wrapping
                // Period 1023, so entry 1023 is never read in this mode.
                iLookup %= 1023;
                if (iLookup < 0)
                    iLookup += 1023;
                break;
        }

        // return result
        return lut[iLookup];
    }

    /**
     * Starts a run at whole pixel (a_iX, a_iY) and leaves endPoint one pixel right for the next
     * nextColor. a_bAA is not read.
     */
    @Override
    public int colorAt(int a_iX, int a_iY, boolean a_bAA)
    {
        // take the given sample point and place the end point one pixel to its right
        FixedPoint right = new FixedPoint(a_iX << 16, a_iY << 16);
        endPoint.x = right.x + 65536;
        endPoint.y = right.y;

        // copy the origin
        FixedPoint p2Origin = new FixedPoint(origin);

        if (null != working)
            right.transform(working);

        // scaled distance from the origin
        lutIndex = FixedMath.divide(FixedPoint.length(right.x - p2Origin.x,
                                                  right.y - p2Origin.y), scale);

        // map the distance into the lookup table
        int iLookup = lutIndex >> 6;

        switch(wrapMode)
        {
            case 0:   // clamped
                if (iLookup < 0)
                    iLookup = 0;
                else if (iLookup > 1023)
                    iLookup = 1023;
                break;

            case 1:   // mirrored continuous wrapping
                iLookup %= 2046;
                if (iLookup < 0)
                    iLookup += 2046;
                if (iLookup >= 1023)
                    iLookup = 2046 - iLookup;
                break;

            case 2:   // normal continuous wrapping
                iLookup %= 1023;
                if (iLookup < 0)
                    iLookup += 1023;
                break;
        }

        // return result
        return lut[iLookup];
    }

    @Override
    public boolean isSolid()
    {
        // false makes ScanlineMask sample this paint per pixel.
        return false;
    }

    /**
     * Entries before the first stop and after the last take those stops' colours; gaps between
     * stops blend linearly. With stops 0 and 4, entry 2 gets fraction 256*2/4 = 128. Run after
     * adding stops.
     */
    public void rebuildTable()
    {
        // a special case
        if (stopCount == 0)
                return;

        int i;
        // deal with colours before the first stop
        for ( i = 0; i < stops[0]; i++)
            lut[i] = lut[stops[0]];

        // handle all the in-between colours
        for ( i = 1; i < stopCount; i++) {
            final int iS = stops[i-1];
            final int iE = stops[i];
            for (int j = iS + 1; j < iE; j++)
                lut[j] = blendColors(lut[iS], lut[iE], 256 * (j - iS) /(iE - iS));
        }

        // handle all colours after the last stop
        for ( i = stops[stopCount-1]; i <= 1023; i++)
            lut[i] = lut[stops[stopCount-1]];
    }

    /**
     * 32768 lands on entry 512; out-of-range values clamp to 0 or 1023. The colour is written at
     * once, and the stop list grows by 16 and stays ascending for rebuildTable.
     */
    public void addStop(int a_iT, int a_iColour)
    {
        // translate to LUT space and clamp
        int iLutPos = a_iT >> 6;
        int iPos = 0;

        if (iLutPos < 0)
            iPos = 0;
        else if (iLutPos > 1023)
            iPos = 1023;
        else
            iPos = iLutPos;

        int i = 0;

        // grow the stop array when full
        if (stopCount == stops.length) {
            int[] tempArray = new int[stopCount + 16];
            System.arraycopy(stops, 0, tempArray, 0, stopCount);
            stops = tempArray;
        }
        lut[iPos] = a_iColour;
    
        // find insertion point
        for ( i = stopCount; (i > 0) && (iPos < stops[i-1]); i--);

        // if not replacing, then extend the set of stops
        if ((i <= 0) || (iPos != stops[i-1])) {
            if (i < stopCount)
                // make space
                System.arraycopy(stops, i, stops, i+1, stopCount - i);

            // insert new stop
            stops[i] = iPos;
            stopCount++;
        }
    }
}
