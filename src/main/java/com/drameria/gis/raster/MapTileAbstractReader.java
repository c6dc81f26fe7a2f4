/*
 * Base for tile readers: subclasses implement getImage and cancelRead and leave their result in
 * the public fields, with the progress listener as the only setter.
 */
package com.drameria.gis.raster;

/**
 * Reads one tile's bytes into imageArray; isImagevalid tells whether they can be used.
 */
public abstract class MapTileAbstractReader {

	/**
	 * Static, so one counter is shared by all readers.
	 */
	public static long totaldownloadedBytes = 0;

	public boolean isImagevalid = false;

	public int imageArraySize = 0;

	public byte[] imageArray = null;

	public IMapDownloadingListener mapDownloadingListener = null;

	public abstract void getImage(int sequence, int x, int y, int zoom);

	public abstract void cancelRead();

	public void setMapDownloadingListener(IMapDownloadingListener listener) {
		mapDownloadingListener = listener;
	}
}
