/*
 * Holds the four integer edges of a rectangle, with no behavior.
 */
package com.drameria.gisengine;

public class IntRect
{
    public int left;
    public int top;
    public int right;
    public int bottom;

    public IntRect() {
    }
}
