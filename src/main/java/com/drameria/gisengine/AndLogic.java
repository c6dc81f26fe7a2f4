package com.drameria.gisengine;

/**
 * Concrete class for ANDing sources, implemented by overriding the
 * <code>combine()</code> method to AND the source value
 */
public class AndLogic extends ToggleFilter {
	
    /**
     * Returns the result of combining the source group value.
     * In this implementation, it returns <code>true</code> if both values are <code>true</code>.
     *
     * @param v1 the first value
     * @param v2 the second value
     * @return <code>true</code> if v1 and v2 are <code>true</code>; <code>false</code> otherwise
     */
	@Override
	public boolean combine(boolean v1, boolean v2) { return v1 && v2; }
}
