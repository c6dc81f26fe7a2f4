/*
 * Handles the list's refresh request. When no load is in progress, it marks the activity as
 * loading and then reloads the first page.
 */
package unnamed;

import com.eltevan.activity.MyListActivity;
import com.eltevan.widget.ListViewListener;

public class MyListRefreshListener implements ListViewListener {

    final MyListActivity myListActivity;

    public MyListRefreshListener(MyListActivity myListActivity) {
        this.myListActivity = myListActivity;
    }

    @Override
    public void onRefresh() {
        // Setting the flag before loadFirstPage stops a second refresh from starting a duplicate
        // load.
        if (!MyListActivity.isLoading(this.myListActivity)) {
            MyListActivity.setLoadingFor(this.myListActivity, true);
            this.myListActivity.loadFirstPage();
        }
    }
}
