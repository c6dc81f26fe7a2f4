/*
 * Cancel button handler for the suggestion dialog. Its onClick does nothing, so pressing the
 * button makes no change in MoreChannelActivity.
 */
package unnamed;

import android.content.DialogInterface;

import com.eltevan.activity.MoreChannelActivity;

public class SuggestionDialogCancelListener implements DialogInterface.OnClickListener {

    final MoreChannelActivity moreChannelActivity;

    public SuggestionDialogCancelListener(MoreChannelActivity moreChannelActivity) {
        this.moreChannelActivity = moreChannelActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
