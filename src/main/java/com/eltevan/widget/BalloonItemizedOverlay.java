/*
 * Map marker overlay that shows one shared balloon view over whichever item was tapped last. onTap
 * records the index and moves the focus. On first use it creates the balloon, then refills it and
 * re-adds it to the map at the item's point, and pans the map there. The balloon's touch listener
 * is given this overlay, and subclasses override onBalloonTap to react.
 */
package com.eltevan.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.eltevan.R;
import com.ellaza.android.maps.ItemizedOverlay;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.OverlayItem;

import unnamed.BalloonTouchListener;

/**
 * A tap on a marker shows a balloon (BalloonOverlayView) with the item's title over it. A tap on
 * the balloon calls onBalloonTap; clearing the focus (setFocus(null)) hides the balloon.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	private MapView mapView;
	private BalloonOverlayView balloonView;
	/**
	 * Stays -1 until the first tap. Clearing the focus does not reset it, so it keeps the last
	 * tapped index.
	 */
	private int focusedIndex = -1;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
	}

	public static int getFocusedIndex(BalloonItemizedOverlay overlay) {
		return overlay.focusedIndex;
	}

	public static OverlayItem getFocusedItem(BalloonItemizedOverlay overlay) {
		return overlay.getFocus();
	}

	/** Called when the balloon of the item at index is tapped. */
	public boolean onBalloonTap(int index, Item item) {
		return false;
	}

	@Override
	protected final boolean onTap(int index) {
		focusedIndex = index;
		setFocus(getItem(index));
		if (balloonView == null) {
			balloonView = new BalloonOverlayView(mapView.getContext());
			balloonView.findViewById(R.id.balloon_inner_layout).setOnTouchListener(new BalloonTouchListener(this));
		}
		balloonView.setData(getFocus());
		// Removing the view first lets the one balloon be re-anchored at a new point; adding a
		// view that still has a parent would throw.
		mapView.removeView(balloonView);
		mapView.addView(balloonView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, getFocus().getPoint()));
		mapView.getController().animateTo(getFocus().getPoint());
		return true;
	}

	@Override
	public void setFocus(Item item) {
		super.setFocus(item);
		// Only the inner layout is hidden, and the balloon stays attached to the map. The next
		// onTap makes it visible again through setData.
		if (item == null && balloonView != null) {
			BalloonOverlayView.getBalloonLayout(balloonView).setVisibility(View.GONE);
		}
	}
}
