/*
 * Wraps one of the gallery's page slots. A full-size LinearLayout is added to the container once,
 * its single child is swapped whenever a new position is shown, and its horizontal scroll places
 * the slot relative to the current page. Positions outside the gallery's first and last positions
 * show an empty FrameLayout placeholder instead of an adapter view.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.eltevan.widget.FlashGallery;

public class GalleryPage
{

	private FrameLayout placeholder;
	private LinearLayout pageLayout;
	private View pageView;
	private int pageIndex;
	private FrameLayout container;
	final FlashGallery gallery;

	public GalleryPage(FlashGallery gallery, int pageIndex,
			FrameLayout container)
	{
		super();
		placeholder = null;
		pageLayout = null;
		pageView = null;
		this.gallery = gallery;
		// The placeholder is built once and reused for every out-of-range position.
		placeholder = new FrameLayout(FlashGallery.getOwnerContext(gallery));
		placeholder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.pageIndex = pageIndex;
		this.container = container;
		pageLayout = new LinearLayout(FlashGallery.getOwnerContext(gallery));
		pageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.container.addView(pageLayout);
	}

	public int getScrollPosition()
	{
		return pageLayout.getScrollX();
	}

	public void showPage(int position)
	{
		// The previous child is removed first, so the layout holds at most one view. The old view
		// is still passed to getView as the view to recycle.
		if (pageView != null)
			pageLayout.removeView(pageView);
		// With no adapter, pageView is not replaced and the old view is added back.
		if (FlashGallery.getPageAdapter(gallery) != null)
			if ((position < gallery.getFirstPosition())
					|| (position > gallery.getLastPosition()))
				pageView = placeholder;
			else
				pageView = FlashGallery.getPageAdapter(gallery).getView(
						position, pageView, pageLayout);
		if (pageView != null)
			pageLayout.addView(pageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void scrollContent(int x, int y, int page)
	{
		// The gallery's slot origin plus x gives the absolute scroll; for example, an origin of
		// 480 and x of -120 scroll to 360.
		int originX = FlashGallery.getSlotOffset(gallery, pageIndex,
				page);
		pageLayout.scrollTo(originX + x, y);
	}

	public void focusContent()
	{
		pageLayout.requestFocus();
	}
}
