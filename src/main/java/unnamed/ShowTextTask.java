/*
 * Shows the supplied text in the activity's position text, then clears the activity's
 * location-missing flag; it updates a view, so run it on the UI thread.
 */
package unnamed;

import com.eltevan.activity.IndexChannelActivity;

public class ShowTextTask implements Runnable {
	final IndexChannelActivity activity;
	final String text;

	public ShowTextTask(IndexChannelActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	public void run() {
		IndexChannelActivity.getPositionText(activity).setText(text);
		IndexChannelActivity.setLocationMissing(activity, false);
	}
}
