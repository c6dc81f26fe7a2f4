/*
 * Gives CouponFilterActivity's title bar the coupon-filter title string and makes the activity
 * itself the listener for clicks on that bar.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.R;
import com.eltevan.activity.CouponFilterActivity;

public class CouponFilterTitleBarItem extends TitleBarController
{

	final CouponFilterActivity activity;

	public CouponFilterTitleBarItem(CouponFilterActivity activity, Activity hostActivity)
	{
		super(hostActivity);
		this.activity = activity;
	}

	public String getTitle()
	{
		return activity.getString(R.string.coupon_filter);
	}

	protected View.OnClickListener createClickListener()
	{
		return activity;
	}
}
