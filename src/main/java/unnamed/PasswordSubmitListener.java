/*
 * Handles the password dialog's button: it reads the old, new and confirm fields from the dialog
 * view and sends them, with the stored gid, to AccountActivity.requestPasswordChange.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.eltevan.R;
import com.eltevan.activity.AccountActivity;

/**
 * Sends the three entries of the password dialog; the server answers which one is wrong.
 */
public class PasswordSubmitListener implements DialogInterface.OnClickListener
{
    final AccountActivity activity;
    final View passwordView;

    public PasswordSubmitListener(AccountActivity activityRef, View pwView)
    {
        activity = activityRef;
        passwordView = pwView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String oldPW = ((EditText) passwordView.findViewById(R.id.et_password_old)).getText().toString();
        String newPW = ((EditText) passwordView.findViewById(R.id.et_password_new)).getText().toString();
        String cnfmPW = ((EditText) passwordView.findViewById(R.id.et_password_confirm)).getText().toString();
        String gid = PreferenceStore.getString(activity.getApplicationContext(), "gid", null);
        // The call takes gid, new, confirm, old, not the order the fields are read in; nothing is
        // checked here, so empty or unequal entries are still sent, and a missing gid goes as the
        // null default.
        AccountActivity.requestPasswordChange(activity, gid, newPW, cnfmPW, oldPW);
    }
}
