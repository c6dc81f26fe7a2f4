/*
 * Reacts to a new choice in AroundActivity's place spinner. Once the first load is over, it clears
 * the list and reloads the page for the chosen place title, passing a string resource for the
 * error title.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.eltevan.R;
import com.eltevan.activity.AroundActivity;

public class AroundTypeSelectListener implements
		AdapterView.OnItemSelectedListener {

	final AroundActivity activity;

	public AroundTypeSelectListener(AroundActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onItemSelected(AdapterView iAdapterView, View selectedView,
			int position, long id)
	{
		// Callbacks while isFirstLoad reports true are skipped, so only later selections reset and
		// reload the list.
		if (!AroundActivity.isFirstLoad(activity)) {
			activity.resetList();
			String title = (String) AroundActivity.getPlaceAdapter(activity).getItem(
					position);
			AroundActivity
					.reloadPageOf(
							activity,
							title,
							R.string.cmd_http_exception_title);
		}
	}

	public void onNothingSelected(AdapterView adapterview) {
	}
}
