/*
 * A paint built with one colour int that it returns for every query and that always reports itself
 * solid; it never reads the matrices kept by Paint.
 */
package com.drameria.gisengine;

/**
 * Simple Paint implementation that has a constant colour value.
 */
public final class SolidPaint extends Paint {
	
    /**
     * Stays -1 unless a value is given. Both methods below return it whatever x, y or interpolate
     * are.
     */
    private int value = -1;

    public SolidPaint() {}
    public SolidPaint(int value) { this.value = value; }

    @Override
    public int nextColor() { return value; }
    @Override
    public int colorAt(int x, int y, boolean interpolate) { return value; }
    @Override
    public boolean isSolid() { return true; }
    
}
