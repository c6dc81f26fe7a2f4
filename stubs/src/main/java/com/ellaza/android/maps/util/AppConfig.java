package com.ellaza.android.maps.util;

/** Stands in for the maps SDK's configuration: the suffix of the watermark image's name. */
public class AppConfig {
	public static String watermarkSuffix = "";
}
