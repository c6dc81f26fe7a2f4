package com.drameria.gisengine;

import com.drameria.drawing.Color;
import com.drameria.drawing.Pen;
import com.drameria.gis.MapDirection;
import com.drameria.gis.MapLayer;
import com.drameria.gis.drawing.IGraphics;
import com.drameria.gis.drawing.IImage;
import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.gis.geometry.GeoLatLngBounds;
import com.drameria.gis.geometry.GeoPoint;
import com.drameria.gis.raster.MapConfiguration;
import com.drameria.gis.raster.MapTileAbstractReader;

/**
 * This class acts as the route layer. It produces an image as a route tile.
 * 
 */
public class RouteTileReader extends MapTileAbstractReader {

	/** Holds the background color of this route tile. */
	public static int backgroundColor = 0x00FFFFFF;

	// Holds an array of route icons.
	private static final IImage routeIcons[] = new IImage[2];

	// Loads the static part of this route tile reader.
	static {
		try {
			IImage all = MapLayer.getAbstractGraphicsFactory().createImage(RouteTileReader.class.getResourceAsStream("/route_icon.png"));
			if (all != null) {
				for( int i = 0; i < RouteTileReader.routeIcons.length; i++) {
					// The icons are 9x9 cells of one strip, with x = i * 9 - 1 clamped to 0: i = 0
					// gives 0, i = 1 gives 8.
					int x = i * 9 - 1;
					if (x < 0) {
						x = 0;
					}
					RouteTileReader.routeIcons[i] = all.subImage( x, 0, 9, 9, true);
				}
			}
		} catch (Exception e) {
			// If loading fails, routeIcons entries stay null, and so do the default icons below.
			e.printStackTrace();
		}
	}

	private final Pen routePen;
	private final IImage startIcon;
	private final IImage viaIcon;
	private final IImage endIcon;

	/* This displayer handles the route drawing. */
	final DirectionLayer mapView;

	private final IImage offscreenImage;
	private final IGraphics offscreenGraphics;

    /**
     * Configured pen and icons take precedence over the built-in ones. The via icon defaults to
     * the same image as the start icon.
     */
    public RouteTileReader() {
        // Create the icons and pen, either custom or standard.
        if (MapConfiguration.routePen != null) {
            this.routePen = MapConfiguration.routePen;
        } else {
            // Set default if not specified.
            this.routePen = new Pen(new Color(0x7F00FF00,false), 4);
        }
        if (MapConfiguration.routeStartIcon != null) {
            this.startIcon = MapConfiguration.routeStartIcon;
        } else {
            this.startIcon = RouteTileReader.routeIcons[0];
        }
        if (MapConfiguration.routeViaIcon != null) {
            this.viaIcon = MapConfiguration.routeViaIcon;
        } else {
            this.viaIcon = RouteTileReader.routeIcons[0];
        }
        if (MapConfiguration.routeEndIcon != null) {
            this.endIcon = MapConfiguration.routeEndIcon;
        } else {
            this.endIcon = RouteTileReader.routeIcons[1];
        }
        
        // The view and offscreen buffer are 256x256, matching the tile size assumed in renderTile.
        this.mapView = new DirectionLayer( this, 256, 256);
        this.offscreenImage = MapLayer.getAbstractGraphicsFactory().createImage(256, 256);
        
        this.offscreenGraphics = this.offscreenImage.getGraphics();
    }

	static Pen getRoutePen(RouteTileReader reader) { return reader.routePen; }
	static IImage getEndIcon(RouteTileReader reader) { return reader.endIcon; }
	static IImage getStartIcon(RouteTileReader reader) { return reader.startIcon; }
	static IImage getViaIcon(RouteTileReader reader) { return reader.viaIcon; }

	/**
	 * Gets the current route direction of this route tile reader.
	 *
	 * @return the MapDirection
	 */
	public MapDirection getRouteDirection() {
		return this.mapView.getDirection();
	}

	/**
	 * Sets route direction of this view.
	 *
	 * @param direction
	 *            the new route direction.
	 */
	public void setRouteDirection(MapDirection direction) {
		this.mapView.setDirection(direction);
	}

	/**
	 * Renders the route onto the tile at the given position and zoom level.
	 *
	 * @return the tile image, or null if there is no direction or rendering failed.
	 */
	public IImage renderTile(int x, int y, int level) {
		// no set direction yet
	    MapDirection mapDirection = getRouteDirection();
		if(mapDirection == null){
			return null;
		}
		try{
			// set view bounds for the route.
			GeoPoint nw = new GeoPoint(x *256 - 4,y *256 - 4);
			GeoPoint se = new GeoPoint((x+1)*256 + 4,(y+1)*256 + 4);
			GeoLatLng NW = MapLayer.fromPixelToLatLng(nw, level);
			GeoLatLng SE = MapLayer.fromPixelToLatLng(se, level);
			// min/max keep the bounds ordered whichever corner converts to the higher latitude.
			double latSouth =  Math.min(NW.lat(),SE.lat());
			double latNorth = Math.max(NW.lat(),SE.lat());
			double lngWest = Math.min(NW.lng(),SE.lng());
			double lngEast = Math.max(NW.lng(),SE.lng());
			GeoLatLngBounds bounds = new GeoLatLngBounds( lngWest, latSouth, lngEast - lngWest, latNorth - latSouth);
			final GeoLatLng viewCenter = bounds.getCenter();
			this.mapView.setCenter(viewCenter, level);
			DirectionLayer.setViewBounds(this.mapView, bounds);
			{
				// paint route and markers
				this.offscreenGraphics.setColor(backgroundColor);
				// The buffer is shared by every call, so the previous tile must be erased first.
				this.offscreenGraphics.fillRect (0, 0, 256, 256);
				this.mapView.paint(this.offscreenGraphics);				
				this.isImagevalid = true;				
				if(mapDownloadingListener!= null){
					// Reports the tile as complete, 16 of 16.
					this.mapDownloadingListener.readProgress(16, 16);
				}
				
				// backgroundColor is used here and for the fill, so changing it affects both.
				final IImage ret = this.offscreenImage.modifyAlpha((byte) 160, RouteTileReader.backgroundColor);
				return ret;
			}
		}catch(Exception t){
			t.printStackTrace();
		}
		return null;
	}
	/**
	 * Route tiles are produced only through renderTile; this leaves isImagevalid untouched.
	 */
	@Override
	public void getImage(int x, int y, int z, int routeID) {
	}
	@Override
	public void cancelRead() {
	}
}
