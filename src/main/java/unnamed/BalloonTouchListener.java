/*
 * Gives the balloon's main layout a pressed look while a finger is down. On release it clears that
 * look and reports a tap on the overlay's focused index and item.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.eltevan.R;
import com.eltevan.widget.BalloonItemizedOverlay;

public class BalloonTouchListener implements View.OnTouchListener {
	
	final BalloonItemizedOverlay overlay;
	
	public BalloonTouchListener(BalloonItemizedOverlay overlay) {
		super();
		this.overlay = overlay;
	}

	/**
	 * The background is looked up through the touched view's parent on every event. setState
	 * returns true only when the state changed, so invalidation happens only then. Any action
	 * other than down or up returns false and is not consumed.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		boolean flag;
		Drawable drawable = ((View)view.getParent()).findViewById(
				R.id.layout_balloon_main).getBackground();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (drawable.setState(new int[] { android.R.attr.state_pressed })) {
				drawable.invalidateSelf();
			}
			flag = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int emptyState[] = new int[0];
			if (drawable.setState(emptyState)) {
				drawable.invalidateSelf();
			}
			overlay.onBalloonTap(BalloonItemizedOverlay.getFocusedIndex(overlay),
					BalloonItemizedOverlay.getFocusedItem(overlay));
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

}
