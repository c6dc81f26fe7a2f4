/*
 * All four service fields stay null until a subclass assigns them, so callers must check a field
 * before use.
 */
package com.drameria.gis.service;

import com.drameria.gisengine.TileLoader;

/**
 * Holds the map services; a subclass puts its implementations in the fields.
 */
public class DigitalMapService {
    public IGeocoder geocoder = null;
    public TileLoader tileLoader = null;
    public IDirectionQuery directionQuery = null;
    public IIpAddressGeocoder ipAddressGeocoder = null;
}
