/*
 * Sets the sign-in channel's position text to the given string and then clears the activity's
 * location-missing flag. Because it changes a view, it must run on the UI thread.
 */
package unnamed;

import com.eltevan.activity.SignInChannelActivity;

public class SignInChannelTextUpdater implements Runnable {

    final SignInChannelActivity signInChannelActivity;

    final String text;

    public SignInChannelTextUpdater(SignInChannelActivity signInChannelActivity, String text) {
        this.signInChannelActivity = signInChannelActivity;
        this.text = text;
    }

    @Override
    public void run() {
        SignInChannelActivity.getPositionText(signInChannelActivity).setText(text);
        SignInChannelActivity.setLocationMissing(signInChannelActivity, false);
    }
}
