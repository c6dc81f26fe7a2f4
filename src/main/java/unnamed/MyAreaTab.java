/*
 * Title bar setup for the user's area page, titled from the index_item_my_area string.
 * MyAreaActivity implements View.OnClickListener and handles the bar's clicks.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.R;
import com.eltevan.activity.MyAreaActivity;

public class MyAreaTab extends TitleBarController {

    final MyAreaActivity myAreaActivity;

    public MyAreaTab(MyAreaActivity myAreaActivity, Activity activity) {
        super(activity);
        this.myAreaActivity = myAreaActivity;
    }

    @Override
    public String getTitle() {
        return myAreaActivity.getString(R.string.index_item_my_area);
    }

    @Override
    protected View.OnClickListener createClickListener() {
        return myAreaActivity;
    }
}
