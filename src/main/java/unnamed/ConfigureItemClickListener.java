/*
 * Opens a distance dialog on ConfigureActivity for the tapped row: row 0 edits the around distance
 * and row 1 the refresh distance.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.eltevan.activity.ConfigureActivity;

public class ConfigureItemClickListener implements
		AdapterView.OnItemClickListener {

	final ConfigureActivity activity;

	public ConfigureItemClickListener(ConfigureActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onItemClick(AdapterView adapterview, View view, int position,
			long id)
	{
		// Other positions do nothing. The key strings match those that DistanceChoiceListener
		// compares against.
		switch (position) {
			case 0:
				ConfigureActivity.showDistanceDialogOf(activity, "aroundDistance");
				break;
			case 1:
				ConfigureActivity.showDistanceDialogOf(activity, "refreshDistance");
				break;
		}
	}
}
