/*
 * Passes each index the sign-in gallery selects to SignInChannelActivity.selectPointOf, so the
 * activity can mark the point that matches it.
 */
package unnamed;

import com.eltevan.activity.SignInChannelActivity;
import com.eltevan.widget.FlashGallery;

public class SignInChannelSelectedListener extends FlashGallery.OnItemSelectedListener {

    final SignInChannelActivity signInChannelActivity;

    public SignInChannelSelectedListener(SignInChannelActivity signInChannelActivity) {
        this.signInChannelActivity = signInChannelActivity;
    }

    @Override
    public void onItemSelected(int index) {
        SignInChannelActivity.selectPointOf(signInChannelActivity, index);
    }

}
