/*
 * Reads segments straight from the path's int coordinate array. currentSegment copies the current
 * segment's values, starting at coordIndex, into the caller's array and returns the type byte.
 */
package com.drameria.gisengine;

import com.drameria.drawing.geometry.Path;

public class FlatPathIterator extends AbstractPathIterator
{

    public FlatPathIterator(Path path)
    {
        super(path);
        coords = path.coords;
    }

    public int currentSegment(int ai[])
    {
        byte b0 = path.types[typeIndex];
        int i = COORDS_PER_SEGMENT[b0];
        if (i > 0)
        {
            for (int j = 0; j < i;)
            {
                ai[j] = coords[coordIndex + j];
                j++;
            }

        }
        return b0;
    }

    int coords[];
}
