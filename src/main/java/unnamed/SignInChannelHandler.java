/*
 * Handles messages on the looper of the thread it was created on. On message 106 it advances the
 * sign-in gallery by one image and records the change time.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.eltevan.activity.SignInChannelActivity;

public class SignInChannelHandler extends Handler {

    final SignInChannelActivity signInChannelActivity;

    public SignInChannelHandler(SignInChannelActivity signInChannelActivity) {
        super();
        this.signInChannelActivity = signInChannelActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Resetting the change time means a refresh loop that compares against it waits another
        // 3000 ms before asking again.
        if (msg.what == 106) {
            SignInChannelActivity.getGallery(signInChannelActivity).showNext();
            SignInChannelActivity.getGallery(signInChannelActivity)
                    .setLastChangeTime(System.currentTimeMillis());
        }
    }

}
