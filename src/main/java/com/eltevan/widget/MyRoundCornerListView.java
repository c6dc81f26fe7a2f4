/*
 * List with a white background and rounded corners, where the rows are clipped to the same shape.
 * The background is a GradientDrawable with a radius of 7, and onSizeChanged rebuilds a matching
 * clip path that dispatchDraw applies around the children. Layout always comes before the first
 * draw, so the path exists when dispatchDraw uses it.
 */
package com.eltevan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

import com.eltevan.R;

public class MyRoundCornerListView extends ListView {
	/**
	 * This is static, so every instance shares it, and each new instance reads the color again.
	 */
	private static int backgroundColor;

	private Path clipPath;

	public MyRoundCornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.loadColors();
		this.applyStyle();
	}
	
	private void loadColors(){
        backgroundColor = this.getResources().getColor(R.color.white);
	}
	
	private void applyStyle(){
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(7.0f);
		bg.setColor(backgroundColor);
		this.setBackgroundDrawable(bg);
		// A cache color hint of 0 is transparent, so the scrolling cache does not paint an opaque
		// fill over the rounded background.
		this.setCacheColorHint(0);
		
		Drawable d = this.getResources().getDrawable(R.drawable.horizontal_separation_line);
		this.setDivider(d);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The save and restore calls keep the clip from reaching anything drawn after the
		// children.
		canvas.save();
		canvas.clipPath(this.clipPath);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.clipPath = new Path();
		// The radius must match the 7.0f set on the background drawable, or the rows would not
		// follow the background's corners.
		float radius = 7.0f;
		RectF rect = new RectF(0.0f, 0.0f, w, h);
		this.clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
	}
}
