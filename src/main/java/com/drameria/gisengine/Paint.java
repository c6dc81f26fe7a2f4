/*
 * Base of fill sources, which return a colour per pixel, and keeper of inverted copies of the
 * matrices given. setShape and appendShape build shape from inverses; setOriginal inverts its
 * matrix and joins it with shape into working, so a later shape change does not reach working
 * until setOriginal runs again.
 */
package com.drameria.gisengine;

public abstract class Paint
{
    protected Matrix2D shape;
    protected Matrix2D original;
    protected Matrix2D working;
    public int wrapMode = 2;

    public abstract int nextColor();

    public abstract int colorAt(int i, int j, boolean flag);

    public Matrix2D getShape() {
        return shape;
    }

    public void setShape(Matrix2D s) {
        shape = new Matrix2D(s);
        shape.invert();
    }

    public abstract boolean isSolid();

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
