/*
 * Route drawing settings held in static fields, so one change applies process-wide and not per
 * map.
 */
package com.drameria.gis.raster;

import com.drameria.drawing.Pen;
import com.drameria.gis.drawing.IImage;

/**
 * Route style settings; null pen or icons take the built-in ones.
 */
public class MapConfiguration {

	public static Pen routePen = null;

	public static IImage routeStartIcon = null;

	public static IImage routeViaIcon = null;

	public static IImage routeEndIcon = null;

	/**
	 * Simple route mode: route tiles are left blank.
	 */
	public static boolean simpleRouteMode = false;

	/**
	 * Blocks per tile side when drawing a route tile; must be non-zero.
	 */
	public static int blocksPerTileSide = 4;
}
