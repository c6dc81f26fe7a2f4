/*
 * Abstract factory that a platform subclass fills in to supply fonts, the display instance, and
 * images built from pixel arrays, sizes, streams or byte ranges.
 */
package com.drameria.gis.drawing;

import java.io.InputStream;

public abstract class AbstractGraphicsFactory {

	public abstract IFont createFont(Object type);
	
	public abstract IDisplay getDisplayInstance();
	
	public abstract IImage createImage(int[] rgb, int w, int h);
	
	public abstract IImage createImage(int w, int h);

	public abstract IImage createImage();
	
	public abstract IImage createImage(InputStream in);
	
	public abstract IImage createImage(byte[] buf, int offset, int length);

}
