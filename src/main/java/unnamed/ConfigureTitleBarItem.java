/*
 * Gives ConfigureActivity's title bar the configure-screen title string and makes the activity
 * itself the listener for title bar clicks.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.R;
import com.eltevan.activity.ConfigureActivity;

public class ConfigureTitleBarItem extends TitleBarController
{

	final ConfigureActivity activity;

	public ConfigureTitleBarItem(ConfigureActivity activity, Activity hostActivity)
	{
		super(hostActivity);
		this.activity = activity;
	}

	public String getTitle()
	{
		return activity.getString(R.string.more_configure);
	}

	protected View.OnClickListener createClickListener()
	{
		return activity;
	}
}
