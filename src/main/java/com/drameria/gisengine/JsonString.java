/*
 * Implemented by values that produce their own JSON text through toJSONString.
 */
package com.drameria.gisengine;

/**
 * A value that writes its own JSON text.
 */
public interface JsonString
{
    public Object toJSONString();
}
