package com.drameria.gisengine;

import com.drameria.gis.service.DigitalMapService;
import com.drameria.gis.service.IpAddressGeocoder;

/**
 * this class implements a map service wired with the engine's geocoder,
 * tile loader, direction query and IP address geocoder
 */
public class GisMapService extends DigitalMapService
{
    public GisMapService()
    {
        super();
        // These assignments run after super(), so these instances are the ones in place once
        // construction finishes.
        geocoder = new GoogleGeocoder();
        tileLoader = new TileLoader();
        directionQuery = new GoogleDirectionQuery();
        ipAddressGeocoder = new IpAddressGeocoder();
    }
}
