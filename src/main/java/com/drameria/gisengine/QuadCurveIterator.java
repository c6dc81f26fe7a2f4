/*
 * Walks a quadratic curve as a two-step path: the first step reports the start point as segment
 * type 0 and the second reports the control and end points together as type 2, each mapped through
 * the transform when one is given. Callers test isDone, read currentSegment, then call next.
 */
package com.drameria.gisengine;

import com.drameria.drawing.geometry.AffineTransform;
import com.drameria.drawing.geometry.IPathIterator;
import com.drameria.drawing.geometry.QuadCurve;

import java.util.NoSuchElementException;

/**
 * Path iterator over a quadratic curve: the start point first, then the
 * control and end points.
 *
 */
public class QuadCurveIterator implements IPathIterator
{

    QuadCurve curve;
    AffineTransform transform;
    /**
     * Starts at 0, meaning the start point; next only ever increments it.
     */
    int segment;

    public QuadCurveIterator(QuadCurve c, AffineTransform t)
    {
        curve = c;
        transform = t;
    }

    public int getWindingRule()
    {
        // Returns the fixed code 1 whatever the curve.
        return 1;
    }

    public boolean isDone()
    {
        // True once next has been called twice, so exactly two segments are reported.
        return segment > 1;
    }

    public void next()
    {
        segment++;
    }

    public int currentSegment(int[] coords)
    {
        if (isDone())
        {
            throw new NoSuchElementException("quad iterator iterator out of bounds");
        }

        int type;
        if (segment == 0)
        {
            coords[0] = curve.getX1();
            coords[1] = curve.getY1();
            type = 0;
        }
        else
        {
            coords[0] = curve.getCtrlX();
            coords[1] = curve.getCtrlY();
            coords[2] = curve.getX2();
            coords[3] = curve.getY2();
            type = 2;
        }
        if (transform != null)
        {
            // Maps one point for the start and two for the quadratic step, so coords must hold at
            // least four ints.
            transform.transform(coords, 0, coords, 0, (segment == 0 ? 1 : 2));
        }
        return type;
    }

}
