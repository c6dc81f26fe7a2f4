/*
 * Gives the AroundActivity title bar its title string and makes the activity itself the listener
 * for title bar clicks.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.R;
import com.eltevan.activity.AroundActivity;

public class AroundTitleBarItem extends TitleBarController
{

	final AroundActivity activity;

	/**
	 * The first argument supplies strings and clicks; the second Activity only goes to the base
	 * controller.
	 */
	public AroundTitleBarItem(AroundActivity aroundActivity, Activity activity)
	{
		super(activity);
		this.activity = aroundActivity;
	}

	public String getTitle()
	{
		return activity.getString(R.string.coupon_by_around);
	}

	protected View.OnClickListener createClickListener()
	{
		return activity;
	}
}
