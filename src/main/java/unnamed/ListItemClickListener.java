/*
 * Forwards item clicks to MyListView's own onItemClick, passing the adapter view, the row view and
 * the position but not the id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.eltevan.widget.MyListView;

public class ListItemClickListener implements AdapterView.OnItemClickListener
{

	final MyListView listView;

	public ListItemClickListener(MyListView listView)
	{
		super();
		this.listView = listView;
	}

	public void onItemClick(AdapterView iAdapterView, View childView, int position, long id)
	{
		listView.onItemClick(iAdapterView, childView, position);
	}
}
