/*
 * Sets the sign-in channel's position text to the geo_location_fail_detail string. Because it
 * changes a view, it must run on the UI thread.
 */
package unnamed;

import com.eltevan.R;
import com.eltevan.activity.SignInChannelActivity;

public class SignInChannelLocationFailRunnable implements Runnable {

    final SignInChannelActivity signInChannelActivity;

    public SignInChannelLocationFailRunnable(SignInChannelActivity signInChannelActivity) {
        this.signInChannelActivity = signInChannelActivity;
    }

    @Override
    public void run() {
        SignInChannelActivity.getPositionText(signInChannelActivity).setText(
                R.string.geo_location_fail_detail);
    }
}
