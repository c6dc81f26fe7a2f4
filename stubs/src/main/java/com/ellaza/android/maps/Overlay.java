package com.ellaza.android.maps;

import android.graphics.Canvas;

/** Stands in for the maps SDK's Overlay: something drawn over a MapView that may take taps. */
public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView) {
	}

	/** A tap at view pixel (x, y); true if this overlay took it. */
	public boolean onTap(float x, float y, MapView mapView) {
		return false;
	}
}
