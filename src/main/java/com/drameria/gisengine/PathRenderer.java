package com.drameria.gisengine;

/**
 * The PathRenderer is a simple API to render 2D paths into a pixel buffer.
 * Set up the destination buffer with <code>setSize()</code>, choose a color
 * with <code>setColor()</code> or a source with <code>setSource()</code>,
 * then render paths with <code>renderPath()</code> or <code>render()</code>.
 *
 * @see FixedPath
 */
public final class PathRenderer {

    private ScanlineMask buffer;
    private StrokeParams params;
    private Matrix2D transform;
    private Paint source;
    private int fillRule;

    /**
     * Default constructor.
     */
    public PathRenderer() {
        // No matrix is set until setTransform is called.
        buffer = new ScanlineMask();
        transform = null;
        initDefaults();
    }

    /**
     * Buffer size constructor.  This constructor automatically calls the <code>setSize()</code> method.
     *
     * @param width the width of the image
     * @param height the height of the image
     */
    public PathRenderer(int width, int height) {
        buffer = new ScanlineMask();
        transform = null;
        initDefaults();
        setSize(width, height);
    }

    /**
     * Returns the render parameters of the renderer.
     * @return the parameters used by <code>renderPath()</code>
     */
    public StrokeParams getParams() {
        return params;
    }

    /**
     * Returns the transformation matrix used when rendering.
     * @return the current matrix, or null if none is set
     */
    public Matrix2D getTransform() {
        return transform;
    }

    /**
     * Returns the color data buffer of the renderer.
     * @return the data array of pixels
     */
    public int[] getData() {
        return buffer.pixels;
    }
    
    /**
     * Returns the width of the buffer.
     * @return the width
     */
    public int getWidth() {
        return buffer.clipX;
    }

    /**
     * Returns the height of the buffer.
     * @return the height
     */
    public int getHeight() {
        return buffer.clipWidth;
    }

    /**
     * Returns the scanline stride of the buffer.
     * @return the stride
     * @see #setSize
     */
    public int getStride() {
        return buffer.clipY;
    }

    /**
     * Returns the number of scanlines of the buffer.
     * @return the number of scanlines
     * @see #render
     */
    public int getCount() {
        return buffer.clipHeight;
    }

    /**
     * Sets the render color.
     * @param col the color to set for this shape
     */
    public void setColor(int col) {
        buffer.setColor(col);
    }
    
    /**
     * Sets the render clipping rectangle.
     * @param x the left of the clip rectangle
     * @param y the top of the clip rectangle
     * @param width the width of the clip rectangle
     * @param height the height of the clip rectangle
     * @see #setSize
     */
    public void setClip(int x, int y, int width, int height) {
        buffer.setClip(x, y, width, height);
    }

    /**
     * Sets the transformation matrix used when rendering.  The matrix is copied.
     * @param matrix the matrix, or null to clear it
     */
    public void setTransform(Matrix2D matrix) {
        // The matrix is copied, so later changes to the caller's matrix do not affect rendering.
        // Passing null clears it.
        transform = matrix==null ? null : new Matrix2D(matrix);
    }

    /**
     * Sets the size of the destination buffer to render into.  The width
     * is also used as the row size of the buffer.
     * @param width the width of the render buffer
     * @param height the height of the render buffer
     * @see #setClip
     */
    public void setSize(int width, int height) {
        // The row stride is set equal to the width, so rows are packed with no padding between
        // them.
        buffer.setSize(width, height, width);
    }

    /**
     * Specifies the source paint which is used by <code>render()</code>.
     * @param source the source paint to use
     * @see Paint
     */
    public void setSource(Paint source) {
        this.source = source;
    }

    /**
     * Renders a 2D path with the render parameters.  When dash data is set,
     * the path is dashed first.
     *
     * @param path the path to render into the buffer
     */
    public void renderPath(FixedPath path) {
        // With dash data, the path is dashed first. The copy keeps the source and width, has caps
        // and join reset to 1, and shares the same data array. The stored params are left untouched.
        if (params.data!=null) {
            StrokeParams params2 = new StrokeParams(params.source, params.width, 1,1,1);
            params2.data = params.data;
            DashedPath dpath = new DashedPath(path, params2.data, 0);
            FixedPath path2 = dpath.toPath();
            path2 = path2.applyParams(params2);
            
            // Both branches pass 2 as the last argument, while render() passes the fillRule field,
            // which initDefaults sets to 1.
            buffer.render(path2,transform,params.source,2);
        } else {
            // The result of applyParams is what gets rendered. The local path variable is
            // reassigned to it.
            path = path.applyParams(params);
            buffer.render(path,transform,params.source,2);
        }
    }
    
    /**
     * Renders a rectangle into the internal buffer.
     * @param x the left of the rectangle
     * @param y the top of the rectangle
     * @param width the width of the rectangle
     * @param height the height of the rectangle
     * @see #setClip
     */
     public void renderRect(int x, int y, int width, int height) {
        renderPath(FixedPath.rect(x,y,width,height));
    }
    
    /**
     * Renders a rectangle outline into the internal buffer.
     * @param x the left of the rectangle
     * @param y the top of the rectangle
     * @param width the width of the rectangle
     * @param height the height of the rectangle
     * @see #setClip
     */
    public void renderRectOutline(int x, int y, int width, int height) {
        renderPath(FixedPath.rectOutline(x,y,width,height));
    }

    /**
     * Renders a path into the buffer using the current source.
     *
     * @param path the path to render into the buffer
     *
     * @see #getCount
     * @see #getData
     */
    public void render(FixedPath path) {
        // This uses the source set by setSource, or the SolidPaint(0) default, and ignores
        // params.
        buffer.render(path,transform,source,fillRule);
    }

    /**
     * Initializes the default rendering parameters.
     * This is called by the constructors.
     */
    private void initDefaults() {
    	// The default params use constant source 0 and width 0x10000 (65536), the value Matrix2D
    	// treats as 1.0.
    	params = new StrokeParams(0,0x10000);
        // render() falls back to solid colour 0 until setSource replaces it.
        source = new SolidPaint(0);        
        fillRule = 1;
    }
}
