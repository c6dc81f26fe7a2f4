/*
 * Title bar setup for the map page, titled from the map_title string. MyMapActivity handles the
 * bar's clicks as its View.OnClickListener.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.R;
import com.eltevan.activity.MyMapActivity;

public class MyMapTab extends TitleBarController {

    final MyMapActivity myMapActivity;

    public MyMapTab(MyMapActivity myMapActivity, Activity activity) {
        super(activity);
        this.myMapActivity = myMapActivity;
    }

    @Override
    public String getTitle() {
        return myMapActivity.getString(R.string.map_title);
    }

    @Override
    protected View.OnClickListener createClickListener() {
        return myMapActivity;
    }

}
