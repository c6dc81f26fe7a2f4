/*
 * Title bar setup for the main activity with no title text, because getTitle returns null.
 * MainActivity handles the bar's clicks.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.activity.MainActivity;

public class MainChannelTab extends TitleBarController {

    final MainActivity mainActivity;

    public MainChannelTab(MainActivity mainActivity, Activity activity) {
        super(activity);
        this.mainActivity = mainActivity;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected View.OnClickListener createClickListener() {
        return mainActivity;
    }

}
