/*
 * Callback interface through which tile readers report progress counts.
 */
package com.drameria.gis.raster;

/**
 * Told how far a tile reader has got: done of total (total is -1 when unknown).
 */
public interface IMapDownloadingListener {

	public void readProgress(int done, int total);
}
