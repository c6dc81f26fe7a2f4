package com.drameria.gisengine;

public abstract class ShapeBase
{
    protected Matrix2D shape;
    protected Matrix2D original;
    protected Matrix2D working;
    public int dimensions = 2;

    public abstract int getDimensions();

    public abstract int findIndex(int i, int j, boolean flag);

    public Matrix2D getShape() {
        return shape;
    }

    public void setShape(Matrix2D s) {
        shape = new Matrix2D(s);
        shape.invert();
    }

    public abstract boolean isEmpty();

    void setOriginal(Matrix2D m) {
        original = new Matrix2D(m);
        original.invert();
        working = new Matrix2D(original);
        if (shape != null) {
            working.concatenate(shape);
        }
    }

    public void appendShape(Matrix2D matrix2d) {
        Matrix2D shapeMatrix = new Matrix2D(matrix2d);
        shapeMatrix.invert();
        if (shape == null) {
            shape = shapeMatrix;
        } else {
            shape.concatenate(shapeMatrix);
        }
    }
}
