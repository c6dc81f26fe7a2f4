/*
 * Handles a pick in a distance dialog. The chosen index is mapped to a distance string for the
 * setting key, which is saved both to preferences and to the MC_Base table and shown in a toast.
 * ConfigureActivity's list is then rebuilt and the dialog closed.
 */
package unnamed;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.Toast;

import com.eltevan.R;
import com.eltevan.activity.ConfigureActivity;

public class DistanceChoiceListener implements
		DialogInterface.OnClickListener {

	final ConfigureActivity activity;

	final String settingKey;

	public DistanceChoiceListener(ConfigureActivity activity, String settingKey)
	{
		super();
		this.activity = activity;
		this.settingKey = settingKey;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		String selectedItem;
		ContentValues value;
		BaseInfoTable db;
		// The around list and label are the default; only the key "refreshDistance" switches to
		// the refresh list and label.
		String[] distances = ConfigureActivity
				.getAroundDistances(activity);
		String distanceName = activity
				.getString(R.string.sys_around_distance);
		if ("refreshDistance".equals(settingKey)) {
			distances = ConfigureActivity.getRefreshDistances(activity);
			distanceName = activity
					.getString(R.string.sys_refresh_distance);
		}
		// which indexes the array directly, so the dialog's entries must be in the same order as
		// this array.
		selectedItem = distances[which];
		PreferenceStore.saveString(activity.getApplicationContext(),
				settingKey, selectedItem);
		Toast.makeText(activity, distanceName + selectedItem,
				Toast.LENGTH_LONG).show();

		db = new BaseInfoTable(activity);
		value = new ContentValues();
		// The around distance goes into column 8 and the refresh distance into column 9.
		if ("aroundDistance".equals(settingKey))
			value.put(BaseInfoTable.columnNames[8], selectedItem);
		else if ("refreshDistance".equals(settingKey))
			value.put(BaseInfoTable.columnNames[9], selectedItem);
		// A null where clause applies the update to every row of MC_Base.
		db.update("MC_Base", value, null, null);
		db.close();

		// The old items are cleared and replaced by a freshly built list. The adapter receives
		// that list before notifyDataSetChanged, so the new value is shown.
		ConfigureActivity.getDistanceItems(activity).clear();
		ConfigureActivity.setDistanceItems(activity,null);
		ConfigureActivity.setDistanceItems(activity,ConfigureActivity.buildDistanceItems(activity));
		ConfigureActivity.getDistanceAdapter(activity).setList(ConfigureActivity.getDistanceItems(activity));
		ConfigureActivity.getDistanceAdapter(activity).notifyDataSetChanged();
		dialog.dismiss();
	}
}
