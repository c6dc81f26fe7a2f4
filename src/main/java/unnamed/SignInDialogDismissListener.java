/*
 * Dialog button handler that only dismisses the dialog and changes nothing on the sign-in
 * activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.eltevan.activity.SignInActivity;

public class SignInDialogDismissListener implements DialogInterface.OnClickListener {

    final SignInActivity signInActivity;

    public SignInDialogDismissListener(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
