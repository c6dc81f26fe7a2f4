/*
 * Title bar setup for a sign-in type page. The title is whatever SignInTypeActivity.getTypeName
 * returns, and that activity handles the bar's clicks.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.activity.SignInTypeActivity;

public class SignInTypeTab extends TitleBarController {

    final SignInTypeActivity signInTypeActivity;

    public SignInTypeTab(SignInTypeActivity signInTypeActivity, Activity activity) {
        super(activity);
        this.signInTypeActivity = signInTypeActivity;
    }

    @Override
    public String getTitle() {
        return signInTypeActivity.getTypeName();
    }

    @Override
    protected View.OnClickListener createClickListener() {
        return signInTypeActivity;
    }

}
