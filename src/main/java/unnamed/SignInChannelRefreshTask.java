/*
 * Loop that advances the sign-in channel gallery on its own. While the activity is active, it
 * wakes every 300 ms and posts message 106 to the activity's handler once 3000 ms have passed
 * since the gallery's last change.
 */
package unnamed;

import android.os.Message;

import com.eltevan.activity.SignInChannelActivity;

public class SignInChannelRefreshTask implements Runnable {

    final SignInChannelActivity signInChannelActivity;

    public SignInChannelRefreshTask(SignInChannelActivity signInChannelActivity) {
        this.signInChannelActivity = signInChannelActivity;
    }

    @Override
    public void run() {
        while (SignInChannelActivity.isActive(signInChannelActivity)) {
            long timeNowMills = System.currentTimeMillis();
            long galleryUpdateTime = SignInChannelActivity.getGallery(signInChannelActivity).getLastChangeTime();
            // Example: if the gallery changed at 10000, a tick at 12900 sends nothing, while a
            // tick at 13000 or later sends 106.
            if (timeNowMills - galleryUpdateTime >= 3000) {
                Message m = Message.obtain(signInChannelActivity.handler, 106);
                signInChannelActivity.handler.sendMessage(m);
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
