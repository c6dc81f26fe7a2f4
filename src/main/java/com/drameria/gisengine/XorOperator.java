/*
 * Toggle filter whose combine yields true exactly when its two inputs differ.
 */
package com.drameria.gisengine;

public class XorOperator extends ToggleFilter {
    public XorOperator() {
    }

    @Override
    public boolean combine(boolean thisVal, boolean thatVal) {
        return thisVal != thatVal;
    }
}
