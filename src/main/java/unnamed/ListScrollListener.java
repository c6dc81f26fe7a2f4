/*
 * Stores the last visible row index in MyListView on each scroll and asks it to check for loading
 * more on every scroll-state change.
 */
package unnamed;

import android.widget.AbsListView;

import com.eltevan.widget.MyListView;

public class ListScrollListener implements AbsListView.OnScrollListener {

	final MyListView listView;

	public ListScrollListener(MyListView listView)
	{
		super();
		this.listView = listView;
	}

	public void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// For example, a first visible row of 10 with 5 rows visible stores 14.
		MyListView.setLoadedCount(this.listView, firstVisibleItem
				+ visibleItemCount - 1);
	}

	public void onScrollStateChanged(AbsListView listView, int scrollState)
	{
		MyListView.checkLoadMore(this.listView);
	}
}
