package com.drameria.gisengine;

/**
 * The tile loader slot of the map service; nothing reads it yet.
 */
public class TileLoader {
}
