/*
 * Shows the geolocation-failure string in the activity's position text when run; it changes a
 * view, so post it to the UI thread.
 */
package unnamed;

import com.eltevan.R;
import com.eltevan.activity.IndexChannelActivity;

public class GeoLocationFailTask implements Runnable {

	final IndexChannelActivity activity;

	public GeoLocationFailTask(IndexChannelActivity activity) {
		this.activity = activity;
	}

	public void run() {
		IndexChannelActivity.getPositionText(activity).setText(R.string.geo_location_fail_detail);
	}
}
