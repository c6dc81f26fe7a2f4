/*
 * Inflates the balloon layout into itself once and keeps the inner layout and the title view. The
 * overlay can then reuse one instance: setData shows it with new text, and hiding sets the inner
 * layout to GONE.
 */
package com.eltevan.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltevan.R;
import com.ellaza.android.maps.OverlayItem;

import unnamed.BalloonCloseListener;

/**
 * The balloon shown over a tapped marker: the item's title and a close control, from the
 * balloon_overlay layout (its root is layout_balloon_main).
 */
public class BalloonOverlayView extends FrameLayout {
	private View layout;
	private TextView title;

	public BalloonOverlayView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.balloon_overlay, this);
		// Visibility is switched on this inner layout, not on the frame, so the frame stays in the
		// map's view tree while hidden.
		layout = findViewById(R.id.layout_balloon_main);
		title = (TextView) findViewById(R.id.balloon_item_title);
		findViewById(R.id.balloon_close).setOnClickListener(new BalloonCloseListener(this));
	}

	public static View getBalloonLayout(BalloonOverlayView view) {
		return view.layout;
	}

	public void setData(OverlayItem item) {
		// Shows the layout again in case an earlier setFocus(null) hid it. item must be non-null.
		layout.setVisibility(View.VISIBLE);
		title.setText(item.getTitle());
	}
}
