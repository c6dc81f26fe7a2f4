/*
 * Downloads one tile image into the inherited imageArray, imageArraySize and isImagevalid fields,
 * sending progress to the listener after each chunk. While getImage runs, the open connection sits
 * in the volatile field so that cancelRead, called from another thread, can close it and end the
 * read with no valid image.
 */
package com.drameria.gis.raster;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches a tile's PNG over HTTP from the tile server.
 */
public class MapTileDownloader extends MapTileAbstractReader {

	/**
	 * Followed by sequence/zoom/x/y.png.
	 */
	static final String TILE_URL = "http://tiles.drameria.example/tiles/";

	private volatile HttpConnection connection;

	@Override
	public void getImage(int sequence, int x, int y, int zoom) {
		// These are cleared first, so a non-200 reply, an IOException or a cancel leaves no image
		// from an earlier call.
		isImagevalid = false;
		imageArraySize = 0;
		imageArray = null;
		HttpConnection c = null;
		try {
			c = (HttpConnection) Connector.open(TILE_URL + sequence + "/" + zoom + "/" + x + "/" + y + ".png");
			connection = c;
			if (c.getResponseCode() != 200) {
				return;
			}
			// total is -1 when the server sends no length, and the listener gets it as is.
			int total = c.getHeaderFieldInt("Content-Length", -1);
			InputStream in = c.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				if (mapDownloadingListener != null) {
					mapDownloadingListener.readProgress(out.size(), total);
				}
			}
			in.close();
			imageArray = out.toByteArray();
			imageArraySize = imageArray.length;
			totaldownloadedBytes += imageArraySize;
			// An empty body counts as no image.
			isImagevalid = imageArraySize > 0;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Cleared before closing, so a later cancelRead finds null and does nothing.
			connection = null;
			close(c);
		}
	}

	/**
	 * Closes the running fetch, which then ends with no valid image.
	 */
	@Override
	public void cancelRead() {
		close(connection);
	}

	private static void close(HttpConnection c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
		}
	}
}
