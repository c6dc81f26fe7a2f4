/*
 * Holds the shared cursor for walking a Path's segments. typeIndex steps through path.types until
 * it reaches path.typeCount, and coordIndex advances by each passed segment's coordinate count.
 */
package com.drameria.gisengine;

import com.drameria.drawing.geometry.IPathIterator;
import com.drameria.drawing.geometry.Path;

public abstract class AbstractPathIterator implements IPathIterator
{

    /**
     * Number of coordinate values for each segment type code, indexed by the type byte.
     */
    static final int COORDS_PER_SEGMENT[] = {
        2, 2, 4, 6, 0
    };
    int typeIndex;
    int coordIndex;
    Path  path;

    AbstractPathIterator(Path path)
    {
        this.path = path;
    }

    public int getWindingRule()
    {
        return path.getWindingRule();
    }

    public boolean isDone()
    {
        return typeIndex >= path.typeCount;
    }

    public void next()
    {
        byte b0 = path.types[typeIndex++];
        coordIndex += COORDS_PER_SEGMENT[b0];
    }
}
