/*
 * Enumerates the results of one RTree query. The constructor runs findIntersections from the
 * tree's first child once and keeps the Vector, and nextElement hands out its items in order.
 */
package com.drameria.gisengine;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

class IntersectionEnumeration implements Enumeration
{

    public IntersectionEnumeration(RTree index, Bounds bounds)
    {
        source_ = index;
        hasMore_ = true;
        index_ = 0;
        results_ = index.findIntersections(bounds,
            source_.children.getChild(0));
        if (results_.isEmpty())
            hasMore_ = false;
    }

    public boolean hasMoreElements()
    {
        return hasMore_;
    }

    public Object nextElement()
    {
        if (!hasMore_)
            throw new NoSuchElementException("intersection");
        Object obj = results_.elementAt(index_);
        index_++;
        // hasMore_ turns false as soon as the last item is returned, so an empty result reports no
        // elements.
        if (index_ == results_.size())
            hasMore_ = false;
        return obj;
    }

    private final RTree source_;
    private boolean hasMore_;
    private int index_;
    private Vector results_;
}
