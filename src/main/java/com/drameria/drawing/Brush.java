package com.drameria.drawing;

import com.drameria.drawing.geometry.AffineTransform;
import com.drameria.gisengine.Paint;
import com.drameria.gisengine.TransformConverter;

/**
 * A brush is an object that defines the color for a draw or fill operation.
 */
public abstract class Brush {
    /**
     * The Cycle method fills the shape with one period of the gradient pattern.
     */
    public static final int NO_CYCLE = 0;
    /**
     * The Cycle method fills the shape with repeating copies of the gradient pattern.
     * Each edge is used in orientation opposite to the previous.
     */
    public static final int REFLECT = 1;
    /**
     * The Cycle method fills the shape with repeating copies of the gradient pattern.
     * This uses only one orientation for the path.
     */
    public static final int REPEAT = 2;

    /**
     * Stays null here; each subclass must assign it in its constructor, since getMatrix, setMatrix
     * and transform all dereference it.
     */
    protected Paint shader = null;
    /**
     * Creates a Brush object.
     */
    protected Brush() {
    }
    /**
     * Returns the transformation matrix used to convert shape or
     * other objects to be shaded.
     * @return
     * the transformation matrix used to convert shape or
     * other objects to be shaded.
     */
    public AffineTransform getMatrix() {
        return TransformConverter.toAffineTransform(shader.getShape());
    }
    /**
     * @return the transparency mode for the area being drawn.
     */
    public abstract int getTransparency();
    /**
     * Sets the AffineTransform used to convert shape or other objects
     * to be shaded.
     */
    public void setMatrix(final AffineTransform matrix) {
        // Replaces the current matrix, whereas transform appends to it.
        shader.setShape(TransformConverter.toMatrix(matrix));
    }
    /**
     * Appends a transformation matrix to the current transformation
     * matrix used to convert shape or other objects to be shaded.
     */
    public void transform(final AffineTransform matrix) {
        shader.appendShape(TransformConverter.toMatrix(matrix));
    }
}
