/*
 * Turns gestures on a FlashGallery into page movement. A down marks the gallery as touched, and a
 * horizontal fling past set thresholds moves to the previous or next page. A scroll drags all
 * three page views by a time-limited offset, and a tap inside reports the selected position to the
 * page click listener. The handlers write the gallery's shared touch state (touching, dragging,
 * touch mode, drag start time and offset, last scroll time) and read it back across calls. Only
 * onDown returns true.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.eltevan.widget.FlashGallery;

public class GalleryGestureListener extends
        GestureDetector.SimpleOnGestureListener
{

    final FlashGallery gallery;

    public GalleryGestureListener(FlashGallery gallery) {
        super();
        this.gallery = gallery;
    }

    public boolean onDown(MotionEvent motionEvent)
    {
        FlashGallery.setTouching(gallery, true);
        FlashGallery.setTouchMode(gallery, 0);
        return true;
    }

    public boolean onFling(MotionEvent motionEvent1,
            MotionEvent motionEvent2, float velocityX, float velocityY)
    {
        // A fling counts only if it starts inside the gallery and drifts at most 250 px
        // vertically. A move right of over 50 px at more than 400 px/s goes to the previous page,
        // and the same move left goes to the next. For example, x 300 to 200 at velocityX -900
        // moves next.
        if (FlashGallery.isTouchInside(gallery, motionEvent1)
                && (Math.abs(motionEvent1.getY() - motionEvent2.getY()) <= 250F))
        {
            if (motionEvent2.getX() - motionEvent1.getX() > 50F
                    && Math.abs(velocityX) > 400F)
                gallery.movePrevious();
            if (motionEvent1.getX() - motionEvent2.getX() > 50F
                    && Math.abs(velocityX) > 400F)
                gallery.moveNext();
        }
        return false;
    }

    /**
     * A long press resets touch mode before the gallery handles it.
     */
    public void onLongPress(MotionEvent motionEvent)
    {
        FlashGallery.setTouchMode(gallery, 0);
        gallery.handleLongPress();
    }

    public boolean onScroll(MotionEvent motionEvent1,
            MotionEvent motionEvent2, float distanceX, float distanceY)
    {
        if (FlashGallery.isTouchInside(gallery, motionEvent1)
                && (motionEvent2.getAction() == MotionEvent.ACTION_MOVE))
        {
            // The first move of a drag records the start time and the current page's scroll
            // position, and later moves measure from these.
            if (!FlashGallery.isDragging(gallery))
            {
                FlashGallery.setTouching(gallery, true);
                FlashGallery.setDragging(gallery, true);
                FlashGallery.setTouchMode(gallery, 0);
                FlashGallery.setDragStartTime(gallery, System.currentTimeMillis());
                FlashGallery.setDragStartOffset(gallery,
                        FlashGallery.getPages(gallery)[FlashGallery.getCurrentPage(gallery)]
                                .getScrollPosition());
            }
            // the drag distance is limited by the time since the drag started
            float maxDelta = FlashGallery.getPageWidth(gallery) / 1.0F
                    * ((System.currentTimeMillis() - FlashGallery.getDragStartTime(gallery)) / 1000F);
            // delta is positive when the finger moves left. With a page width of 480 and 250 ms
            // since the drag began, maxDelta is 120, so a delta of 200 is clamped to 120 and one
            // of -200 to -120.
            float delta = motionEvent1.getX() - motionEvent2.getX();
            if (delta < maxDelta * -1F)
                delta = maxDelta * -1F;
            int offset = Math.round((!(delta > maxDelta) ? delta : maxDelta)
                    + FlashGallery.getDragStartOffset(gallery));
            // The total is kept within one page width in either direction. For example, a start
            // offset of 400 plus 120 gives 520, which is clamped to 480.
            if (offset >= FlashGallery.getPageWidth(gallery))
                offset = FlashGallery.getPageWidth(gallery);
            if (offset <= FlashGallery.getPageWidth(gallery) * -1)
                offset = FlashGallery.getPageWidth(gallery) * -1;
            // All three pages get the same offset, and each adds its own slot origin for the
            // current page in scrollContent.
            FlashGallery.getPages(gallery)[0].scrollContent(offset, 0,
                    FlashGallery.getCurrentPage(gallery));
            FlashGallery.getPages(gallery)[1].scrollContent(offset, 0,
                    FlashGallery.getCurrentPage(gallery));
            FlashGallery.getPages(gallery)[2].scrollContent(offset, 0,
                    FlashGallery.getCurrentPage(gallery));
            // The scroll time is recorded for the gallery to read elsewhere.
            FlashGallery.setLastScrollTime(gallery, System.currentTimeMillis());
        }
        return false;
    }

    public void onShowPress(MotionEvent motionEvent)
    {}

    public boolean onSingleTapUp(MotionEvent motionEvent)
    {
        if (FlashGallery.isTouchInside(gallery,
                motionEvent))
        {
            // The listener receives the gallery's selected position, not one derived from the
            // tap's coordinates.
            if (FlashGallery.getOnPageClickListener(gallery) != null)
                FlashGallery.getOnPageClickListener(gallery).onItemClicked(
                        FlashGallery.getSelectedPosition(gallery));
            FlashGallery.setTouchMode(gallery, 0);
        }
        return false;
    }
}
