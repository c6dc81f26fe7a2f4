package unnamed;

import android.os.Handler;
import android.os.Message;

import com.eltevan.activity.IndexChannelActivity;

/**
 * Built without a Looper, so messages are handled on the thread that created this handler.
 */
public class ChannelMessageHandler extends Handler {
	final IndexChannelActivity channelActivity;

	public ChannelMessageHandler(IndexChannelActivity channelActivity) {
		super();
		this.channelActivity = channelActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Other message codes are ignored.
		switch (msg.what) {
		// gallery停止自动滚动
		case 106:
			IndexChannelActivity.getGallery(channelActivity).stopAutoScroll();
			// Stopping scroll also stamps the current time as the last touch.
			IndexChannelActivity.getGallery(channelActivity).setLastTouchTime(System.currentTimeMillis());
			break;
		}
	}
}
