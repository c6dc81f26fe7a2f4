/*
 * Bound to one map at construction; each onImageReady passes that map, the tile's bounds and image
 * to RasterMap.paintTileOf.
 */
package com.drameria.gisengine;

import com.drameria.gis.drawing.IImage;
import com.drameria.gis.raster.RasterMap;

/**
 * Hands each finished tile to its map to paint.
 */
public class RasterMapImageListener implements ImageListener {

	private final RasterMap map;

	public RasterMapImageListener(RasterMap map) {
		this.map = map;
	}

	@Override
	public void onImageReady(IntRect bounds, IImage image) {
		RasterMap.paintTileOf(map, bounds, image);
	}
}
