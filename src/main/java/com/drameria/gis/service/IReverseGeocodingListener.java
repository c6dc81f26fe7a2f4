package com.drameria.gis.service;

/**
 * Listener type of IReverseGeocoder, which has no implementation; nothing calls it yet.
 */
public interface IReverseGeocodingListener {
}
