/*
 * Validates the nickname typed in AccountActivity's dialog when a dialog button is clicked. It
 * shows a toast and stops on empty or badly formed input, and otherwise submits the change with
 * the stored gid.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.eltevan.R;
import com.eltevan.activity.AccountActivity;

import java.util.regex.Pattern;

public class NicknameClickListener implements DialogInterface.OnClickListener
{
    final AccountActivity activity;
    
    public NicknameClickListener(AccountActivity activityRef)
    {
        activity = activityRef;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        final String nickname = AccountActivity.getNicknameInput(activity).getText().toString();
        Context context = activity.getApplicationContext();
        // Null is used when no gid is stored. It is passed on unchanged.
        String gid = PreferenceStore.getString(context, "gid", null);
        
        // Only the emptiness test uses the trimmed text, so "   " is rejected here as missing
        // data.
        if (nickname.trim().equals(""))
        {
            Toast.makeText(activity, R.string.account_nickname_lack_data, Toast.LENGTH_LONG).show();
            return;
        }
        else if (!Pattern.matches("[\u4e00-\u9fa5A-Za-z0-9_-]+", nickname))
        {
            Toast.makeText(activity, R.string.account_nickname_format_error, Toast.LENGTH_LONG).show();
            return;
        }
        else // 提交请求
        {
            AccountActivity.requestNicknameChange(activity, gid, nickname);
        }
    }
}
