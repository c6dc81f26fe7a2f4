package com.ellaza.android.maps;

/** Stands in for the maps SDK's OverlayItem: a point with a title (the snippet is not kept). */
public class OverlayItem {
	private final GeoPoint point;
	private final String title;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}
}
