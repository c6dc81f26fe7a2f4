/*
 * Groups a multi-region, a multi-polyline and a multi-point under one map object; each field is
 * null until set.
 */
package com.drameria.gis;

public class MapCollection extends MapObject {

	public MapMultiRegion multiRegion;

	public MapMultiPline multiPline;

	public MapMultiPoint multiPoint;
}
