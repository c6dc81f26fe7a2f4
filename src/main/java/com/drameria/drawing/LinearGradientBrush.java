package com.drameria.drawing;

import com.drameria.drawing.geometry.AffineTransform;
import com.drameria.drawing.geometry.Point;
import com.drameria.drawing.geometry.Rectangle;
import com.drameria.gisengine.FixedNumber;
import com.drameria.gisengine.FixedMath;
import com.drameria.gisengine.IntRectangle;
import com.drameria.gisengine.LinearGradientShader;
import com.drameria.gisengine.TransformConverter;
import com.drameria.util.MathEx;

/**
 * A LinearGradientBrush implements a Brush by gradually changing from one color
 * to another along a line.
 */
public final class LinearGradientBrush extends Brush {
    
    private final int[] fractions;
    private final Color[] colors;
    private final AffineTransform transform;
    final int transparency;
    private final Point startPoint;
    private final Point endPoint;

    /**
     * Creates a LinearGradientBrush object.
     */
    public LinearGradientBrush(final int aStartX,
                               final int aStartY,
                               final int aEndX,
                               final int aEndY,
                               final int[] aFractions,
                               final Color[] aColors,
                               final int gravity) {
        this(new Point(aStartX, aStartY),
                new Point(aEndX, aEndY),
                aFractions,
                aColors,
                gravity);
    }
    /**
     * Creates a LinearGradientBrush object.
     */
    public LinearGradientBrush(final Point aStartPoint,
                               final Point aEndPoint,
                               final int[] aFractions,
                               final Color[] aColors) {
        // Defaults gravity to 0.
        this(aStartPoint,aEndPoint,aFractions,aColors,0);
    }
    /**
     * Creates a LinearGradientBrush object.
     */
    public LinearGradientBrush(final Point aStartPoint,
                               final Point aEndPoint,
                               final int[] aFractions,
                               final Color[] aColors,
                               final int gravity) {
        this(aStartPoint, aEndPoint,
                aFractions, aColors,
                new AffineTransform(),
                gravity
                );
    }

    /**
     * Creates a LinearGradientBrush object.
     */
    public LinearGradientBrush(final Point aStartPoint,
                               final Point aEndPoint,
                               final int[] aFractions,
                               final Color[] aColors,
                               final AffineTransform gradientTransform,
                               final int gravity) {

        // Fractions are on a 0..255 scale, strictly increasing and paired one to one with at least
        // two colors; anything else throws.
        if (aFractions == null) {
            throw new NullPointerException("Fractions array cannot be null");
        }
        if (aColors == null) {
            throw new NullPointerException("Colors array cannot be null");
        }
        if (gradientTransform == null) {
            throw new NullPointerException("Gradient transform cannot be null");
        }
        if (aFractions.length != aColors.length) {
            throw new IllegalArgumentException(
                    "Colors and fractions must have equal size");
        }
        if (aColors.length < 2) {
            throw new IllegalArgumentException(
                    "User must specify at least 2 colors");
        }
        // check that values are in the proper range and progress
        // from 0 to 255
        int previous = -255;
        // Starting below 0 lets a first fraction of 0 pass; equal neighbours fail the check below,
        // so duplicates are rejected.
        for (int i = 0; i < aFractions.length; i++) {
            if ((aFractions[i] < 0) || (aFractions[i] > 255)) {
                throw new IllegalArgumentException(
                        "Fraction values must be in the range 0 to 255: "
                        + aFractions[i]);
            }

            if (aFractions[i] <= previous) {
                throw new IllegalArgumentException(
                        "Keyframe fractions must be increasing: "
                        + aFractions[i]);
            }
            previous = aFractions[i];
        }

        int startOffset = 0;
        boolean fixFirst = false;
        boolean fixLast = false;
        int len = aFractions.length;

        // Insert an extra stop at 0 if the first fraction does not start there.
        if (aFractions[0] != 0) {
            fixFirst = true;
            len++;
            startOffset = 1;
        }

        // Insert an extra stop at 255 if the last fraction does not end there.
        if (aFractions[aFractions.length - 1] != 255) {
            fixLast = true;
            len++;
        }

        // Example: fractions {64, 192} with colors {a, b} become {0, 64, 192, 255} with {a, a, b,
        // b}, holding the end colors flat out to 0 and 255.
        fractions = new int[len];
        System.arraycopy(aFractions, 0, fractions, startOffset, aFractions.length);

        colors = new Color[len];
        System.arraycopy(aColors, 0, colors, startOffset, aColors.length);

        if (fixFirst) {
            fractions[0] = 0;
            colors[0] = aColors[0];
        }
        if (fixLast) {
            fractions[len - 1] = 255;
            // len now indexes the last slot, which the copy above left empty.
            len--;
            colors[len] = aColors[aColors.length - 1];
        }

        transform = new AffineTransform(gradientTransform);

        boolean isSimpleLookup = true;
        for (int i = 0; i < aColors.length; i++) {
            isSimpleLookup = isSimpleLookup && (aColors[i].getAlpha() == 255);
        }
        // 1 when all colors are fully opaque, 3 otherwise
        transparency = (isSimpleLookup) ? 1 : 3;

        if ((aStartPoint == null) || (aEndPoint == null)) {
            throw new NullPointerException("Start and end points must be"
                    + "non-null");
        }
        // A zero-length line has no direction for the angle below.
        if (aStartPoint.equals(aEndPoint)) {
            throw new IllegalArgumentException("Start point cannot equal"
                    + "endpoint");
        }
        // Kept as separate Point objects; the getters also return fresh ones on each call.
        this.startPoint = new Point(aStartPoint.getX(),
                aStartPoint.getY());
        this.endPoint = new Point(aEndPoint.getX(),
                aEndPoint.getY());
        final Rectangle bounds = new Rectangle(aStartPoint,aEndPoint);
        // theta is the angle of the vector from the end point back to the start point, converted
        // by FixedNumber.toFixed.
        final int theta = FixedNumber.toFixed(MathEx.atan2(
                (float) (aStartPoint.y - aEndPoint.y),
                (float) (aStartPoint.x - aEndPoint.x)));
        IntRectangle localBounds = TransformConverter.toBounds(bounds);
        shader = new LinearGradientShader(localBounds.getMinX(), localBounds.getMinY(),
                localBounds.getMaxX(), localBounds.getMaxY(),theta);
        int i = 0;
        // The shader receives the caller's stops, not the padded copy held in fractions and
        // colors; all stops go in before finish.
        while (i<aColors.length) {
            ((LinearGradientShader)shader).addStop(
                    FixedNumber.toFixed(aFractions[i] / (float)255),
                    aColors[i].argb
                    );
            i++;
        }
        ((LinearGradientShader)shader).finish();

        shader.setShape(TransformConverter.toMatrix(gradientTransform));
        shader.wrapMode = gravity;

    }

     /**
      * Creates a LinearGradientBrush object.
      */
    public LinearGradientBrush(Rectangle bounds, Color startColor, Color endColor, float angle) {
        // Defaults gravity to 0.
        this(bounds, startColor, endColor, angle, 0);
    }
     /**
      * Creates a LinearGradientBrush object.
      */
    public LinearGradientBrush(Rectangle bounds, Color startColor, Color endColor, float angle, int gravity) {
        // The start and end points are the rectangle's opposite corners and serve only the
        // getters; the shader's direction comes from angle, converted to fixed point and then to
        // radians.
        startPoint = new Point(bounds.x, bounds.y);
        endPoint = new Point(bounds.x + bounds.width, bounds.y + bounds.height);
        transform = new AffineTransform();
        fractions = new int[]{0, 255};
        colors = new Color[2];
        colors[0] = startColor;
        colors[1] = endColor;

        boolean isSimpleLookup = true;
        for (int i = 0; i < colors.length; i++) {
            isSimpleLookup = isSimpleLookup && (colors[i].getAlpha() == 255);
        }
        // 1 when all colors are fully opaque, 3 otherwise
        transparency = (isSimpleLookup) ? 1 : 3;
        IntRectangle localBounds = TransformConverter.toBounds(bounds);
        shader = new LinearGradientShader(localBounds.getMinX(),localBounds.getMinY(),
                localBounds.getMaxX(),localBounds.getMaxY(),
                FixedMath.toRadians(FixedNumber.toFixed(angle)));
        int i = 0;
        while (i<colors.length) {
            ((LinearGradientShader)shader).addStop(FixedNumber.toFixed(fractions[i] / (float) 255), colors[i].argb);
            i++;
        }
        ((LinearGradientShader)shader).finish();

        shader.setShape(TransformConverter.toMatrix(transform));
        shader.wrapMode = gravity;
    }
    /**
     * Returns a one-dimensional array of colors indicating the color values
     * corresponding to the fractional positions of the keyframes at
     * corresponding elements of the fractions array.
     * @return
     * Returns a one-dimensional array of colors indicating the color values
     * corresponding to the fractional positions of the keyframes at
     * corresponding elements of the fractions array.
     */
    public final Color[] getColors() {
        return colors;
    }
    /**
     * Returns end point for this LinearGradientBrush.
     * @return
     * Returns end point for this LinearGradientBrush.
     */
    public Point getEndPoint() {
        return new Point(endPoint.getX(), endPoint.getY());
    }
    /**
     * Returns a one-dimensional array of values indicating the fractional
     * positions of the keyframes at corresponding elements of the colors array.
     * @return
     * Returns a one-dimensional array of values indicating the fractional
     * positions of the keyframes at corresponding elements of the colors array.
     */
    public final int[] getFractions() {
        return fractions;
    }
    /**
     * Returns start Point for this LinearGradientBrush.
     * @return
     * Returns start Point for this LinearGradientBrush.
     */
    public Point getStartPoint() {
        return new Point(startPoint.getX(), startPoint.getY());
    }
    /**
     * Returns the AffineTransform associated with this
     * LinearGradientBrush. This Transform indicates how the gradient pattern
     * is transformed relative to the original coordinate system before being
     * applied.
     * @return
     * Returns the AffineTransform associated with this
     * LinearGradientBrush. This Transform indicates how the gradient pattern
     * is transformed relative to the original coordinate system before being
     * applied.
     */
    public final AffineTransform getTransform() {
        return transform;
    }
    /**
     * @return the transparency mode for this LinearGradientBrush.
     */
    public int getTransparency() {
        return transparency;
    }
}
