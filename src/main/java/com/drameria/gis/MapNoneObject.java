/*
 * Map object with no geometry, carrying only the name, ID and bounds every MapObject has.
 */
package com.drameria.gis;

public class MapNoneObject extends MapObject {
}
