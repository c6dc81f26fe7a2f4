/*
 * Map object for one point and its symbol; EngineExample prints its name and point.
 */
package com.drameria.gis;

import com.drameria.gis.geometry.GeoLatLng;

public class MapPoint extends MapObject {

	public final SymbolType symbolType = new SymbolType();

	public GeoLatLng point = new GeoLatLng();
}
