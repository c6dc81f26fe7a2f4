package com.drameria.gis.drawing;

/**
 * A platform font, made by AbstractGraphicsFactory.createFont.
 */
public interface IFont {
}
