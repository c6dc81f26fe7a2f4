package com.ellaza.android.maps.util;

/** Stands in for the maps SDK's tile load options; ImageCache only passes it through. */
public class LoadOptions {
}
