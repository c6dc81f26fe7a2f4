/*
 * Draws a route onto a private 256x256 image and copies that image onto a caller's graphics at a
 * given offset. A caller stores a route with setDirection and the visible area with setViewBounds.
 * paint or drawTo then redraws the buffer under drawLock: drawRoute runs first and drawMarkers
 * second. Outside simple mode, the route's vertices are filtered by level and clipped to
 * viewBounds. The polyline is then drawn block by block into a blockSize mask, and each block is
 * copied into the image. In simple mode, the image is only filled with the background colour
 * before the markers are drawn.
 */
package com.drameria.gisengine;

import com.drameria.drawing.Color;
import com.drameria.drawing.Graphics2D;
import com.drameria.drawing.geometry.Rectangle;
import com.drameria.gis.MapDirection;
import com.drameria.gis.MapLayer;
import com.drameria.gis.drawing.IGraphics;
import com.drameria.gis.drawing.IImage;
import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.gis.geometry.GeoLatLngBounds;
import com.drameria.gis.geometry.GeoPoint;
import com.drameria.gis.raster.MapConfiguration;
import com.drameria.gis.vector.SutherlandHodgman;

import java.util.Vector;

class DirectionLayer extends MapLayer {

	private GeoLatLngBounds viewBounds;
	private final RouteTileReader style;
	private IImage image;
	private IGraphics canvas;
	private Graphics2D maskGraphics;
	/**
	 * Written by setDirection and read by drawTo and drawIntoBuffer without holding drawLock.
	 */
	private volatile MapDirection direction;
	private SutherlandHodgman clipper;
	
	private final boolean simpleMode;
	private final int blockSize;
	
	public DirectionLayer(RouteTileReader style, int w, int h){
		super(w,h);
		this.style = style;
		image = null;
		canvas= null;
		maskGraphics = null;
		direction  = null;
		clipper = null;
		simpleMode = MapConfiguration.simpleRouteMode;
		// MapConfiguration.blocksPerTileSide must be non-zero. The 256-pixel tile is cut into square blocks of
		// this size.
		blockSize = 256 / MapConfiguration.blocksPerTileSide;
		image  = getAbstractGraphicsFactory().createImage(256,256);
		canvas = image.getGraphics();		
		if(!simpleMode){
			maskGraphics = new Graphics2D(blockSize,blockSize);
		 };
		// The static colour is taken from the first pixel of the freshly created image, and simple
		// mode later fills with it.
		RouteTileReader.backgroundColor =  image.getRGB()[0];
	}
	
	/**
	 * Integer division gives a minimum vertex level: zoom 10 with 3 steps gives (6/3)-1 = 1, and
	 * zoom 16 gives -1. A routeSteps of zero throws ArithmeticException.
	 */
	private int zoomIndex(int routeSteps, int zoomLevel){
		return ((16 - zoomLevel)/routeSteps)-1;
	}

	/**
	 * Returns its argument. In non-simple mode, this must run before the first draw, because
	 * drawRoute builds the clipper from viewBounds.
	 */
	static GeoLatLngBounds setViewBounds(DirectionLayer layer, GeoLatLngBounds viewBounds) {
		layer.viewBounds = viewBounds;
		return viewBounds;
	}
	
	/**
	 * If drawRoute throws, the stack trace is printed and drawMarkers is skipped for this draw.
	 */
	private void drawIntoBuffer(int x, int y, int w, int h) {
		if (direction != null) {
			try {
				drawRoute(direction, x, y, w, h);
				drawMarkers(direction, x, y, w, h);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}
	
	private void drawRoute(MapDirection dir, int x, int y, int w, int h){
		if(!simpleMode){
			// The clipper is rebuilt on every draw, so it always uses the current viewBounds.
			clipper = new SutherlandHodgman(viewBounds);
			Vector lst = null;
			lst  = new Vector();
			int polyLevel = zoomIndex(dir.polyline.numLevels, getZoom());
			for (int i = 0; i < dir.polyline.getVertexCount(); i++) {
				int level = dir.polyline.getLevel(i);
				if (level >= polyLevel)
					lst.addElement(dir.polyline.getVertex(i));
			}
			// The clipped result holds GeoLatLng items, which are cast back when read.
			Vector buf = clipper.ClipPline(lst);

			GeoPoint lastPoint = new GeoPoint(0, 0);
			GeoPoint thisPoint = new GeoPoint(0, 0);
			GeoPoint lastPixel = new GeoPoint(0, 0);
			GeoPoint thisPixel = new GeoPoint(0, 0);
			// Blocks per side, for example 256/64 = 4, giving 16 blocks that are each redrawn from
			// the full clipped list.
			int horzTiles = 256 / blockSize;

			int index = 0, size = 0;
			Rectangle viewport = new Rectangle(0,0,w,h);
			Rectangle tileArea = new Rectangle();
			for (int i = 0; i < horzTiles; i++) {
				for (int j = 0; j < horzTiles; j++) {
					boolean isVisible = false;
					maskGraphics.clear(Color.WHITE);
					tileArea.x = blockSize * i;
					tileArea.y = blockSize * j;
					tileArea.width = tileArea.height = blockSize;
					// Parts of a block outside the w by h viewport are cut off. An empty result
					// leaves the block white, but it is still copied at the end.
					tileArea = viewport.intersection(tileArea);
					size = buf.size();
					if (!tileArea.isEmpty()) {
						maskGraphics.setClip(0, 0, tileArea.width, tileArea.height);
						GeoLatLng lastLatLng = null;
						GeoLatLng thisLatLng;
						for (index = 0; index < size; index++) {
							try {
								thisLatLng = (GeoLatLng) buf.elementAt(index);
								// Within each block, the first vertex only marks a start point,
								// and each later vertex draws a segment from the previous one.
								if (!isVisible && polyLevel >= polyLevel) {
									isVisible = true;
								} else if (isVisible && polyLevel >= polyLevel) {
									lastPoint = fromLatLngToMapPixel(lastLatLng);
									thisPoint = fromLatLngToMapPixel(thisLatLng);
									// Converts to block-local pixels. For example, map x 300 with
									// offset 256 in block column 0 gives 44.
									lastPoint.x = lastPoint.x - ((blockSize * i) + x);
									lastPoint.y = lastPoint.y - ((blockSize * j) + y);
									thisPoint.x = thisPoint.x - ((blockSize * i) + x);
									thisPoint.y = thisPoint.y - ((blockSize * j) + y);
									lastPixel.x = (int) lastPoint.x;
									lastPixel.y = (int) lastPoint.y;
									thisPixel.x = (int) thisPoint.x;
									thisPixel.y = (int) thisPoint.y;
									// Coordinates are truncated to ints, so segments shorter than
									// one pixel draw nothing.
									if (lastPixel.distance(thisPixel) > 0) {
										maskGraphics.drawLine(RouteTileReader.getRoutePen(style), (int) lastPixel.x, (int) lastPixel.y, (int) thisPixel.x, (int) thisPixel.y);
										isVisible = true;
										if(style.mapDownloadingListener!=null) style.mapDownloadingListener.readProgress(index, size);
									} else {
										// a zero-length segment keeps the previous start point
										thisLatLng = lastLatLng;
									};
								} else {
									thisLatLng = lastLatLng;
								};
								lastLatLng = thisLatLng;
							} catch (Exception e) {
								e.printStackTrace();
								// On an error, the remaining segments of this block are skipped;
								// the next block starts over.
								break;
							}
						}
					}
					// Copies the block's mask into the image at its block position.
					canvas.drawRGB(maskGraphics.getRGB(), 0, blockSize, blockSize * i, blockSize * j, blockSize, blockSize, true);
				};
			};
		}else{
			canvas.setColor(RouteTileReader.backgroundColor);
			canvas.fillRect(0, 0,  256, 256);
		};
	};

	/**
	 * An end icon marks the last point of every step except the final one, but only inside
	 * viewBounds. The start and via icons go at the polyline's first and last vertex without that
	 * check, and each icon is centred by half its size.
	 */
	private void drawMarkers(MapDirection dir, int x, int y, int w, int h){
		//draw marker pins
		canvas.setClip(0, 0, w, h);
		GeoPoint pt;
		GeoLatLng lastLatLng = null;
		for (int i = 0; i < dir.routes[0].steps.length - 1; i++) {
			lastLatLng = dir.routes[0].steps[i].lastLatLng;
			if (viewBounds.containsLatLng(lastLatLng)) {
				pt = fromLatLngToMapPixel(lastLatLng);
				pt.x = pt.x - x;
				pt.y = pt.y - y;
				canvas.drawImage(RouteTileReader.getEndIcon(style), ((int)pt.x - (RouteTileReader.getEndIcon(style).getWidth() / 2)), ((int)pt.y - (RouteTileReader.getEndIcon(style).getHeight() / 2)));
			};
		};
		pt = fromLatLngToMapPixel(dir.polyline.getVertex(0));
		pt.x = pt.x - x;
		pt.y = pt.y - y;
		canvas.drawImage(RouteTileReader.getStartIcon(style), ((int)pt.x - (RouteTileReader.getStartIcon(style).getWidth() / 2)), ((int)pt.y - (RouteTileReader.getStartIcon(style).getHeight() / 2)));
		pt = fromLatLngToMapPixel(dir.polyline.getVertex(dir.polyline.getVertexCount() - 1));
		pt.x = pt.x - x;
		pt.y = pt.y - y;
		canvas.drawImage(RouteTileReader.getViaIcon(style), ((int)pt.x - (RouteTileReader.getViaIcon(style).getWidth() / 2)), ((int)pt.y - (RouteTileReader.getViaIcon(style).getHeight() / 2)));
	};	
	
	public MapDirection getDirection() {
		return direction;
	}

	@Override
	protected void onViewChanged() {
	}
	
	public void setDirection(MapDirection direction){
		this.direction  = direction;
	}
	
	/**
	 * Nothing is drawn while no direction is set.
	 */
	public void drawTo(IGraphics graphics, int x, int y, int w, int h) {
		if(this.direction!=null){
			// Holds drawLock while redrawing and copying the shared image, so concurrent calls cannot
			// interleave on it.
			synchronized(drawLock){
				drawIntoBuffer(x,y,w,h);
				graphics.drawImage(image, x, y);
			};
		}
	}

	@Override
	public void paint(IGraphics graphics) {
		paint(graphics, 0, 0);
	};
	
	@Override
	public void paint(IGraphics graphics, int x, int y) {
		drawTo(graphics, x, y, 256, 256);
	};
			
};
