/*
 * Routes taps on the account menu list by row position to static helpers on AccountActivity: row 0
 * asks for a nickname, row 1 opens the password dialog and row 2 logs out; any other position does
 * nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eltevan.R;
import com.eltevan.activity.AccountActivity;

public class AccountMenuClickListener implements AdapterView.OnItemClickListener {
	final AccountActivity activity;

	public AccountMenuClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		switch(position) {
		case 0:
			// 设置昵称
			AccountActivity.requestNickname(this.activity);
			break;
		case 1:
			// 修改密码
			AccountActivity.openPasswordDialog(this.activity);
			break;
		case 2:
			// 注销
			Toast.makeText(
					this.activity,
					this.activity.getString(R.string.cmd_http_progress_mess2),
					Toast.LENGTH_LONG).show();
			// The logout request goes out only while the activity's data-changed flag is false,
			// and the flag is set before the request. Once it is true, further taps show the toast
			// and send nothing.
			if (!AccountActivity.isDataChanged(this.activity)) {
				AccountActivity.setDataChanged(this.activity, true);
				AccountActivity.requestLogout(this.activity);
			}
			break;
		default:
			break;
		}

	}
}
