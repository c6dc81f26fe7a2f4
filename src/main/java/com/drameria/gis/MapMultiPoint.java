/*
 * Map object holding several points shown with one shared symbol.
 */
package com.drameria.gis;

import com.drameria.gis.geometry.GeoLatLng;

public class MapMultiPoint extends MapObject {

	public final SymbolType symbolType = new SymbolType();

	public GeoLatLng[] points;
}
