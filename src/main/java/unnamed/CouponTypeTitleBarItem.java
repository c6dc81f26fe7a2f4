package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.activity.CouponTypeActivity;

public class CouponTypeTitleBarItem extends TitleBarController
{

	final CouponTypeActivity activity;

	public CouponTypeTitleBarItem(CouponTypeActivity activity, Activity hostActivity)
	{
		super(hostActivity);
		this.activity = activity;
	}

	public String getTitle()
	{
		// The title is read from the activity's getPageTitle on every call.
		return activity.getPageTitle();
	}

	protected View.OnClickListener createClickListener()
	{
		return activity;
	}

}
