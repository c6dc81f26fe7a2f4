/*
 * Submit handler for the suggestion dialog. It reads the email and suggestion fields from the
 * dialog's content view and sends them through MoreChannelActivity.sendSuggestionFor. If either
 * field is blank, it shows a long toast instead.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.eltevan.R;
import com.eltevan.activity.MoreChannelActivity;

public class SuggestionDialogClickListener implements DialogInterface.OnClickListener {
    final MoreChannelActivity moreChannelActivity;
    final View view;

    public SuggestionDialogClickListener(MoreChannelActivity moreChannelActivity, View view) {
        this.moreChannelActivity = moreChannelActivity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The view passed in must be the layout that holds et_email and et_suggestion.
        EditText etEmail = (EditText) view.findViewById(R.id.et_email);
        EditText etSuggestion = (EditText) view.findViewById(R.id.et_suggestion);
        String email = etEmail.getText().toString();
        String suggestion = etSuggestion.getText().toString();
        // trim() makes a field holding only spaces count as empty, but both values are sent
        // untrimmed.
        if (email.trim().equals("") || suggestion.trim().equals("")) {
            Toast.makeText(moreChannelActivity, R.string.suggest_no_data, Toast.LENGTH_LONG).show();
        } else {
            MoreChannelActivity.sendSuggestionFor(moreChannelActivity, email, suggestion);
        }
    }
}
