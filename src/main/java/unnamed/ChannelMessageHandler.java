/*
 * Advances the activity's gallery by one page when message code 106 arrives on this handler's
 * thread; other codes have no effect here.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.eltevan.activity.IndexChannelActivity;

public class ChannelMessageHandler extends Handler {
	final IndexChannelActivity channelActivity;

	public ChannelMessageHandler(IndexChannelActivity channelActivity) {
		// The no-argument Handler constructor binds to the calling thread's Looper, so create this
		// on a thread that has one.
		super();
		this.channelActivity = channelActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// gallery自动滚动到下一页
		case 106:
			IndexChannelActivity.getGallery(channelActivity).showNext();
			// The change time restarts the refresh task's 3000 ms wait.
			IndexChannelActivity.getGallery(channelActivity).setLastChangeTime(System.currentTimeMillis());
			break;
		}
	}
}
