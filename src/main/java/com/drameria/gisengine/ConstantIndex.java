package com.drameria.gisengine;

/**
 * Simple ShapeBase implementation that has a constant index value.
 */
public final class ConstantIndex extends ShapeBase {
	
    /**
     * Stays -1 unless a value is given. Both methods below return it whatever x, y or interpolate
     * are.
     */
    private int value = -1;

    public ConstantIndex() {}
    public ConstantIndex(int value) { this.value = value; }

    @Override
    public int getDimensions() { return value; }
    @Override
    public int findIndex(int x, int y, boolean interpolate) { return value; }
    @Override
    public boolean isEmpty() { return true; }
    
}
