/*
 * When the dialog closes, this ends the sign-in page. It sets the result to OK, drops the last
 * entry from PageHistoryStack and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.eltevan.activity.SignInActivity;

public class SignInDismissListener implements DialogInterface.OnDismissListener {
    final SignInActivity signInActivity;

    public SignInDismissListener(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The result has to be set before finish() for the calling page to receive it.
        signInActivity.setResult(Activity.RESULT_OK);
        PageHistoryStack.removeLastPage(signInActivity.getApplicationContext());
        signInActivity.finish();

    }
}
