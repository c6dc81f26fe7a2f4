/*
 * Geometry made of one point: every position, bound, start, end, centre and nearest-point query
 * returns the stored coordinates. Queries that take an x or y hand the argument back or return
 * zero. Transformations return this same instance, and the shape reports zero parts.
 */
package com.drameria.gisengine;

import com.drameria.drawing.geometry.Rectangle;

final class PointGeometry extends Geometry {
    private double coordX;
    private double coordY;

    public PointGeometry(double x, double y) {
        super(1);
        this.coordX = x;
        this.coordY = y;
    }

    @Override
    public double getX() {
        return this.coordX;
    }

    @Override
    public double getY() {
        return this.coordY;
    }

    @Override
    public double getMinX() {
        return this.coordX;
    }

    @Override
    public double getMinY() {
        return this.coordY;
    }

    @Override
    public double getMaxX() {
        return this.coordX;
    }

    @Override
    public double getStartX() {
        return this.coordX;
    }

    @Override
    public double getEndX() {
        return this.coordX;
    }

    @Override
    public double getEndY() {
        return this.coordY;
    }

    @Override
    public double getCenterX() {
        return this.coordX;
    }

    @Override
    public double getCenterY() {
        return this.coordY;
    }

    @Override
    public Geometry asPoint() {
        return this;
    }

    @Override
    public double nearestX(double x) {
        return this.coordX;
    }

    @Override
    public double nearestY(double y) {
        return this.coordY;
    }

    @Override
    public int copyTo(double[] array) {
        array[0] = this.coordX;
        array[1] = this.coordY;
        // Writes x then y into the first two slots, so the array needs room for at least two
        // values.
        return 0;
    }

    @Override
    public double selectY(double x, double y) {
        return y;
    }

    @Override
    public void addTo(Rectangle rect) {
        // Adding 0.5 before the int cast rounds half up for non-negative values (3.5 becomes 4),
        // but truncation toward zero means -2.7 becomes -2.
        rect.add((int) (this.coordX + 0.5D), (int) (this.coordY + 0.5D));
    }

    @Override
    public boolean isInside(Envelope e) {
        // The comparisons are strict, so a point lying on the envelope's edge is not counted as
        // inside.
        return this.coordX > e.getMinX() && this.coordX < e.getMaxX() && this.coordY > e.getMinY() && this.coordY < e.getMaxY();
    }

    @Override
    public double clampToX(double x) {
        return x;
    }

    @Override
    public double distanceX(double x) {
        return 0.0D;
    }

    @Override
    public int locate(double x, double y) {
        return 0;
    }

    @Override
    public Geometry scaleBy(double scaleX, double scaleY, int coordBits) {
        // The scale factors and bit count are ignored and this unchanged instance is returned.
        return this;
    }

    @Override
    public int getPartCount() {
        return 0;
    }
}
