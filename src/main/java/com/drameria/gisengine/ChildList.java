package com.drameria.gisengine;

public class ChildList extends IntArrayBase {

  protected ChildList(RTree parent, int parentIndex, int coordIndex, int childCount) {
      super(parent, parentIndex, coordIndex, childCount);
  }
  
  /**
   * Returns the child geometry contours for this shape.
   * @param i the child index
   * @return the child IntArrayBase object
   */
  public IntArrayBase getChild(int i) {
    // i is checked against count. childIndices maps the local index to an index in the parent's
    // children.
    if (i<0 || i>=count)
        throw new IndexOutOfBoundsException(""+i);

    return parent.children.getChild(childIndices[i]);
  }
}
