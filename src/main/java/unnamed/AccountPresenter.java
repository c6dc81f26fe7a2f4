/*
 * Title bar controller for the account screen, taking its title text and its click handling from
 * AccountActivity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.R;
import com.eltevan.activity.AccountActivity;

/**
 * Title bar for the account screen. The title is the More row that opens it; clicks go to
 * AccountActivity.
 */
public class AccountPresenter extends TitleBarController {

    final AccountActivity accountActivity;

    public AccountPresenter(AccountActivity accountActivity, Activity activity) {
        super(activity);
        this.accountActivity = accountActivity;
    }

    @Override
    public String getTitle() {
        // Entry 2 of the more_title array, so reordering that array changes this title.
        return accountActivity.getResources().getStringArray(R.array.more_title)[2];
    }

    @Override
    protected View.OnClickListener createClickListener() {
        // The activity itself is the click listener; the return type requires it to implement
        // View.OnClickListener.
        return accountActivity;
    }
}
