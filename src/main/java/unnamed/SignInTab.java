/*
 * Title bar setup for the sign-in page, titled from tab_class_signin, with SignInActivity handling
 * the clicks. It also sets the left button text to the button_cancel string.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.R;
import com.eltevan.activity.SignInActivity;

public class SignInTab extends TitleBarController {

    final SignInActivity signInActivity;

    public SignInTab(SignInActivity signInActivity, Activity activity) {
        super(activity);
        this.signInActivity = signInActivity;
    }

    @Override
    public String getTitle() {
        return signInActivity.getString(R.string.tab_class_signin);
    }

    @Override
    protected View.OnClickListener createClickListener() {
        return signInActivity;
    }

    @Override
    protected String getLeftText() {
        return signInActivity.getString(R.string.button_cancel);
    }

}
