package com.drameria.gisengine;

import com.drameria.drawing.geometry.AffineTransform;
import com.drameria.drawing.geometry.Rectangle;

/**
 * TransformConverter provides helper methods for converting drawing geometry
 * objects to/from GIS-geometry objects.
 *
 */
public abstract class TransformConverter
{

    /**
     * Hide constructor
     */
    TransformConverter()
    {
    }

    /**
     * Converts a Matrix2D to a AffineTransform.
     *
     * @param at The given Matrix2D.
     * @return An equivalent AffineTransform.
     * @see #toMatrix(AffineTransform)
     */
    public static AffineTransform toAffineTransform(Matrix2D at)
    {
        // A null input gives null in both directions.
        if (at == null)
        {
            return null;
        }
        else if (at.isIdentity())
        {
            // Identity input gets the no-argument AffineTransform instead of having each entry
            // converted.
            return new AffineTransform();
        }
        else
        {
            // Both hold 16.16 entries, so they are copied as they are. The argument
            // order here differs from toMatrix, so keep each call matched to its own constructor.
            return new AffineTransform(at.sx, at.rx,    // shear
                    at.ry, at.sy,    // shear
                    at.tx, at.ty);
        }
    }

    /**
     * Converts a AffineTransform to a Matrix2D.
     *
     * @param at The given AffineTransform.
     * @return An equivalent Matrix2D.
     * @see #toAffineTransform(Matrix2D)
     */
    public static Matrix2D toMatrix(AffineTransform at)
    {
        if (at == null)
        {
            return null;
        }
        else if (at.isIdentity())
        {
            // Returns the shared Matrix2D.IDENTITY instance rather than a new matrix.
            return Matrix2D.IDENTITY;
        }
        else
        {
            return new Matrix2D(FixedNumber.toFixed(at.getScaleX()), FixedNumber.toFixed(at.getScaleY()),
                    FixedNumber.toFixed(at.getShearX()), FixedNumber.toFixed(at.getShearY()),
                    FixedNumber.toFixed(at.getTranslateX()), FixedNumber.toFixed(at.getTranslateY()));
        }
    }

    /**
     * Converts a Rectangle to a IntRectangle.
     *
     * @param r the Rectangle
     * @return an equivalent IntRectangle
     */
    public static IntRectangle toBounds(Rectangle r)
    {
        // Unlike the transform converters, r must not be null. The corners are rounded with
        // toFixedRound, and IntRectangle puts them back in min/max order.
        return new IntRectangle(
                FixedNumber.toFixedRound(r.getMinX()), FixedNumber.toFixedRound(r.getMinY()),
                FixedNumber.toFixedRound(r.getMaxX()), FixedNumber.toFixedRound(r.getMaxY()));
    }
}
