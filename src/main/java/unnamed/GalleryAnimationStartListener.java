/*
 * A pre-draw listener that starts the given AnimationDrawable each time its view tree is about to
 * draw; the ImageGalleryAdapter is kept in owner.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

/**
 * Starts the loading animation once the view is about to draw.
 */
class GalleryAnimationStartListener implements ViewTreeObserver.OnPreDrawListener {
	final ImageGalleryAdapter owner;
	final AnimationDrawable drawable;

	GalleryAnimationStartListener(ImageGalleryAdapter owner,
			AnimationDrawable frameAnimation) {
		this.owner = owner;
		drawable = frameAnimation;
	}

	@Override
	public boolean onPreDraw() {
		drawable.start();
		// Returning true lets this draw go ahead; false would cancel the frame.
		return true;
	}
}
