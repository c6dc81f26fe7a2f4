/*
 * A file section whose ints are all read eagerly into index when it is constructed.
 */
package com.drameria.gisengine;

import java.io.DataInputStream;
import java.io.IOException;

public class RTreeSection extends FileSection {
	
  public IndexReader index;
  
  public RTreeSection(DataInputStream in, long offset, long len)
      throws IOException {
    super(in, offset, len);
    // The index reader is built over the same stream, offset and length as this section.
    index = new IndexReader(in, offset, len);    
  }
}
