package com.drameria.gisengine;

/**
 * Callback that receives a path as points and quadratic or cubic segments.
 */
interface GeometryListener {
    void end();

    void moveTo(Point2 point);

    void addQuadratic(Point2 control, Point2 point);

    void addCubic(Point2 control1, Point2 control2, Point2 point);

    void closePath();

    void extend(Point2 point);

    void reset();
}
