/*
 * Runs a worker loop that takes queued tile requests from a download manager and renders them
 * through a RouteTileReader. Each pass holds the manager's control lock. It takes the entry at the
 * highest index, removes it and renders it before releasing the lock. When the queue is empty, the
 * worker waits on that lock for up to waitSeconds. Rendering happens only at the manager's latest
 * zoom. Any other request, or a render that returns null, is stored as not available and marked
 * loaded.
 */
package com.drameria.gisengine;

import com.drameria.gis.drawing.IImage;
import com.drameria.gis.raster.MapTileDownloadManager;

public class TileDownloadWorker extends TileFetchWorker {

	private final MapTileDownloadManager tileManager;
	
	private TileDownloadWorker(MapTileDownloadManager mapTileDownloadManager, MapTileDownloadManager manager) {
		super(mapTileDownloadManager, manager, MapTileDownloadManager.getRouteReader(mapTileDownloadManager), "MapTileDownloadManager",null);
		this.tileManager = mapTileDownloadManager;		
	};
	
	public TileDownloadWorker(MapTileDownloadManager mapTileDownloadManager, MapTileDownloadManager manager, DownloadScheduler scheduler) {
		this(mapTileDownloadManager,manager);
	};
	
	/**
	 * Renders only through a RouteTileReader, and only when pt.bottom equals
	 * MapTileDownloadManager.getLatestZoom(tileManager). Otherwise, or on a null render, TILE_NOT_AVAIABLE is
	 * stored under the key "left|top|right|bottom".
	 */
	private void loadTile(IntRect pt) {
		IImage result = MapTileDownloadManager.TILE_NOT_AVAIABLE;
		try{
			String uri =  pt.left+"|"+pt.top+"|"+pt.right+"|"+pt.bottom;
			if((reader instanceof RouteTileReader)){
				RouteTileReader rdr = (RouteTileReader)reader;
				// A request for any other zoom keeps TILE_NOT_AVAIABLE.
				if(pt.bottom == MapTileDownloadManager.getLatestZoom(tileManager)){
					result = rdr.renderTile(pt.top, pt.right, pt.bottom);
				};
				result = result==null?MapTileDownloadManager.TILE_NOT_AVAIABLE:result;
				// Only requests handled through a RouteTileReader are marked loaded and stored.
				MapTileDownloadManager.markTileLoaded(downloadManager, uri);
				downloadManager.tileStore.putTile(pt, result);
			};
		}catch(Exception e){
			e.printStackTrace();
		};
	};
	
	@Override
	public void run(){
		while(!stopped){
			try{
				// loadTile runs inside this block, so any other thread needing the control lock
				// waits for the render to finish.
				synchronized(MapTileDownloadManager.getControlLock(tileManager)) {
					if(MapTileDownloadManager.getControlTiles(tileManager).size() > 0) {
						Object key = MapTileDownloadManager.getControlTiles(tileManager).keyAt(MapTileDownloadManager.getControlTiles(tileManager).size() - 1);
						IntRect pt = (IntRect)(MapTileDownloadManager.getControlTiles(tileManager).get(key));
						MapTileDownloadManager.getControlTiles(tileManager).remove(key);
						loadTile(pt);
					}else {
						try{
							waiting = true;
							// wait releases the lock until it is notified or the timeout ends.
							MapTileDownloadManager.getControlLock(tileManager).wait(waitSeconds * 1000);
						}catch(InterruptedException ie){
							// Restores the interrupt flag, and the loop continues until stopped is
							// set.
							Thread.currentThread().interrupt();
							ie.printStackTrace();
						};
					};
				};
			}catch(Exception e){
				// Errors are printed, and the worker keeps running.
				e.printStackTrace();
			};
		};
	};
}
