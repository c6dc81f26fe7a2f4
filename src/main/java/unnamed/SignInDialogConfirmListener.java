/*
 * Confirm button handler for a sign-in dialog. It closes the dialog first and then opens the
 * stored URL through AppUtils.openUrl, with the activity as context.
 */
package unnamed;

import android.content.DialogInterface;

import com.eltevan.activity.SignInActivity;

public class SignInDialogConfirmListener implements DialogInterface.OnClickListener {

    final SignInActivity signInActivity;

    final String url;

    public SignInDialogConfirmListener(SignInActivity signInActivity, String url) {
        this.signInActivity = signInActivity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtils.openUrl(url, signInActivity);
    }
}
