package com.drameria.gisengine;

/**
 * Access rights of a vector layer; it has no members yet.
 */
public class VectorLayerAccess {
}
