package com.drameria.gis.vector;

/**
 * The geometry set a vector layer manages; it has no members yet.
 */
public class GeoSet {
}
