/*
 * Runs a loop on its own minimum-priority thread that takes tile rectangles from a download
 * manager. A rectangle whose left value is 198 is only registered as a control tile under the
 * creating manager's control lock. Any other rectangle is fetched through a MapTileAbstractReader,
 * decoded, cached if valid, marked loaded and put in the tile store. With nothing pending, the
 * thread waits on lock until wakeUp, a timeout or an interrupt. Callers construct the worker, call
 * start once, and end it with stop.
 */
package com.drameria.gisengine;

import com.drameria.gis.DigitalMap;
import com.drameria.gis.drawing.IImage;
import com.drameria.gis.raster.MapTileAbstractReader;
import com.drameria.gis.raster.MapTileDownloadManager;
import com.drameria.gis.raster.MapTileDownloader;

/**
 * Worker thread which takes pending tiles from a download manager and loads them.
 */
public class TileFetchWorker implements Runnable {

	/**
	 * The creating manager supplies the control-tile map and control lock, while downloadManager
	 * supplies the queue, cache and tile store.
	 */
	private final MapTileDownloadManager manager;
	protected MapTileAbstractReader reader = null;
	protected MapTileDownloadManager downloadManager = null;
	/**
	 * Volatile so the loop sees stop() from another thread; waiting is true only while idle on
	 * lock.
	 */
	protected volatile boolean stopped = false,waiting = false;
	protected final Object lock = new Object();
	protected int waitSeconds = 120;
	protected final String label;

	public final Thread thread;
	
	private void loadTile(IntRect tileRect){
		try{
			// Key built as left|top|right|bottom, so a rectangle 3,5,4,6 gives "3|5|4|6".
			String tileURL = new StringBuffer().append(tileRect.left).append("|")
			.append(tileRect.top).append("|").append(tileRect.right).append("|").append(tileRect.bottom).toString();
		// Starts as the not-available image, so a failed or empty fetch still stores an image.
		IImage img = com.drameria.gis.raster.MapTileDownloadManager.TILE_NOT_AVAIABLE;				
		byte tilePngData[] = null;				
		// Fetch the tile through the reader
		reader.getImage(tileRect.left, tileRect.top, tileRect.right, tileRect.bottom);
		// The outcome of getImage is read back from the reader's imageArraySize, isImagevalid and
		// imageArray fields.
		if (reader.imageArraySize > 0 && reader.isImagevalid) {				
			tilePngData = reader.imageArray;	
			if (tilePngData != null) {
				try {								
					img = DigitalMap.getAbstractGraphicsFactory().createImage(tilePngData, 0, tilePngData.length);
				} catch (Exception e) {
					e.printStackTrace();
					// Clearing the flag keeps bytes that failed to decode out of the cache.
					reader.isImagevalid = false;
					img = MapTileDownloadManager.TILE_NOT_AVAIABLE;	
				}
				// if the image is valid, place the tile data in cache
				if(reader.isImagevalid){
					MapTileDownloadManager.cacheTile(downloadManager,tileURL, tilePngData);
				}
			}
		}
		
		// mark the tile as loaded					
		MapTileDownloadManager.markTileLoaded(downloadManager,tileURL);	
		this.downloadManager.tileStore.putTile(tileRect,img);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	
	private TileFetchWorker(MapTileDownloadManager creator, MapTileDownloadManager manager, MapTileAbstractReader r, String label) {
		this.manager = creator;
		this.downloadManager = manager;
		this.label = label;
		this.thread = new Thread(this);
		this.reader = r;
		// The reader reports progress to the download manager's downloading listener.
		reader.setMapDownloadingListener(MapTileDownloadManager.getDownloadingListener(downloadManager));
	}



	public TileFetchWorker(MapTileDownloadManager creator,
			MapTileDownloadManager manager,MapTileAbstractReader r, String label, DownloadScheduler scheduler) {
		this (creator,manager,r,label);
	}
	
	
	
	private TileFetchWorker(MapTileDownloadManager creator,	MapTileDownloadManager manager,String label) {
		this.manager = creator;
		this.downloadManager = manager;	
		this.label = label;
		this.thread = new Thread(this);			
		reader = new MapTileDownloader();
		reader.setMapDownloadingListener(MapTileDownloadManager.getDownloadingListener(downloadManager));
	}

	
	public TileFetchWorker(MapTileDownloadManager creator,
			 MapTileDownloadManager downloadManager, String label,DownloadScheduler scheduler) {
		this (creator,downloadManager,label);		
	}
	
	public void start() {
		stopped = false;
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	public boolean isWaiting() {
		return thread != null ? waiting : false;
	}

	public void stop() {
		stopped = true;
		// The interrupt ends a pending lock.wait so the loop can check stopped.
		thread.interrupt();
	}

	public void wakeUp() {
		synchronized (lock) {
			waiting = false;
			lock.notify();
		}
	}

	@Override
	public void run() {
		while (!stopped) {
			try {
				IntRect tileRect = MapTileDownloadManager.takeNextTile(downloadManager);
				
				
				if (tileRect != null) {
					
					// Cleared here too, since a wait that ends by timeout leaves waiting true.
					waiting = false;
					MapTileDownloadManager.markTileLoading(downloadManager, tileRect);
					if(tileRect.left == 198){
						// a control tile is not downloaded, only registered
						synchronized(MapTileDownloadManager.getControlLock(manager)){												
							// Same key format as loadTile; an already registered rectangle is
							// skipped.
							String tileKey = new StringBuffer().append(tileRect.left).append("|").
							append(tileRect.top).append("|").append(tileRect.right).append("|").append(tileRect.bottom).toString();	
							if(!MapTileDownloadManager.getControlTiles(manager).containsKey((tileKey))){
								// A copy of the rectangle is registered, not the queued object.
								IntRect coord = new IntRect();								
								coord.left = tileRect.left;
								coord.top = tileRect.top;
								coord.right = tileRect.right;
								coord.bottom = tileRect.bottom;
								MapTileDownloadManager.getControlTiles(manager).put(tileKey, coord);						
								MapTileDownloadManager.getControlLock(manager).notify();
							}
						}						
					}else{
						loadTile(tileRect);
					}
					
				} else {
					synchronized (lock) {
						try {
							waiting = true;
							// Waits at most waitSeconds, 120000 ms by default, then polls the
							// queue again.
							lock.wait(waitSeconds *1000);
						} catch (InterruptedException e) {
							// Re-sets the interrupt status that the exception cleared; the loop
							// ends only once stopped is true.
							Thread.currentThread().interrupt();
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				// An exception in one pass is printed and the loop goes on to the next tile.
				e.printStackTrace();
			}
		}
	}

	

	
}
