/*
 * Map overlay that shows the OverlayItems held in its own list, with balloon support from
 * BalloonItemizedOverlay. Each change to the list calls populate(), which makes the base class
 * read the items again through size() and createItem().
 */
package com.eltevan.widget;

import android.graphics.drawable.Drawable;

import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.OverlayItem;

import java.util.ArrayList;

public class MyItemizedOverlay extends BalloonItemizedOverlay {
	private ArrayList items = new ArrayList();

	public MyItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(boundCenter(defaultMarker), mapView);
	}

	public void addItem(OverlayItem item) {
		this.items.add(item);
		// Without populate() the overlay would keep drawing the items it read before this change.
		this.populate();
	}

	@Override
	public boolean onBalloonTap(int index, OverlayItem item) {
		// Returning true reports the balloon tap as handled, and no further action is taken.
		return true;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem) this.items.get(i);
	}

	public void clearItems() {
		this.items.clear();
		this.populate();
	}

	@Override
	public int size() {
		return this.items.size();
	}

}
