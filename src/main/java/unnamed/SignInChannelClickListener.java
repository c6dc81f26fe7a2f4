/*
 * Opens the link behind a clicked image in the sign-in channel gallery. The adapter item at that
 * position is a KeyValueHolder, and its value goes to AppUtils.openUrl with the activity.
 */
package unnamed;

import com.eltevan.activity.SignInChannelActivity;
import com.eltevan.widget.FlashGallery;

public class SignInChannelClickListener extends FlashGallery.OnItemClickedListener {

    final SignInChannelActivity signInChannelActivity;

    public SignInChannelClickListener(SignInChannelActivity signInChannelActivity) {
        this.signInChannelActivity = signInChannelActivity;
    }

    @Override
    public void onItemClicked(int position) {
        ImageGalleryAdapter adapter = SignInChannelActivity.getGalleryAdapter(signInChannelActivity);
        KeyValueHolder keyValueHolder = (KeyValueHolder) adapter.getItem(position);
        AppUtils.openUrl(keyValueHolder.getValue(), signInChannelActivity);
    }

}
