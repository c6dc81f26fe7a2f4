package com.drameria.gisengine;

/**
 Rasterizes path outlines into an ARGB pixel buffer. Edges are collected per scanline with vertical
 oversampling, radix sorted and then blended with anti-aliased coverage, optionally restricted to a clip area.
 */
class ScanlineMask extends BaseCurveBuilder
{
    /**
     * Static, so every instance shares the edge and scratch buffers. Each constructor call
     * replaces them with fresh 4096-entry arrays.
     */
    private static int[] edgeList = null;
    private static int[] tempBuffer = null;

    /**
     * Per-pass histogram and running start offsets for radixSort, one slot per byte value.
     */
    private static int[] bucketCounts = new int[256];
    private static int[] bucketOffsets = new int[256];
    
    private FixedPoint previousPoint;
    
    int[] pixels = null;
    int color = 0x00FFFFFF;
    private Matrix2D      transform        = null;
    private Paint         paint            = null;

    private int           bufferMode       = 0;
    private int           width            = 0;
    private int           height           = 0;
    private int           fillRule         = 1;
    private int           edgeCount        = 0;
    
    int clipX = 0;
    int clipY = 0;
    int clipWidth = 0;
    int clipHeight = 0;

    private int minX = Integer.MAX_VALUE-1;
    private int maxX = -(Integer.MAX_VALUE-1);
    private int minY = Integer.MAX_VALUE-1;
    private int maxY = -(Integer.MAX_VALUE-1);
    
    public ScanlineMask()
    {
        this(1, 1);
    }
   
    public ScanlineMask(int a_iWidth, int a_iHeight)
    {
        setSize(a_iWidth, a_iHeight, a_iWidth);
        edgeList = new int[4096];
        tempBuffer = new int[4096];
    }
    
    /**
     * Composites source over destination. A fully opaque source or an all-zero destination takes
     * the source as is; a fully transparent source leaves the destination.
     */
    private static int blendPixel(int a_iD, int a_iS) {
        int iAlpha = (a_iS >> 24) & 0xFF;

        if (iAlpha == 0xFF || (a_iD == 0)) return a_iS;
        if (iAlpha == 0)   return a_iD;

        int iInvAlpha = 0xFF - iAlpha;

        // Alpha is 255*255 minus the product of the two inverse alphas, shifted down by 8. For two
        // 0x80 alphas: (65025 - 127*127) >> 8 = 191.
        return ((((0xFE01 - (0xFF - ((a_iD >> 24) & 0xFF)) * iInvAlpha) >> 8) << 24)
            | (((((a_iD >> 16) & 0xFF) * iInvAlpha) + ((((a_iS >> 16) & 0xFF)) * iAlpha)) >> 8) << 16
            | (((((a_iD >> 8)  & 0xFF) * iInvAlpha) + ((((a_iS >> 8)  & 0xFF)) * iAlpha)) >> 8) << 8
            | (((a_iD & 0xFF) * iInvAlpha) + (((a_iS & 0xFF) * iAlpha)) >> 8));
    }

    /**
     * LSD radix sort on four 8-bit digits with stable passes. The passes alternate buffers, so
     * after four of them the sorted result is back in p_aiIn. Both arrays need at least a_iCount
     * entries. Bytes count as unsigned, so a value with bit 31 set sorts after every positive one.
     */
    private static void radixSort(int[] p_aiIn, int[] aiOut, int a_iCount) {
        int iShift;
        for (iShift = 0; iShift <= 24; iShift += 8) {
            int i;
            
            for ( i = 0; i < 256; i++) bucketCounts[i] = 0;
            
            for ( i = 0; i < a_iCount; i++)bucketCounts[((p_aiIn[i] >> iShift) & 0xFF)]++;
            
            int iPosition = 0;
            for (i = 0; i < 256; i++) {
                bucketOffsets[i] = iPosition;
                iPosition += bucketCounts[i];
            }

            for ( i = 0; i < a_iCount; i++)
                aiOut[bucketOffsets[((p_aiIn[i] >> iShift) & 0xFF)]++] = p_aiIn[i];
            
            int[] aTemp = aiOut;
            aiOut = p_aiIn;
            p_aiIn = aTemp;
        }
    }

    private boolean isInsideClip(int a_iX, int a_iY)
    {
        return (clipX <= a_iX && a_iX < clipX + clipWidth &&
                clipY <= a_iY && a_iY < clipY + clipHeight);
    }
    
    /**
     * Adds one packed entry per sub-scanline that the edge crosses. x arrives in 16.16 and keeps 4
     * fraction bits, 16 steps per pixel. y keeps four sub-scanlines per row; ay * 4 fits an int
     * only for y below 8192 pixels.
     */
    private void rasterizeLine(int ax, int ay, int bx, int by) {
		
        // vertical oversampling of four
        int x1 = ax >> 12;
        int x2 = bx >> 12;
        int y1 = ay * 4 >> 16;
        int y2 = by * 4 >> 16;
        int xMin = FixedMath.min(x1, x2), xMax = FixedMath.max(x1, x2);
        int yMin = FixedMath.min(y1, y2), yMax = FixedMath.max(y1, y2);
        // +1 when x grows with y. iXOut starts at the x of the upper end.
        int iXDir  = ((ax < bx) && (ay < by)) || ((ax >= bx) && (ay >= by)) ? 1 : -1;
        int iXOut  = (iXDir == 1) ? xMin : xMax;
        // Downward edges carry winding 1 and upward ones 0; renderEdges counts them as +1 and -1.
        int iWinding = (ay < by) ? 1 : 0;

        if (((yMin < 0) && (yMax < 0)) || ((yMin >= height * 4) && (yMax >= height * 4)))
                return;

        int w = FixedMath.abs(xMax - xMin);
        int h = FixedMath.abs(yMax - yMin);
        // err gains w on every sub-scanline. A horizontal edge has yMin == yMax, so the loop never
        // runs and h never becomes a divisor.
        int err = h;
        int yEndRaster = FixedMath.min(yMax, height * 4);

        for (int y = yMin; y < yEndRaster; y++) {
                // Bits 17 and up hold the row, bits 1-16 the x in sixteenths, bit 0 the winding,
                // so the sort orders by row, then x. Row 3, x 10.5, winding 1 gives
                // (3<<17)|(168<<1)|1 = 393553.
                if (y >= 0) {
                        // Both arrays grow to the same multiple of 2048, so radixSort's scratch
                        // keeps pace. When full at 4096 the new size is 6144.
                        if (edgeCount >= edgeList.length) {
                                int blocks = edgeCount / 2048;
                                if (((edgeCount + 1) % 2048) != 0) blocks++;

                                tempBuffer = new int[blocks * 2048];
                                System.arraycopy(edgeList, 0, tempBuffer, 0, edgeCount);
                                edgeList = new int[blocks * 2048];
                                System.arraycopy(tempBuffer, 0, edgeList, 0, edgeCount);
                                System.gc();
                                System.gc();
                        }
                        // pack the row, the clamped x position and the winding into one sortable entry
                        edgeList[edgeCount++] = (((y / 4) << 17) | ((FixedMath.max(0, FixedMath.min((width * 16) - 1, iXOut)) << 1)) | iWinding);
                }

                err += w;
                if (err > h) {
                    // Moves x by every whole step owed and leaves err in 1..h.
                    int delta = (err - 1) / h;
                    iXOut += (iXDir * delta); err -= (delta * h);
                }
        }
}
    
    /**
     * Opacity 0..255 scales the paint alpha: alpha 0xFF at opacity 0x80 becomes (255*128)>>8 =
     * 127. Pixels outside the clip are skipped.
     */
    private void blendSpan(int a_iX, int a_iY, int a_iCount, int a_iOpacity) {
        // true means one colour from nextColor; otherwise the paint is sampled per pixel.
        boolean bFill = paint.isSolid();

        int iColor = 0;
        if (bFill) {
            iColor = paint.nextColor();
            iColor = (iColor & 0x00FFFFFF) | (((((iColor >> 24) & 0xFF) * a_iOpacity) >> 8) << 24);
        }

        // Blending the colour over a zero pixel gives the colour, so the cache starts there.
        int iCurrentBaseColor  = iColor;
        int iCurrentBaseColor2 = 0;

        for (int i = 0; i < a_iCount; i++) {
            if (isInsideClip(a_iX+i, a_iY)) {
                int iColor2 = pixels[a_iX + i + (a_iY * width)];

                if (!bFill) {
                    // colorAt places the paint at the first pixel inside the clip. Each later
                    // nextColor call must yield the next pixel to the right.
                    iColor = (i == 0 || !isInsideClip(a_iX + i - 1, a_iY)) ? paint.colorAt(a_iX + i, a_iY, (a_iCount == 1)) : paint.nextColor();

                    if (a_iOpacity != 0xFF)
                        iColor = (iColor & 0x00FFFFFF) | (((((iColor >> 24) & 0xFF) * a_iOpacity) >> 8) << 24);
                }

                // For a solid colour, a run of equal destination pixels reuses the previous blend
                // result.
                iCurrentBaseColor  = ((bFill) && (iColor2 == iCurrentBaseColor2))
                                            ? iCurrentBaseColor
                                            : blendPixel(iCurrentBaseColor2 = iColor2, iColor);

                pixels[a_iX + i + (a_iY * width)] = iCurrentBaseColor;
            }
        }
    }
    
    /**
     * Per pixel, coverage combines the winding carried in from the left (four sub-scanlines make
     * 256) with crossings inside the pixel (4 * 15 subpixel units make 256). Runs between
     * crossings use the winding alone.
     */
    private void renderEdges()
    {
        int iNext;
        int iEdgeCount = edgeCount;
        int iNumerator = 0;
        int iSpanNumerator = 0;
        int iMaskUp = 0;
        int iMaskDown = 0;
        int iXp = 0, iXi = 0;
        int iYi = 0, iYp = 0;
        int iCoverage;
        int iMaskLookup;

        // One extra pass with a sentinel of 0 flushes the last pixel and span.
        for ( int i = 0; i <= iEdgeCount; i++) {
            iNext = (i == iEdgeCount ? 0 : edgeList[i]);

            // Reads the 14 row bits (rows below 8192, as rasterizeLine allows) and 12 whole-pixel
            // x bits.
            iYi = (iNext >> 17) & 0x3FFF; // & to remove sign bit
            iXi = (iNext >> 5) & 0xFFF;  // & to remove sign bit

            if ((iXi != iXp) || (iYi != iYp)) {
                int iSum3 = (iSpanNumerator * 256 / 4);
                int iSum2 = (iMaskUp * 256 / 60);
                int iSum1 = (iMaskDown * 256 / 60);

                iCoverage = iSum3 + iSum2 + iSum1;

                if (iCoverage != 0) {
                    // Mode 1 is even-odd: 256 shows as 255, 512 as 0. Other modes clamp the
                    // absolute value to 255.
                    iMaskLookup = ((this.fillRule == 1)
                                    ? ((iCoverage & 0x100) != 0) ? 0xFF-(iCoverage & 0xFF) : iCoverage & 0xFF // & to adjust sign
                                    : FixedMath.min(0xFF, FixedMath.abs(iCoverage))); // & to adjust sign
                    if (iMaskLookup != 0) {
                        this.blendSpan(iXp, iYp, 1, iMaskLookup);
                    }
                }

                // Same row: fill the whole pixels between the previous crossing and this one. New
                // row: winding restarts at zero.
                if (iYi == iYp) {
                    if (iNumerator != 0) {
                        iCoverage = iNumerator * 256 / 4;

                        if (iCoverage != 0) {
                            iMaskLookup = ((this.fillRule == 1)
                                            ? ((iCoverage & 0x100) != 0) ? 0xFF-(iCoverage & 0xFF) : iCoverage & 0xFF // & 0xFF to adjust sign
                                            : FixedMath.min(0xFF, FixedMath.abs(iCoverage))); // & 0xFF to adjust sign

                            if (iMaskLookup != 0) {
                                this.blendSpan(iXp+1, iYp, iXi-iXp-1, iMaskLookup);
                            }
                        }
                    }
                    iSpanNumerator = iNumerator;
                } else {
                    iYp = iYi;
                    iSpanNumerator = 0;
                    iNumerator = 0;
                }

                iMaskUp = iMaskDown = 0;
                iXp = iXi;
            }

            // A crossing nearer the pixel's left edge adds more partial coverage.
            if ((iNext & 0x1) != 0) {
                iNumerator++;
                iMaskUp += 0xF - ((iNext >> 1) & 0xF);
            } else {
                iNumerator--;
                iMaskDown -= 0xF - ((iNext >> 1) & 0xF);
            }
        }
    }   

    /**
     Method to clear the buffers to a specific color.
     @param a_iColor The colour to clear the buffer to.
     */
    public void setColor(int a_iColor) {
        // Also resets the clip to the whole buffer.
        int iPixelCount = pixels.length;
        this.color = a_iColor;

        for ( int i = 0; i < iPixelCount; i++)
        {
            pixels[i] = a_iColor;
        }

        setClip(0, 0, width, height);
    }
    
    /**
     Method to re-allocated buffers to the specific size.
     @param a_iWidth The width of the framebuffer.
     @param a_iHeight The height of the framebuffer.
     @param a_ObsoleteArg the buffer mode to store.
     */
    public void setSize(int a_iWidth, int a_iHeight, int a_ObsoleteArg)
    {
        // The third argument is only stored.
        pixels = new int[a_iWidth * a_iHeight];
        this.width = a_iWidth;
        this.height = a_iHeight;
        this.bufferMode = a_ObsoleteArg;
        setClip(0, 0, a_iWidth, a_iHeight);
    } 
    
    /**
     Method to reset the clip rectangle.
     @param a_iX The top-left X coordinate of the clip area.
     @param a_iY The top-left Y coordinate of the clip area.
     @param a_iWidth The width of the clip area.
     @param a_iHeight The height of the clip area.
     */
    public void setClip(int a_iX, int a_iY, int a_iWidth, int a_iHeight)
    {
        clipX = a_iX;
        clipY = a_iY;
        clipHeight = a_iHeight;
        clipWidth = a_iWidth;
    }      
    
    @Override
    public void moveTo(FixedPoint p2)
    {
        // The transformed copy starts the next edge; the builder itself gets the untransformed
        // point. extend fails unless this ran first.
        previousPoint = new FixedPoint(p2);
        if (null != transform)
            previousPoint.transform(transform);
		super.moveTo(p2);
	}
    
    public void render(FixedPath outline, Matrix2D matrix, Paint source, int fillRule )
    {
        transform = matrix;
        render(outline, source, fillRule);
        transform = null;
    }
    
    public void render(FixedPath outline, Paint source, int fillRule )
    {
        // Edges from any earlier call are dropped before the outline is fed and sorted.
        edgeCount = 0;
        this.fillRule = fillRule;

        // feed the outline to this builder for generating edge information
        outline.feedTo(this);

        // sort the edge information (radix sort)
        radixSort(edgeList, tempBuffer, edgeCount);
        
        // finally render the edges
        paint = source;
        // The paint gets the same transform so its samples line up with the transformed edges.
        if (null != transform)
            paint.setOriginal(transform);
        renderEdges();
        paint = null;
    }

    @Override
    public void extend(FixedPoint p2)
    {
        FixedPoint p2Copy = new FixedPoint(p2);
        // Bounds track untransformed coordinates.
        minX = FixedMath.min(minX, getCurrent().x);
        maxX = FixedMath.max(maxX, p2.x);
        minY = FixedMath.min(minY, getCurrent().y);
        maxY = FixedMath.max(maxY, p2.y);
        if (null != transform)
            p2Copy.transform(transform);
        rasterizeLine(previousPoint.x, previousPoint.y, p2Copy.x, p2Copy.y);
        previousPoint = p2Copy;
        super.extend(p2);
    }
}
