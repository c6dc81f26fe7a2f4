/*
 * Animates the three gallery pages from their current scroll to the resting offset of a target
 * page. scrollToPage must run first to set the start, target and distance. applyTransformation
 * then scrolls the pages by the interpolated share of the distance. getTransformation snaps all
 * three pages to the target when the animation ends.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.eltevan.widget.FlashGallery;

public class GalleryScrollAnimation extends Animation
{

	private boolean running;
	final FlashGallery gallery;
	private int page;
	private int startOffset;
	private int targetOffset;
	private int distance;

	public GalleryScrollAnimation(final FlashGallery gallery)
	{
		super();
		this.running = false;
		this.page = 0;
		this.startOffset = 0;
		this.targetOffset = 0;
		this.distance = 0;
		this.gallery = gallery;
	}

	public void scrollToPage(int newPage)
	{
		if (this.page != newPage)
		{
			if (running)
			{
				// A new page equal to the next slot counts as direction 1, anything else as -1; a
				// negative distance counts as direction 1.
				int direction = newPage == FlashGallery.getNextSlot(gallery, this.page) ? 1 : -1;
				// a running scroll in the same direction is finished at once
				if ((distance < 0 ? 1 : -1) == direction)
				{
					final GalleryPage[] pages = FlashGallery.getPages(gallery);
					pages[0].scrollContent(targetOffset, 0, this.page);
					pages[1].scrollContent(targetOffset, 0, this.page);
					pages[2].scrollContent(targetOffset, 0, this.page);
				}
			}
			this.page = newPage;
		}
		GalleryPage currentPage = FlashGallery.getPages(gallery)[this.page];
		// The start is the new page's current scroll and the target is that page's slot offset for
		// itself. For example, a start of 360 and a target of 480 give a distance of 120.
		startOffset = currentPage.getScrollPosition();
		targetOffset = FlashGallery.getSlotOffset(gallery,
				this.page, this.page);
		distance = (this.targetOffset - this.startOffset);
		// Every scroll lasts one second and uses the gallery's interpolator.
		setDuration(1000L);
		setInterpolator(FlashGallery.getInterpolator(gallery));
		running = true;
	}

	protected void applyTransformation(float interpolatedTime,
			Transformation transformation)
	{
		// Progress is capped at 1, so the offset never passes the target. For example, start 360,
		// distance 120 and progress 0.5 scroll the pages to 420.
		float f = interpolatedTime > 1.0F ? 1.0F : interpolatedTime;
		int i = startOffset + (int) (f * this.distance);
		for (int j = 0;; j++)
		{
			if (j >= 3)
				return;
			// With a positive distance the previous slot is skipped, and with a negative one the
			// next slot is skipped. With a distance of 0 every slot is skipped.
			if (((distance <= 0) || (j == FlashGallery.getPreviousSlot(gallery, page)))
					&& ((distance >= 0)
							|| (j == FlashGallery.getNextSlot(gallery, page))))
				continue;
			FlashGallery.getPages(gallery)[j].scrollContent(i, 0, page);
		}
	}

	public boolean getTransformation(long currentTime,
			Transformation transformation)
	{
		boolean bool = false;
		// When the base animation ends, all three pages are set to the target and running clears.
		// Otherwise the method returns true only while the gallery is neither touched nor dragged,
		// so a touch or drag reports the animation as over.
		if (!super.getTransformation(currentTime, transformation))
		{
			final GalleryPage[] pages = FlashGallery.getPages(gallery);
			pages[0].scrollContent(targetOffset, 0, page);
			pages[1].scrollContent(targetOffset, 0, page);
			pages[2].scrollContent(targetOffset, 0, page);
			running = false;
		} else if (!FlashGallery.isTouching(gallery) && !FlashGallery.isDragging(gallery))
		{
			bool = true;
		}
		return bool;
	}
}
