/*
 * A shared static table keyed by Integer map type, whose int array values list sequence numbers
 * from the bottom layer up.
 */
package com.drameria.gis.raster;

import java.util.Hashtable;

/**
 * Map types: each maps to the tile sequences (layers) drawn for it, lowest first.
 */
public class MapType {

	public static final Hashtable MAP_SEQUENCES = new Hashtable();

	static {
		// 12: road map; 13: satellite with labels (14) on top.
		MAP_SEQUENCES.put(new Integer(12), new int[] {12});
		MAP_SEQUENCES.put(new Integer(13), new int[] {13, 14});
	}
}
