/*
 * Keeps a point only where the first operand is set and the second is not.
 */
package com.drameria.gisengine;

public class DifferenceOperator extends ToggleFilter
{

    public boolean combine(boolean flag, boolean flag1)
    {
        return flag && !flag1;
    }
}
