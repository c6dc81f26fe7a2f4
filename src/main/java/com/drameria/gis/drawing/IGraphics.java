/*
 * Drawing contract for a surface: set the current font and color, then draw strings, images and
 * rectangles, set a clip, and copy blocks from int pixel arrays.
 */
package com.drameria.gis.drawing;

public interface IGraphics {

	public void setFont(IFont f);

	public void setColor(int color);

	public void drawString(String s, int x, int y);

	public void drawImage(IImage img, int x, int y);

	public void drawRect(int x, int y, int w, int h);

	public void setClip(int x, int y, int w, int h);

	public void fillRect(int x, int y, int w, int h);

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y,
			int width, int height, boolean processAlpha);

}
