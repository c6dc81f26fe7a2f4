/*
 * Renders a tiled raster map into an off-screen map image that is larger than the screen, and
 * shows a screen-sized window of it placed at screenOffsetX/Y. redraw repaints the whole image
 * from cached 256-pixel tiles, nearest the center first, and records each drawn layer under a
 * "sequence|column|row|zoom" key in loadedTiles. Panning moves the window and then either
 * re-centers the map or draws only the tiles whose layers are still missing. paintTile, reached
 * through the static paintTileOf, draws one supplied tile image and stacks it among the map type's
 * layer sequences, using pendingTiles to hold images that must be redrawn above layers arriving
 * later. Most methods synchronize on the inherited lock.
 */
package com.drameria.gis.raster;

import com.drameria.drawing.geometry.Rectangle;
import com.drameria.gis.DigitalMap;
import com.drameria.gis.MapDirection;
import com.drameria.gis.MapLayer;
import com.drameria.gis.drawing.IGraphics;
import com.drameria.gis.drawing.IImage;
import com.drameria.gis.geometry.GeoBounds;
import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.gis.geometry.GeoPoint;
import com.drameria.gisengine.IntRect;
import com.drameria.gisengine.ImageListener;
import com.drameria.gisengine.HttpRequest;
import com.drameria.gisengine.RasterMapImageListener;
import com.drameria.licence.InvalidLicenceException;
import com.drameria.util.MathEx;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * <p>Title: RasterMap</p>
 * <p>Description: Digital raster map </p>
 */
public class RasterMap extends DigitalMap {
  protected static RecordStore recordStore =null;
  /**
   * digital map draw listener
   */
  protected IMapDrawingListener drawingListener = null;
  /**
   * the download manager of the map
   */
  protected MapTileDownloadManager tileDownloadManager = null;
  /**
   * Center and zoom captured by savePosition and restored by returnToSavedPosition; while it is
   * null the restore does nothing.
   */
  protected com.drameria.gis.geometry.GeoLatLng savedCenter = null;
  protected int savedZoom = 0;

  /**
   * Images waiting to be redrawn, keyed "sequence|column|row|zoom" with column and row wrapped
   * modulo the tile count per side. paintTile stores an arriving image here when a layer below it
   * was not yet drawn, so the image can be painted again above later layers; redraw clears it.
   */
  private final Hashtable pendingTiles = new Hashtable();
  /**
   * Number of live slots in visibleTileBounds from the latest scan of tiles that intersect the
   * screen.
   */
  private int visibleTileCount = 0;
  /**
   * Screen center last passed to queueMissingTiles.
   */
  private GeoLatLng pendingCenter = null;
  /**
   * Number of live slots in missingTileBounds from the latest queueMissingTiles scan.
   */
  private int missingTileCount = 0;
  /**
   * Keys, in the same "sequence|column|row|zoom" form, of every tile layer drawn into the map
   * image since the last redraw, which clears it; each value is the tile's unwrapped column and
   * row. A tile whose layer keys are not all present still counts as missing.
   */
  private Hashtable loadedTiles = new Hashtable();
  /**
   * Column and row, as GeoPoint, of each screen tile that has at least one layer absent from
   * loadedTiles; queueMissingTiles rebuilds it and drawQueuedTiles consumes it.
   */
  private Vector missingTiles = new Vector();
  /**
   * Whole map image in its own pixel coordinates, fixed at the constructor's width and height;
   * needsRecenter tests the screen window against it.
   */
  private Rectangle mapRect = null;
  /**
   * Screen-sized window whose position is reset to the current screen offset before each
   * containment test.
   */
  private Rectangle screenRect = null;
  /**
   * Listener built around this map and attached to the download manager in the constructor.
   */
  private final ImageListener tileListener = new RasterMapImageListener(this);

  /**
   * Screen window in world pixel coordinates at the current zoom, centered on the map center; a
   * tile must intersect it to be drawn.
   */
  private GeoBounds visibleBounds;
  /**
   * Whole canvas in world pixel coordinates; tile pixels are clipped to it, and its origin
   * converts world pixels into map-image pixels.
   */
  private GeoBounds mapBounds;
  /**
   * Sixteen preallocated rectangles reused by every scan, so drawing allocates no new bounds;
   * visibleTileCount and missingTileCount give how many are live.
   */
  private GeoBounds[] visibleTileBounds;
  private GeoBounds[] missingTileBounds;
  /**
   * Scratch rectangle overwritten for each tile tested; its value is not meaningful between calls.
   */
  private GeoBounds tileBounds;
  /**
   * Screen window in world pixels, computed by queueMissingTiles around the new screen center.
   */
  private GeoBounds screenBounds;
  /**
   * Top-left corner of the visible screen window inside the map image. Panning shifts it, and
   * redraw resets it to center the window: a map width of 512 and a screen width of 240 give (512
   * - 240) / 2 = 136.
   */
  private int screenOffsetX;
  private int screenOffsetY;

  /**
   * Create a new RasterMap object
   * @param width int
   * @param height int
   * @param mapType int
   * @param tlDownManager MapTileDownloadManager
   */
  public RasterMap(int width, int height, int mapType,
                   MapTileDownloadManager tlDownManager) throws InvalidLicenceException {

    super(width, height);
    this.mapType = mapType;
    // With a null manager the field stays null and no listener is attached; otherwise the manager
    // reports tile images to this map's RasterMapImageListener.
    if (tlDownManager != null) {
      tileDownloadManager = tlDownManager;
      tileDownloadManager.listener = tileListener;
    }
    visibleBounds = new GeoBounds(0,0,0,0);
    mapBounds = new GeoBounds(0,0,0,0);
    visibleTileBounds = new GeoBounds[16];
    missingTileBounds = new GeoBounds[16];
    // Fills the two 16-slot arrays with reusable rectangles that the tile scans overwrite in
    // place.
    for (int i = 0; i < 16; i++) {
      visibleTileBounds[i] = new GeoBounds(0,0,0,0);
      missingTileBounds[i] = new GeoBounds(0,0,0,0);
    }
    tileBounds = new GeoBounds(0,0,0,0);
    screenBounds = new GeoBounds(0,0,0,0);
    mapRect = new Rectangle(0, 0, width, height);
    // Centers the screen window inside the map image, using the map size and screenSize inherited
    // from the superclass.
    screenOffsetX = (getMapWidth() - screenSize.width) / 2;
    screenOffsetY = (getMapHeight() - screenSize.height) / 2;
    screenRect = new Rectangle(0, 0, screenSize.width,
                               screenSize.height);
  }

  /**
   * Delegates to the main constructor with map type 12.
   */
  public RasterMap(int width, int height, MapTileDownloadManager manager) throws InvalidLicenceException {
    this(width, height, 12, manager);
  }

  /**
   * Requests one tile layer from the download manager; callers treat null and
   * MapTileDownloadManager.TILE_DOWNLOADING both as not yet available.
   */
  private IImage loadTile(int sequence, int x, int y, int zoom){
    return this.tileDownloadManager.loadTile(sequence, x, y, zoom) ;
  }

  /**
   * Draws the part of a tile from tile pixel (x, y) onward so that it lands at map-image pixel
   * (screenX, screenY), clipped to width by height. A zero width or height draws nothing and
   * leaves the clip unchanged.
   */
  private void drawTileClipped(IGraphics
                               g, IImage tileImage,
                               int x, int y,
                               int width, int height,
                               int screenX, int screenY) {

      if (width != 0 && height != 0) {
        g.setClip(screenX, screenY, width, height);
        g.drawImage(tileImage,
                    -x + screenX,
                    -y + screenY);
      }
  }

  /**
   * Static entry point that forwards a tile rectangle and image to the given map's private
   * paintTile.
   */
  public static void paintTileOf(RasterMap map,IntRect tileRect,IImage image){
    map.paintTile(tileRect, image);
  }

  /**
   * Draws one tile image that arrives with its sequence in tileRect.left, its column in top, its
   * row in right and its zoom in bottom. It rebuilds the visible tile list, handles only the
   * matching tile, redraws lower layers under the image and queued higher layers over it, and
   * updates pendingTiles and loadedTiles so that later arrivals keep the stacking order. All
   * exceptions are printed and swallowed.
   */
  private void paintTile(IntRect tileRect,IImage image) {
    try{
    synchronized (lock) {
      System.out.println("calling drawMapTileInMapCanvas"+tileRect.left+"|"+tileRect.top+"|"+tileRect.right+"|"+tileRect.bottom);

      // Tiles for any zoom other than the current one are ignored entirely, including the listener
      // callback.
      if(this.zoom==tileRect.bottom){

      // Rebuilds the visible tile list around the current screen center, as redraw does but
      // without sorting, because the list may be stale since the last redraw.
      GeoPoint centerTmp = fromLatLngToPixel(getScreenCenter(), zoom);
      GeoPoint screenTopLeftTmp = new GeoPoint(
          centerTmp.x - canvasSize.width / 2.0,
          centerTmp.y - canvasSize.height / 2.0);
      GeoPoint screenBottomRightTmp = new GeoPoint(
          centerTmp.x + canvasSize.width / 2.0,
          centerTmp.y + canvasSize.height / 2.0);

      GeoLatLng latLngTopLeftTmp = fromPixelToLatLng(screenTopLeftTmp, zoom);
      GeoLatLng latLngBottomRightTmp = fromPixelToLatLng(screenBottomRightTmp, zoom);
      GeoPoint minTileTmp = fromLatLngToTile(latLngTopLeftTmp.lat(),
                                             latLngTopLeftTmp.lng(), zoom);
      GeoPoint maxTileTmp = fromLatLngToTile(latLngBottomRightTmp.lat(),
                                             latLngBottomRightTmp.lng(), zoom);
      this.visibleTileCount = 0;

      visibleBounds.setRect(centerTmp.x - screenSize.width / 2.0,
                            centerTmp.y - screenSize.height / 2.0,
                            screenSize.width, screenSize.height);

      // Indices run inclusively between the tiles that fromLatLngToTile gives for the two corners;
      // for example, world x pixels 700 to 1212 span columns 2 to 4 of 256-pixel tiles.
      for (int i = (int) minTileTmp.x; i <= maxTileTmp.x; i++) {
        for (int j = (int) minTileTmp.y; j <= maxTileTmp.y; j++) {
          tileBounds.setRect(i * 256,
                             j * 256,
                             256.0,
                             256.0);
          if (tileBounds.intersects(visibleBounds.getX(),
                                    visibleBounds.getY(),
                                    visibleBounds.getWidth(),
                                    visibleBounds.getHeight())) {

            this.visibleTileBounds[visibleTileCount].setRect(i * 256,
                                                             j * 256,
                                                             256.0,
                                                             256.0);

            this.visibleTileCount++;

          }
        }

      }

    for (int index = 0; index < this.visibleTileCount; index++) {
      // Converts the rectangle origin back into tile indices; the + 0.5 absorbs floating error in
      // the division, so 767.9999 / 256 + 0.5 truncates to 3.
      int tileX = (int) (visibleTileBounds[index].getX() /
                         256.0 + 0.5);
      int tileY = (int) (visibleTileBounds[index].getY() /
                         256.0 + 0.5);

      // Skips every visible tile except the one whose column and row match the arriving tile.
      if(!(tileX==tileRect.top&&tileY==tileRect.right)){
        continue;
      }
      tileBounds.setRect(tileX * 256,
                         tileY * 256,
                         256.0,
                         256.0);

      if (tileBounds.intersects(visibleBounds.getX(), visibleBounds.getY(),
                                visibleBounds.getWidth(),
                                visibleBounds.getHeight())) {
          GeoBounds clippedBounds = tileBounds.createIntersection(
              mapBounds);

          // Offset into the tile, the drawn size and the map-image position: a tile at world x 768
          // with the canvas starting at 800 gives x = 32, width = 224 and screenX = 0, while a
          // canvas starting at 700 gives x = 0, width = 256 and screenX = 68.
          int x = (int) (clippedBounds.getX() - tileX * 256 + 0.5);
          int y = (int) (clippedBounds.getY() - tileY * 256 + 0.5);
          int width = 256 - x;
          int height = 256 - y;
          int screenX = (int) (clippedBounds.getX() - mapBounds.getX() + 0.5);
          int screenY = (int) (clippedBounds.getY() - mapBounds.getY() + 0.5);
          // A null image or the downloading placeholder draws nothing and changes no bookkeeping.
          if (image != null) {
            try {
                if (image != MapTileDownloadManager.TILE_DOWNLOADING) {

                  // Tiles per side, 2 to the power of zoom, rounded; columns and rows are reduced
                  // modulo this count for keys and requests, so zoom 3 gives 8 and column 9
                  // becomes 1.
                  int tilesAtThisZoomLevel = (int) (MathEx.pow(2.0, zoom) +0.5);

                  // Sequence 198 takes the branch the code marks as the routing tile; every other
                  // sequence is layered by its position in the map type's sequence list.
                  if(tileRect.left!=198){
                    int sequences[] = (int[]) MapType.MAP_SEQUENCES.get(new
                        Integer(mapType));
                    boolean newTile = false;
                    // Redraws each layer that comes before the arriving one in sequence order, so
                    // those layers sit underneath it, and stops on reaching the arriving sequence.
                    // If any of those layers is unavailable or not yet in loadedTiles, the
                    // arriving image will need redrawing on top later.
                    for (int s = 0; s < sequences.length; s++) {

                          if (tileRect.left == sequences[s]){
                            break;
                          }
                          IImage tile = loadTile(sequences[s],
                                                               tileX %
                                                               tilesAtThisZoomLevel, tileY %
                                                               tilesAtThisZoomLevel, zoom);
                          String cache_key = sequences[s] + "|" +
                          tileX %
                          tilesAtThisZoomLevel + "|" + tileY %
                          tilesAtThisZoomLevel + "|" + zoom;

                          if (!loadedTiles.containsKey(cache_key)) {
                            newTile = true;

                          }
                          if (tile != null &&
                              tile != MapTileDownloadManager.TILE_DOWNLOADING) {
                            drawTileClipped(graphics, tile, x, y,
                                            width, height, screenX, screenY);
                          } else {
                            newTile = true;
                          }
                    }
                    // Queues the arriving image under its own key, so that a lower layer arriving
                    // later can repaint it above itself.
                    if (newTile) {
                      String cache_key = tileRect.left + "|" +
                          tileX %
                          tilesAtThisZoomLevel + "|" + tileY %
                          tilesAtThisZoomLevel + "|" + zoom;

                      System.out.println("add to queue" +cache_key);
                      this.pendingTiles.put(cache_key, image);
                    }

                    drawTileClipped(graphics, image, x, y,
                        width, height, screenX, screenY);

                    // Finds the position just after the arriving sequence; if the sequence is not
                    // in the list, the index stays 0 and every queued layer is redrawn.
                    int sequenceIndex =0;
                    for(int k =0;k<sequences.length;k++){
                      if (tileRect.left== sequences[k]){
                       sequenceIndex = k + 1;
                       break;
                     }
                   }

                    // Repaints any queued higher layers so they stay above the arriving one.
                    for (int s =sequenceIndex; s < sequences.length; s++) {

                      String cache_key = sequences[s] + "|" +
                      tileX %
                      tilesAtThisZoomLevel + "|" + tileY %
                      tilesAtThisZoomLevel + "|" + zoom;
                      IImage pendingImage =
                          (IImage) this.pendingTiles.get(cache_key);
                      if (pendingImage != null) {
                        drawTileClipped(graphics, pendingImage, x, y,
                                        width, height, screenX, screenY);
                      }
                    }

                    // When the manager has a direction, a queued routing image is drawn last, over
                    // all layers. It leaves the queue only once every layer is both available and
                    // recorded in loadedTiles.
                    if (tileDownloadManager.getDirection() != null) {
                      String cache_key = "198|" +
                      tileX %
                      tilesAtThisZoomLevel + "|" + tileY %
                      tilesAtThisZoomLevel + "|" + zoom;
                      IImage pendingImage =
                          (IImage) this.pendingTiles.get(cache_key);
                      if (pendingImage != null) {
                        drawTileClipped(graphics, pendingImage, x, y,
                                        width, height, screenX, screenY);
                        boolean remove = true;
                        for (int s = 0; s < sequences.length; s++) {
                          IImage tmpImage = loadTile(sequences[s],
                              tileX %tilesAtThisZoomLevel, tileY %tilesAtThisZoomLevel, zoom);
                          String tmpCache_key = sequences[s] + "|" +
                              tileX %tilesAtThisZoomLevel + "|" + tileY %tilesAtThisZoomLevel + "|" + zoom;
                          if (!(tmpImage != null &&
                              tmpImage != MapTileDownloadManager.TILE_DOWNLOADING &&
                              this.loadedTiles.containsKey(tmpCache_key))) {
                            remove = false;
                            System.out.println("route checking " + tmpCache_key +
                                               "not exist");
                            break;
                          }
                          System.out.println("route checking " + tmpCache_key +"exist");
                        }
                        if (remove) {
                          System.out.println("routing remove from queue" +cache_key);
                          this.pendingTiles.remove(cache_key);
                        }
                      }
                    }

                    // Records the arriving layer as drawn; tileRect.bottom equals zoom here
                    // because of the zoom check above.
                    String cacheKeyTmp = tileRect.left + "|" +
                        tileX % tilesAtThisZoomLevel +
                        "|" + tileY % tilesAtThisZoomLevel + "|" + tileRect.bottom;
                    this.loadedTiles.put(cacheKeyTmp,
                                         new GeoPoint(tileX, tileY));

                    // Once every layer of this tile is available from the manager, no queued image
                    // needs repainting, so all of the tile's layer keys are dropped from
                    // pendingTiles.
                    boolean remove = true;
                    for (int s = 0; s < sequences.length; s++) {
                      IImage tmpImage = loadTile(sequences[s],
                          tileX %tilesAtThisZoomLevel, tileY %tilesAtThisZoomLevel, zoom);
                      String tmpCache_key = sequences[s] + "|" +
                          tileX %tilesAtThisZoomLevel + "|" + tileY %tilesAtThisZoomLevel + "|" + zoom;
                      if (!(tmpImage != null &&tmpImage != MapTileDownloadManager.TILE_DOWNLOADING)) {
                        remove = false;
                        System.out.println("checking " + tmpCache_key +" not exist");
                        break;
                      }
                     System.out.println("checking " + tmpCache_key +"exist");

                    }
                    if(remove){
                       for (int s = 0; s < sequences.length; s++) {

                          String tmpCache_key = sequences[s] + "|" +
                              tileX %tilesAtThisZoomLevel + "|" + tileY %tilesAtThisZoomLevel + "|" + zoom;
                          if (this.pendingTiles.containsKey(tmpCache_key)) {
                            System.out.println("remove from queue" +tmpCache_key);
                            this.pendingTiles.remove(tmpCache_key);
                          }
                        }
                    }

                  }
                  else { // routing tile

                      // Draws every layer first and the routing image on top of them. If any layer
                      // is missing or not recorded, the routing image is queued under a "198|..."
                      // key so that the other branch can repaint it later.
                      int sequences[] = (int[]) MapType.MAP_SEQUENCES.get(new
                          Integer(mapType));
                      boolean missingTiles = false;

                      for (int s = 0; s < sequences.length; s++) {

                        IImage tile = loadTile(sequences[s],
                                               tileX %
                                               tilesAtThisZoomLevel, tileY %
                                               tilesAtThisZoomLevel, zoom);

                        String cache_key = sequences[s] + "|" +
                            tileX %
                            tilesAtThisZoomLevel + "|" + tileY %
                            tilesAtThisZoomLevel + "|" + zoom;

                        if (!loadedTiles.containsKey(cache_key)) {
                          missingTiles = true;
                        }
                        if (tile != null &&
                            tile !=
                            MapTileDownloadManager.TILE_DOWNLOADING) {
                          drawTileClipped(graphics, tile, x, y,
                                          width, height, screenX, screenY);
                        } else {
                          missingTiles = true;
                        }

                      }
                      if (missingTiles) {
                        String cache_key = "198|" +
                            tileX %
                            tilesAtThisZoomLevel + "|" +
                            tileY %
                            tilesAtThisZoomLevel + "|" +
                            zoom;
                        this.pendingTiles.put(cache_key, image);
                        System.out.println("routing add to queue" +cache_key);
                      }
                    drawTileClipped(graphics, image, x, y,
                                    width, height,
                                    screenX, screenY);

                  }

                }
            }
	    catch (Exception e) {
                e.printStackTrace();
              }
          }

      }
      // Leaves the loop after the first tile that matched.
      break;

    }

      // Notifies the drawing listener whenever the zoom matched, even if no visible tile matched
      // the arriving one.
      if (drawingListener != null) {
        drawingListener.done();
      }
    }
    }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Places the screen window at the current offset and reports whether it has left the map image.
   * With a map width of 512, a screen width of 240 and an offset of 136, panning by dx = 150 gives
   * an offset of -14 and forces a re-center.
   */
  private boolean needsRecenter() {
    this.screenRect.setX(this.screenOffsetX);
    this.screenRect.setY(this.screenOffsetY);
    return !this.mapRect.contains(screenRect);
  }

  /**
   * Scans the tiles that intersect a screen window centered on center and lists in missingTiles
   * each tile lacking any layer key in loadedTiles. It returns true when there is at least one
   * such tile, which is the cue for drawQueuedTiles.
   */
  private boolean queueMissingTiles(GeoLatLng center) {
    synchronized (lock) {
      int tilesAtThisZoomLevel = (int) (MathEx.pow(2.0, zoom) + 0.5);
      this.pendingCenter = center;
      GeoPoint centerTmp = fromLatLngToPixel(center, zoom);
      GeoPoint screenTopLeftTmp = new GeoPoint(
          centerTmp.x - canvasSize.width / 2.0,
          centerTmp.y - canvasSize.height / 2.0);
      GeoPoint screenBottomRightTmp = new GeoPoint(
          centerTmp.x + canvasSize.width / 2.0,
          centerTmp.y + canvasSize.height / 2.0);

      GeoLatLng latLngTopLeftTmp = fromPixelToLatLng(screenTopLeftTmp, zoom);
      GeoLatLng latLngBottomRightTmp = fromPixelToLatLng(screenBottomRightTmp,
          zoom);
      GeoPoint minTileTmp = fromLatLngToTile(latLngTopLeftTmp.lat(),
                                             latLngTopLeftTmp.lng(), zoom);
      GeoPoint maxTileTmp = fromLatLngToTile(latLngBottomRightTmp.lat(),
                                             latLngBottomRightTmp.lng(), zoom);

      this.missingTileCount = 0;

      this.screenBounds.setRect(centerTmp.x - screenSize.width / 2.0,
                                centerTmp.y - screenSize.height / 2.0,
                                screenSize.width, screenSize.height);

      for (int i = (int) minTileTmp.x; i <= maxTileTmp.x; i++) {
        for (int j = (int) minTileTmp.y; j <= maxTileTmp.y; j++) {
          tileBounds.setRect(i * 256,
                             j * 256,
                             256.0,
                             256.0);
          if (tileBounds.intersects(this.screenBounds.getX(),
                                    this.screenBounds.getY(),
                                    this.screenBounds.getWidth(),
                                    this.screenBounds.getHeight())) {

            missingTileBounds[missingTileCount].setRect(i * 256,
                                                         j * 256,
                                                         256.0,
                                                         256.0);

            missingTileCount++;
          }
        }
      }

      missingTiles.removeAllElements();

      // create a missing tile list if we do not have all the information
      // necessary to draw the tile
      int sequences[] = (int[]) MapType.MAP_SEQUENCES.get(new Integer(mapType));
      // Adds one entry per tile, because the inner loop stops at the first layer key that is
      // absent.
      for (int i = 0; i < missingTileCount; i++) {
        int tileX = (int) (this.missingTileBounds[i].getX() /
                           256.0 + 0.5);
        int tileY = (int) (this.missingTileBounds[i].getY() /
                           256.0 + 0.5);
        for (int s = 0; s < sequences.length; s++) {
          String cache_key = sequences[s] + "|" +
                             tileX %
                             tilesAtThisZoomLevel + "|" +
                             tileY %
                             tilesAtThisZoomLevel + "|" + zoom;

          if (!loadedTiles.containsKey(cache_key)) {
            missingTiles.addElement(new GeoPoint(tileX, tileY));
            break;
          }
        }
      }
    }

    return missingTiles.size() != 0;

  }

  /**
   * Requests a tile layer through the manager's cache path; callers apply the same null and
   * TILE_DOWNLOADING checks as for loadTile.
   */
  private IImage loadCachedTile(int sequence, int x, int y, int zoom) {
    return this.tileDownloadManager.loadCachedTile(sequence, x, y, zoom);
  }

  /**
   * Draws every available cached layer of each tile in missingTiles, in sequence order so that
   * later layers cover earlier ones, and records each drawn layer in loadedTiles; layers not yet
   * cached stay missing for a later pass. It relies on mapBounds from the last redraw, because the
   * map image itself has not moved.
   */
  private void drawQueuedTiles() {
    try {
      synchronized (lock) {
        int tilesAtThisZoomLevel = (int) (MathEx.pow(2.0, zoom) + 0.5);
        for (int i = 0; i < missingTiles.size(); i++) {
          GeoPoint tile = (GeoPoint) missingTiles.elementAt(i);
          int tileX = (int) (tile.getX() + 0.5);
          int tileY = (int) (tile.getY() + 0.5);

          tileBounds.setRect(tileX * 256,
                             tileY * 256,
                             256.0,
                             256.0);
          GeoBounds clippedBounds = tileBounds.createIntersection(this.
              mapBounds);
          int x = (int) (clippedBounds.getX() -
                         tileX * 256 + 0.5);
          int y = (int) (clippedBounds.getY() -
                         tileY * 256 + 0.5);
          int width = 256 - x;
          int height = 256 - y;
          int screenX = (int) (clippedBounds.getX() - mapBounds.getX() + 0.5);
          int screenY = (int) (clippedBounds.getY() - mapBounds.getY() + 0.5);

          int sequences[] = (int[]) MapType.MAP_SEQUENCES.get(new Integer(mapType));

          for (int s = 0; s < sequences.length;
               s++) {

            IImage image = loadCachedTile(sequences[s],
                                        tileX %
                                        tilesAtThisZoomLevel, tileY %
                                        tilesAtThisZoomLevel,
                                        zoom);

            if (image != null) {
              try {
                if (image != MapTileDownloadManager.TILE_DOWNLOADING) {
                  drawTileClipped(graphics, image, x, y,
                                  width, height, screenX, screenY);
                  String cache_key = sequences[s] + "|" +
                                     tileX %
                                     tilesAtThisZoomLevel + "|" +
                                     tileY %
                                     tilesAtThisZoomLevel + "|" + zoom;

                  this.loadedTiles.put(cache_key,
                                       new GeoPoint(tileX, tileY));
                }
              }
              catch (Exception e) {
                e.printStackTrace();
              }
            }
          }

          // When the manager has a direction, the routing layer 198 is also requested from the
          // cache; its result is not drawn here.
          if (tileDownloadManager.getDirection() != null) {
            loadCachedTile(198,
                           tileX % tilesAtThisZoomLevel,
                           tileY % tilesAtThisZoomLevel,
                           zoom);
          }

        }
        if (drawingListener != null) {
          drawingListener.done();
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Insertion sort of the live visible tiles by squared distance from the screen center, nearest
   * first, so that redraw paints central tiles before outer ones. Tiles at equal distance keep
   * their scan order.
   */
  private void sortVisibleTiles() {
    GeoBounds originalTileBounds = new GeoBounds(0,0,0,0);
    for(int i = 1; i < this.visibleTileCount; i++) {
      int j = i-1;
      originalTileBounds.setRect(this.visibleTileBounds[i].getX(),
                                      this.visibleTileBounds[i].getY(),
                                      this.visibleTileBounds[i].getWidth(),
                                      this.visibleTileBounds[i].getHeight());


        // Squared distances suffice because only their order matters, so no square root is taken.
        double dis1 = (this.visibleTileBounds[j].getCenterX() - this.visibleBounds.getCenterX()) *
                      (this.visibleTileBounds[j].getCenterX() - this.visibleBounds.getCenterX()) +
                      (this.visibleTileBounds[j].getCenterY() - this.visibleBounds.getCenterY()) *
                      (this.visibleTileBounds[j].getCenterY() - this.visibleBounds.getCenterY());

        double dis2 = (originalTileBounds.getCenterX() - this.visibleBounds.getCenterX()) *
                      (originalTileBounds.getCenterX() - this.visibleBounds.getCenterX()) +
                      (originalTileBounds.getCenterY() - this.visibleBounds.getCenterY()) *
                      (originalTileBounds.getCenterY() - this.visibleBounds.getCenterY());



        // Shifts farther tiles one slot to the right until the saved tile's place is found; j is
        // checked before each fresh read of dis1.
        while (dis1 > dis2 && j >= 0) {
          this.visibleTileBounds[j + 1].setRect(this.visibleTileBounds[j].getX(),
              this.visibleTileBounds[j].getY(),
              this.visibleTileBounds[j].getWidth(),
              this.visibleTileBounds[j].getHeight());
          j--;
          if (j >= 0) {
            dis1 = (this.visibleTileBounds[j].getCenterX() - this.visibleBounds.getCenterX()) *
                   (this.visibleTileBounds[j].getCenterX() - this.visibleBounds.getCenterX()) +
                   (this.visibleTileBounds[j].getCenterY() - this.visibleBounds.getCenterY()) *
                   (this.visibleTileBounds[j].getCenterY() - this.visibleBounds.getCenterY());
          }
        }
        this.visibleTileBounds[j+1].setRect(originalTileBounds.getX(),
                                            originalTileBounds.getY(),
                                            originalTileBounds.getWidth(),
                                            originalTileBounds.getHeight());

    }
  }


  /**
   * compute the total downloaded bytes from http
   * @return long  downloaded bytes from network
   */
  public static long getTotalDownloadedBytes() {

    // Sums the static byte counters of the HTTP layer and the tile reader.
    return HttpRequest.totalBytesReceived+MapTileAbstractReader.totaldownloadedBytes;
  }

  /**
   * Repaints the whole map image around the current center. It clears the queues, re-centers the
   * screen window, covers the canvas with the downloading placeholder, then draws every cached
   * layer of each visible tile, nearest first, and records what it drew in loadedTiles. Tiles not
   * yet cached are left for paintTile or later passes.
   */
  @Override
  protected void redraw() {
    try {
      synchronized (lock) {
        // Nothing stays pending across a full repaint, since every layer that is present gets
        // redrawn below.
        this.pendingTiles.clear();

        // Re-centering the window matches the image, which is drawn centered on this.center.
        screenOffsetX = (getMapWidth() - screenSize.width) / 2;
        screenOffsetY = (getMapHeight() - screenSize.height) / 2;

        GeoPoint center = fromLatLngToPixel(this.center, zoom);
        GeoPoint screenTopLeft = new GeoPoint(
            center.x - canvasSize.width / 2.0,
            center.y - canvasSize.height / 2.0);
        GeoPoint screenBottomRight = new GeoPoint(
            center.x + canvasSize.width / 2.0,
            center.y + canvasSize.height / 2.0);

        GeoLatLng latLngTopLeft = fromPixelToLatLng(screenTopLeft, zoom);
        GeoLatLng latLngBottomRight = fromPixelToLatLng(screenBottomRight, zoom);
        GeoPoint minTile = fromLatLngToTile(latLngTopLeft.lat(),
                                                 latLngTopLeft.lng(), zoom);
        GeoPoint maxTile = fromLatLngToTile(latLngBottomRight.lat(),
                                            latLngBottomRight.lng(), zoom);

        int tilesAtThisZoomLevel = (int) (MathEx.pow(2.0, zoom) +0.5);

        // Clears the canvas to white with a full-canvas clip, because drawTileClipped leaves a
        // narrower clip behind.
        graphics.setColor(0xFFFFFF);
        graphics.setClip(0,0,canvasSize.width,canvasSize.height);
        graphics.fillRect(0,0,canvasSize.width,canvasSize.height);


        this.visibleTileCount = 0;

        this.visibleBounds.setRect(center.x - screenSize.width / 2.0,
                                    center.y - screenSize.height / 2.0,
                                    screenSize.width, screenSize.height);

        this.mapBounds.setRect(center.x - canvasSize.width / 2.0,
                               center.y - canvasSize.height / 2.0,
                               canvasSize.width,
                               canvasSize.height);

        // Tiles the placeholder across the canvas; the <= bounds cover a partial last row and
        // column, so a 500-pixel width with a 64-pixel image gives columns 0 to 7, reaching 512.
        for(int i = 0;i <= canvasSize.width/MapTileDownloadManager.TILE_DOWNLOADING.getWidth(); i++){
          for(int j = 0;j<= canvasSize.height/MapTileDownloadManager.TILE_DOWNLOADING.getHeight(); j++){
            graphics.drawImage(MapTileDownloadManager.TILE_DOWNLOADING, MapTileDownloadManager.TILE_DOWNLOADING.getWidth()*i, MapTileDownloadManager.TILE_DOWNLOADING.getHeight()*j);
          }
        }

        // loadedTiles is rebuilt from scratch because the image was just wiped.
        loadedTiles.clear();
        for (int i = (int) minTile.x; i <= maxTile.x; i++) {
          for (int j = (int) minTile.y; j <= maxTile.y; j++) {
            tileBounds.setRect(i * 256,
                               j * 256,
                               256.0,
                               256.0);
            if (tileBounds.intersects(visibleBounds.getX(),
                                      visibleBounds.getY(),
                                      visibleBounds.getWidth(),
                                      visibleBounds.getHeight())) {

                this.visibleTileBounds[visibleTileCount].setRect(i * 256,
                                                                 j * 256,
                                                                 256.0,
                                                                 256.0);

              this.visibleTileCount++;
            }
          }
        }

        // Orders the tiles nearest to the screen center first before drawing.
        this.sortVisibleTiles();

        for (int index = 0; index < this.visibleTileCount; index++) {
          int tileX = (int) (visibleTileBounds[index].getX() /
                             256.0 + 0.5);
          int tileY = (int) (visibleTileBounds[index].getY() /
                             256.0 + 0.5);


            tileBounds.setRect(tileX * 256,
                                tileY * 256,
                                256.0,
                                256.0);

            if (tileBounds.intersects(visibleBounds.getX(), visibleBounds.getY(),
                                      visibleBounds.getWidth(),
                                      visibleBounds.getHeight())) {
                GeoBounds clippedBounds = tileBounds.createIntersection(
                    mapBounds);
                int x = (int) (clippedBounds.getX() -
                               tileX * 256 + 0.5);
                int y = (int) (clippedBounds.getY() -
                               tileY * 256 + 0.5);
                int width = 256 - x;
                int height = 256 - y;
                int screenX = (int) (clippedBounds.getX() -
                                     mapBounds.getX() + 0.5);
                int screenY = (int) (clippedBounds.getY() -
                                     mapBounds.getY() + 0.5);

                  // Draws layers in list order, so each later sequence covers the earlier ones.
                  int sequences[] = (int[]) MapType.MAP_SEQUENCES.get(new Integer(mapType));

                  for (int s = 0; s < sequences.length; s++) {

                    IImage image = loadCachedTile(sequences[s],
                        tileX %tilesAtThisZoomLevel,
                        tileY %tilesAtThisZoomLevel,
                        zoom);
                    if (image != null) {
                      try {
                        if (image !=MapTileDownloadManager.TILE_DOWNLOADING) {

                          drawTileClipped(graphics, image, x, y,
                                          width, height, screenX, screenY);
                          String cache_key = sequences[s] + "|" +
                                             tileX %
                              tilesAtThisZoomLevel + "|" +
                                             tileY %
                              tilesAtThisZoomLevel + "|" + zoom;

                          loadedTiles.put(cache_key, new GeoPoint(tileX, tileY));
                        }
                      }
                      catch (Exception e) {
                        e.printStackTrace();
                      }
                    }
                  }

                // The routing layer is only requested from the cache here; it is not drawn.
                if (tileDownloadManager.getDirection() != null) {
                  loadCachedTile(198, tileX % tilesAtThisZoomLevel,
                                 tileY % tilesAtThisZoomLevel, zoom);
                }
            }
        }
        if (drawingListener != null) {
          drawingListener.done();
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Removes the route from the download manager and re-centers on the current screen center, which
   * redraws the map without routing tiles.
   */
  public void clearMapDirection() {
    synchronized (lock) {
      tileDownloadManager.setDirection( null);
      setCenter(getScreenCenter(), getZoom());

      System.gc();
      System.gc();
    }
  }

  /**
   * get screen pixel in the map
   * @param latLng  GeoLatLng
   * @return GeoPoint
   */
  public GeoPoint fromLatLngToScreenPixel(GeoLatLng
                                                    latLng) {
    // Converts to map-image pixels and subtracts the window offset; with an offset of 136, map
    // pixel 200 becomes screen pixel 64.
    synchronized (lock) {
      final GeoPoint point = fromLatLngToMapPixel(latLng);
      point.x -= this.screenOffsetX;
      point.y -= this.screenOffsetY;
      return point;
    }
  }

  /**
   * gets GeoLatLng for screen pixel
   * @param point GeoPoint
   * @return the GeoLatLng for the pixel
   */
  public GeoLatLng fromScreenPixelToLatLng(GeoPoint
                                                     point) {
    // Adds the window offset to a new GeoPoint built from the argument, not to the argument
    // itself, then converts the map-image pixel back to a position.
    synchronized (lock) {
      final GeoPoint point1 = new GeoPoint(point);
      point1.x += this.screenOffsetX;
      point1.y += this.screenOffsetY;
      return fromMapPixelToLatLng(point1);
    }

  }

  public int getMapType() {
    synchronized (lock) {
      return mapType;
    }
  }
  /**
   * Converts the map-image pixel at the middle of the screen window back into a position; integer
   * division drops the half pixel of an odd screen size.
   */
  public GeoLatLng getScreenCenter() {
    synchronized (lock) {
      return fromMapPixelToLatLng(new GeoPoint(this.
          screenOffsetX +
          this.screenSize.width / 2,
          this.screenOffsetY +
          this.screenSize.height / 2));
    }
  }

  /**
   * Tests the point in map-image pixels against the screen window at its current offset;
   * coordinates are truncated to int first.
   */
  @Override
  public boolean isPointVisible(GeoLatLng latLng) {
    synchronized (lock) {
      final GeoPoint point = fromLatLngToMapPixel(latLng);
      this.screenRect.setX(this.screenOffsetX);
      this.screenRect.setY(this.screenOffsetY);
      return this.screenRect.contains((int) point.x, (int) point.y);
    }
  }
  /**
   * paint the map on the graph
   * @param graph Graphics
   */
  @Override
  public void paint(IGraphics graph) {
    // Shifts the map image by the negated offset, so that the window's top-left corner lands at
    // the graphics origin.
    graph.drawImage(mapImage, -this.screenOffsetX, -this.screenOffsetY);
  }
  /**
   * paint the map on a fixed point of the screen.
   * @param g Graphics
   * @param x screen x
   * @param y screen y
   */
  @Override
  public void paint(IGraphics g, int x, int y) {
    // Draws the whole map image at the given point, ignoring the screen offset.
    g.drawImage(mapImage, x, y);
  }

  /**
   * pan the map to a direction
   * @param dx dx for x axis
   * @param dy dy for y axis
   */
  @Override
  public void panDirection(int dx, int dy) {
    // Moves the screen window opposite to the drag, so dx = 10 moves it 10 pixels left in the
    // image. If the window leaves the image, the map is re-centered on the new screen center;
    // otherwise only missing tiles are drawn. Each layer is then panned by the same amount.
    synchronized (lock) {
      this.screenOffsetX -= dx;
      this.screenOffsetY -= dy;
      if (needsRecenter()) {
        setCenter(getScreenCenter(), zoom, mapType);
      }
      else {
        this.pendingCenter = getScreenCenter();
        if (queueMissingTiles(pendingCenter)) {
          drawQueuedTiles();
        }
      }
      // Layers are panned under their own lock while this map's lock is still held.
      synchronized (layers) {
        for (int i = 0; i < layers.size(); i++) {
          MapLayer layer = (MapLayer) layers.get(i);
          layer.panDirection(dx, dy);
        }
      }
    }
  }
  /**
   * restore map cache to download cache
   */
  public void restoreMapCache() {
    // Delegates to the download manager's restore.
    synchronized (lock) {
      tileDownloadManager.restore();
    }
  }
  /**
   * saved last position
   */
  public void returnToSavedPosition() {
    // Sets zoom directly before panTo, so the pan happens at the saved zoom.
    synchronized (lock) {
      if (this.savedCenter != null) {
        zoom = this.savedZoom;
        this.panTo(this.savedCenter);
      }
    }
  }
  /**
   * save download cache map
   */
  public void saveMapCache() {
    // Delegates to the download manager's save.
    synchronized (lock) {
      tileDownloadManager.save();
    }
  }
  /**
   * save current position
   */
  public void savePosition() {
    // Stores the current zoom and a GeoLatLng built from the current center.
    synchronized (lock) {
      savedZoom = zoom;
      savedCenter = new GeoLatLng(center);
    }
  }
  /**
   * changes the map center, zoom level and map type
   * @param center GeoLatLng
   * @param zoom int
   * @param mapType int
   */
  public void setCenter(GeoLatLng center, int zoom, int mapType) {
    // The map type is set before super.setCenter, so any redraw it triggers uses the new type.
    synchronized (lock) {
      this.mapType = mapType;
      super.setCenter(center, zoom);
    }
  }
  /**
   * set map direction
   * @param direction MapDirection
   */
  public void setMapDirection(MapDirection direction) {
    // The direction is handed to the manager first; a null direction then also re-centers through
    // clearMapDirection.
    synchronized (lock) {
      this.tileDownloadManager.setDirection(direction);
      if (direction == null) {
        clearMapDirection();
      }
    }
  }

  /**
   * set map draw listener
   * @param listener IMapDrawingListener
   */
  public void setMapDrawingListener(IMapDrawingListener listener) {
    // Not synchronized; the listener's done is called after redraw, drawQueuedTiles and paintTile.
    this.drawingListener = listener;
  }

  /**
   * set map type of the map
   * @param mapType int
   */
  public void setMapType(int mapType) {
    // Applies the new map type and repaints immediately at the current center and zoom.
    synchronized (lock) {
      this.mapType = mapType;
      redraw();
    }
  }
  @Override
  public void setScreenSize(int width, int height) {
    // After the superclass update, this writes the screen size again, re-centers the window in the
    // map image and replaces screenRect, so that later containment tests use the new size.
    synchronized (lock) {
      super.setScreenSize(width, height);
      this.screenSize.height = height;
      this.screenSize.width = width;
      this.screenOffsetX = (getMapWidth() - screenSize.width) / 2;
      this.screenOffsetY = (getMapHeight() - screenSize.height) / 2;
      this.screenRect = new Rectangle(0, 0, screenSize.width,
                                      screenSize.height);
    }
  }

}
