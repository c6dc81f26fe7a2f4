/*
 * Map object for one polygon with brush and pen styles and a separate centre point.
 */
package com.drameria.gis;

import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.gis.geometry.GeoPolygon;

public class MapRegion extends MapObject {

	public final BrushStyle brushStyle = new BrushStyle();

	public final PenStyle penStyle = new PenStyle();

	public GeoLatLng centerPt = new GeoLatLng();

	public GeoPolygon region;
}
