/*
 * Rotating banner built from three GalleryPage slots reused as a ring: one shows the selected
 * adapter item and the other two its neighbours, one page width to either side. moveNext and
 * movePrevious change which slot is current, advance selectedPosition with wraparound, refill only
 * the slot that wrapped to the far side, and start GalleryScrollAnimation to slide to the new
 * current slot. The gesture listener, pages and animation read and set the drag state through the
 * static accessors. handleTouchEvent decides where a drag with no fling comes to rest, and moves
 * do nothing until setGalleryAdapter gives a non-empty adapter.
 */
package com.eltevan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;

import unnamed.GalleryGestureListener;
import unnamed.GalleryPage;
import unnamed.GalleryScrollAnimation;
import unnamed.ImageGalleryAdapter;

/**
 * Ad banner: three page slots scrolled as one strip over an adapter, wrapping from the last item to
 * the first. Touches come from the owning activity through handleTouchEvent.
 * Slot numbers run right to left: getNextSlot(s) sits left of slot s, getPreviousSlot(s) right of
 * it, so moveNext brings in the slot on the right.
 */
public class FlashGallery extends FrameLayout {

	public static abstract class OnItemClickedListener {
		public abstract void onItemClicked(int position);
	}

	public static abstract class OnItemSelectedListener {
		public abstract void onItemSelected(int position);
	}

	/**
	 * Which slot is on screen is held in currentPage; no slot index is fixed to a position.
	 */
	private GalleryPage[] pages = new GalleryPage[3];
	private int currentPage;
	/**
	 * Adapter position in the current slot. It starts at 0 and changes only through wrap, so it
	 * stays within the item count.
	 */
	private int selectedPosition;
	private Adapter pageAdapter;
	/**
	 * Set from the view width in onSizeChanged, so it is 0 before the first layout.
	 */
	private int pageWidth;
	private long dragStartTime;
	private float dragStartOffset;
	private boolean dragging;
	private boolean touching;
	private int touchMode;
	private long lastScrollTime;
	private long lastChangeTime;
	private OnItemClickedListener clickListener;
	private OnItemSelectedListener selectionListener;
	private GestureDetector detector;
	private GalleryScrollAnimation animation;
	private Interpolator interpolator = new DecelerateInterpolator();

	public FlashGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 3; i++) {
			pages[i] = new GalleryPage(this, i, this);
		}
		detector = new GestureDetector(context, new GalleryGestureListener(this));
		animation = new GalleryScrollAnimation(this);
	}

	public void setStartTime(long time) {
		lastChangeTime = time;
	}

	public long getLastChangeTime() {
		return lastChangeTime;
	}

	public void setLastChangeTime(long time) {
		lastChangeTime = time;
	}

	/**
	 * Goes back to slot 0 and item 0, then fills all three slots. An empty adapter leaves the
	 * slots as they were.
	 */
	public void setGalleryAdapter(ImageGalleryAdapter adapter) {
		pageAdapter = adapter;
		currentPage = 0;
		selectedPosition = 0;
		fillPages();
	}

	public void setSelectionListener(OnItemSelectedListener listener) {
		selectionListener = listener;
	}

	public void setItemClickListener(OnItemClickedListener listener) {
		clickListener = listener;
	}

	public int getFirstPosition() {
		return 0;
	}

	/**
	 * -1 both without an adapter and with an empty one, because the count 0 minus 1 gives -1.
	 */
	public int getLastPosition() {
		return pageAdapter == null ? -1 : pageAdapter.getCount() - 1;
	}

	/** Auto-scroll step: skipped while a finger is on the banner. */
	public void showNext() {
		if (!touching && !dragging) {
			moveNext();
		}
	}

	public void moveNext() {
		// Slots count right to left, so the one on the right is getPreviousSlot; from slot 0 that
		// is slot 2, and the position steps by +1.
		moveTo(getPreviousSlot(this, currentPage), 1);
	}

	public void movePrevious() {
		moveTo(getNextSlot(this, currentPage), -1);
	}

	/** A long press ends any drag and settles the current page. */
	public void handleLongPress() {
		dragging = false;
		scrollToCurrent();
	}

	/**
	 * Every event goes to the gesture detector first, and a fling there may already change
	 * currentPage. page keeps the value from before, so the release handling can tell a flung drag
	 * from one left in place.
	 */
	public boolean handleTouchEvent(MotionEvent event) {
		int page = currentPage;
		boolean consumed = detector.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			boolean wasDragging = dragging;
			touching = false;
			dragging = false;
			// A drag that no fling turned into a move ends on the nearer page.
			if (wasDragging && page == currentPage) {
				int offset = pages[currentPage].getScrollPosition();
				// Example with pageWidth 480: an offset of 300 is past 240 and goes to the next
				// page, -300 goes to the previous one, and -100 settles back on the current page.
				if (offset > pageWidth / 2) {
					moveNext();
				} else if (offset < -pageWidth / 2) {
					movePrevious();
				} else {
					scrollToCurrent();
				}
			}
		}
		// Only the detector's result is returned; the release handling never changes it.
		return consumed;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A page is as wide as the whole view, so a resize changes how far each slot sits from the
		// current one.
		pageWidth = w;
		for (int i = 0; i < 3; i++) {
			pages[i].scrollContent(0, 0, currentPage);
		}
	}

	/**
	 * Modulo that never goes negative. With 5 items, -1 % 5 is -1, plus 5 gives 4, and 4 % 5 is 4;
	 * 5 gives 0. It needs a non-empty adapter, which both callers check first.
	 */
	private int wrap(int position) {
		int count = pageAdapter.getCount();
		return (position % count + count) % count;
	}

	private void fillPages() {
		if (pageAdapter == null || pageAdapter.getCount() == 0) {
			return;
		}
		// The current slot gets the selected item, the slot to its right the following item, and
		// the slot to its left the one before. With a single item, all three slots show item 0.
		pages[currentPage].showPage(selectedPosition);
		pages[getPreviousSlot(this, currentPage)].showPage(wrap(selectedPosition + 1));
		pages[getNextSlot(this, currentPage)].showPage(wrap(selectedPosition - 1));
		for (int i = 0; i < 3; i++) {
			pages[i].scrollContent(0, 0, currentPage);
		}
	}

	private void moveTo(int page, int step) {
		if (pageAdapter == null || pageAdapter.getCount() == 0) {
			return;
		}
		// Example with 4 items at position 3, moving next: the position becomes wrap(4) = 0, and
		// the slot beyond the new current one gets item wrap(1) = 1.
		currentPage = page;
		selectedPosition = wrap(selectedPosition + step);
		// The slot that left the screen is refilled for the side the strip moves towards.
		if (step > 0) {
			pages[getPreviousSlot(this, page)].showPage(wrap(selectedPosition + 1));
		} else {
			pages[getNextSlot(this, page)].showPage(wrap(selectedPosition - 1));
		}
		scrollToCurrent();
		// The listener is told as soon as the animation starts, before the slide has finished.
		if (selectionListener != null) {
			selectionListener.onItemSelected(selectedPosition);
		}
	}

	private void scrollToCurrent() {
		animation.scrollToPage(currentPage);
		startAnimation(animation);
	}

	public static GalleryPage[] getPages(FlashGallery g) {
		return g.pages;
	}

	public static int getCurrentPage(FlashGallery g) {
		return g.currentPage;
	}

	public static int getPageWidth(FlashGallery g) {
		return g.pageWidth;
	}

	public static long getDragStartTime(FlashGallery g) {
		return g.dragStartTime;
	}

	public static void setDragStartTime(FlashGallery g, long time) {
		g.dragStartTime = time;
	}

	public static float getDragStartOffset(FlashGallery g) {
		return g.dragStartOffset;
	}

	public static void setDragStartOffset(FlashGallery g, float offset) {
		g.dragStartOffset = offset;
	}

	public static boolean isDragging(FlashGallery g) {
		return g.dragging;
	}

	public static void setDragging(FlashGallery g, boolean dragging) {
		g.dragging = dragging;
	}

	public static boolean isTouching(FlashGallery g) {
		return g.touching;
	}

	public static void setTouching(FlashGallery g, boolean touching) {
		g.touching = touching;
	}

	public static void setTouchMode(FlashGallery g, int mode) {
		g.touchMode = mode;
	}

	public static void setLastScrollTime(FlashGallery g, long time) {
		g.lastScrollTime = time;
	}

	/** Whether the event's screen position falls on the visible banner. */
	public static boolean isTouchInside(FlashGallery g, MotionEvent event) {
		// Raw screen coordinates make the check independent of which view received the event. A
		// banner that is not shown never counts as touched.
		int[] location = new int[2];
		g.getLocationOnScreen(location);
		float x = event.getRawX() - location[0];
		float y = event.getRawY() - location[1];
		return g.isShown() && x >= 0 && x < g.getWidth() && y >= 0 && y < g.getHeight();
	}

	public static OnItemClickedListener getOnPageClickListener(FlashGallery g) {
		return g.clickListener;
	}

	public static int getSelectedPosition(FlashGallery g) {
		return g.selectedPosition;
	}

	public static Context getOwnerContext(FlashGallery g) {
		return g.getContext();
	}

	public static Adapter getPageAdapter(FlashGallery g) {
		return g.pageAdapter;
	}

	/** Scroll position of slot when page is the one shown: 0, or one page width to either side. */
	public static int getSlotOffset(FlashGallery g, int slot, int page) {
		// Example with pageWidth 480 and page 0: slot 1 gives 480, slot 2 gives -480, and slot 0
		// gives 0.
		if (slot == getNextSlot(g, page)) {
			return g.pageWidth;
		}
		if (slot == getPreviousSlot(g, page)) {
			return -g.pageWidth;
		}
		return 0;
	}

	public static int getNextSlot(FlashGallery g, int slot) {
		// Steps forward around the ring of three: 0 gives 1, 1 gives 2, 2 gives 0.
		return (slot + 1) % 3;
	}

	public static int getPreviousSlot(FlashGallery g, int slot) {
		// Adding 2 rather than subtracting 1 keeps the result non-negative: 0 gives 2, 1 gives 0,
		// 2 gives 1.
		return (slot + 2) % 3;
	}

	public static Interpolator getInterpolator(FlashGallery g) {
		return g.interpolator;
	}
}
