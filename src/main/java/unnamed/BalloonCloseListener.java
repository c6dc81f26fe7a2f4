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
		// GONE hides the balloon and frees its layout space.
		BalloonOverlayView.getBalloonLayout(overlayView).setVisibility(View.GONE);
	}
}
