/*
 * Image contract that wraps a native image and exposes its graphics, size, pixel array, cropped
 * copies and alpha-changed variants.
 */
package com.drameria.gis.drawing;

public interface IImage {

	public Object getNativeImage();
	
	public IGraphics getGraphics();
	
	public int getWidth();
	
	public int getHeight();
	
	public int[] getRGB();
	
	public IImage subImage(int x, int y, int width, int height, boolean processAlpha);

	public IImage modifyAlpha(byte alpha, int color);
	
}
