/*
 * Map object holding several polylines drawn with one shared pen style.
 */
package com.drameria.gis;

import com.drameria.gis.geometry.GeoPolyline;

public class MapMultiPline extends MapObject {

	public final PenStyle penStyle = new PenStyle();

	public GeoPolyline[] plines;
}
