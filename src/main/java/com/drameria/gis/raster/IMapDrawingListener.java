/*
 * Callback interface with one notification, done, which takes no arguments.
 */
package com.drameria.gis.raster;

/**
 * Told each time the map has drawn into its map image.
 */
public interface IMapDrawingListener {

	public void done();
}
