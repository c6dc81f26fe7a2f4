/*
 * Places its children in one horizontal row and shows one of them at a time by scrolling.
 * onInterceptTouchEvent claims sideways drags, and onTouchEvent follows the finger, then on
 * release picks a page by fling speed or position. snapToPage animates to that page with the
 * Scroller, which computeScroll advances, and currentPage is the state all of them share.
 */
package com.eltevan.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import unnamed.StatusListener;

/**
 * Lays its children side by side, one screen wide each, and pages between them with a swipe. The
 * listener hears each page change, and onRefresh when the user pulls past the last page.
 */
public class MyScrollLayout extends ViewGroup {
	/**
	 * Fling threshold in pixels per second, matching the 1000 ms unit used below.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int currentPage;
	private float lastMotionX;
	private float downX;
	private int touchSlop;
	private StatusListener statusListener;

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setStatusListener(StatusListener listener) {
		statusListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width; with width 480, child 2 sits at 960 to 1440.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Re-applies the scroll after every relayout so a size change keeps the current page in
		// view.
		scrollTo(currentPage * width, 0);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			// Set here as well because after an intercept onTouchEvent may first see a MOVE and
			// must measure from this point.
			lastMotionX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			// Claims the gesture only after the finger has moved sideways past touchSlop, so taps
			// still reach the children.
			return Math.abs(event.getX() - downX) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastMotionX - x), 0);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			int width = getWidth();
			// A positive velocity is a rightward fling, so it goes to the previous page.
			if (velocity > SNAP_VELOCITY) {
				snapToPage(currentPage - 1);
			} else if (velocity < -SNAP_VELOCITY) {
				snapToPage(currentPage + 1);
			} else if (width > 0) {
				// Rounds to the nearest page: width 480 and scrollX 700 give (700 + 240) / 480 =
				// 1.
				snapToPage((getScrollX() + width / 2) / width);
			}
			break;
		}
		return true;
	}

	private void snapToPage(int page) {
		if (page >= getChildCount()) {
			// Moving on from the last page ends the sequence.
			if (statusListener != null) {
				statusListener.onRefresh();
			}
			page = getChildCount() - 1;
		}
		page = Math.max(page, 0);
		int dx = page * getWidth() - getScrollX();
		// Duration equals the distance in milliseconds, so 200 px takes 200 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
		if (page != currentPage) {
			currentPage = page;
			if (statusListener != null) {
				statusListener.onProgressChanged(page);
			}
		}
	}
}
