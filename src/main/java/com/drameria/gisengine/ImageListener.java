/*
 * Callback taking an integer rectangle and the image that goes with it.
 */
package com.drameria.gisengine;

import com.drameria.gis.drawing.IImage;

public interface ImageListener {
    public void onImageReady(IntRect bounds, IImage image);
}
