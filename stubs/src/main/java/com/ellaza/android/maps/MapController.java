package com.ellaza.android.maps;

/** Stands in for the maps SDK's MapController: moves and zooms its MapView (no animation). */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.refresh();
	}

	/** Zoom levels run from 1 to 21; others are clamped. */
	public void setZoom(int zoom) {
		mapView.zoom = Math.max(1, Math.min(21, zoom));
		mapView.refresh();
	}
}
