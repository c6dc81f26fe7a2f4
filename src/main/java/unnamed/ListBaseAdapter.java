/*
 * Base for the list adapters here. It holds the owning activity, an untyped list of row items and
 * the ListView that subclasses pass to image loaders. setList replaces the list and notifies
 * observers so the list redraws. While the list is null, the count is zero and getItem returns
 * null.
 */
package unnamed;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public abstract class ListBaseAdapter extends BaseAdapter {

	protected Activity activity;
	protected ArrayList list;
	protected ListView listView;

	public ArrayList getList() {
		return list;
	}

	public void setList(ArrayList list) {
		this.list = list;
		// Observers are notified immediately, so a list that is still empty shows as empty until
		// setList is called again.
		notifyDataSetChanged();
	}

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public ListBaseAdapter(Activity parent) {
		super();
		activity = parent;
	}

	@Override
	public int getCount() {
		return (list != null ? list.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (list == null ? null : list.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
