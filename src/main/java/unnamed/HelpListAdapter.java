/*
 * Fills the help list from HelpActivity's parallel arrays of title and description resource ids.
 * The title array's length gives the row count, and each row inflates a fresh list_help layout and
 * sets both texts for its position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevan.R;
import com.eltevan.activity.HelpActivity;

public class HelpListAdapter extends BaseAdapter
{

	final HelpActivity activity;

	public HelpListAdapter(HelpActivity activity)
	{
		super();
		this.activity = activity;
	}

	public int getCount()
	{
		return HelpActivity.getTitleIds().length;
	}

	/**
	 * getItem always returns null and getItemId 0, so rows are told apart only by position.
	 */
	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is not reused, and the description array must be at least as long as the
		// title array.
		View childView = View.inflate(activity, R.layout.list_help, null);
		TextView textTitle = (TextView) childView.findViewById(R.id.tv_title);
		TextView textDesc = (TextView) childView.findViewById(R.id.tv_desc);
		textTitle.setText(HelpActivity.getTitleIds()[position]);
		textDesc.setText(HelpActivity.getDescIds()[position]);
		return childView;
	}
}
