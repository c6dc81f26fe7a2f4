/*
 * Callback interface that receives a path as fixed-point commands (moves, line extensions,
 * quadratic and cubic curves, path closes), plus an end signal and a reset.
 */
package com.drameria.gisengine;

interface GeometryListener {
    void end();

    void moveTo(FixedPoint point);

    void addQuadratic(FixedPoint control, FixedPoint point);

    void addCubic(FixedPoint control1, FixedPoint control2, FixedPoint point);

    void closePath();

    void extend(FixedPoint point);

    void reset();
}
