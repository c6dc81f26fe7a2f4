/*
 * Base of the map object types: a name, an ID that starts at -1, and bounds each object owns.
 * toString prints the class name and the bounds as x, y, width, height.
 */
package com.drameria.gis;

import com.drameria.gis.geometry.GeoLatLngBounds;

/**
 * Base of the vector map objects read from a map file. The style holders are plain data.
 */
public class MapObject {

	public static class PenStyle {
		public int pattern, width, color;
	}

	public static class BrushStyle {
		public int pattern, foreColor, backColor;
	}

	public static class SymbolType {
		public int shape, color, size;
	}

	public String name = "";

	public int mapInfo_ID = -1;

	public final GeoLatLngBounds bounds = new GeoLatLngBounds();

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [" + bounds.x + "," + bounds.y + ","
				+ bounds.width + "," + bounds.height + "]";
	}
}
