package unnamed;

import android.view.View;

import com.eltevan.widget.BalloonOverlayView;

public class BalloonCloseListener implements View.OnClickListener {

	final BalloonOverlayView overlayView;

	public BalloonCloseListener(BalloonOverlayView overlayView)
	{
		super();
		this.overlayView = overlayView;
	}

	public void onClick(View view)
	{
		// 8 is View.GONE, so the balloon is hidden and takes no layout space.
		BalloonOverlayView.getBalloonLayout(overlayView).setVisibility(8);
	}
}
