/*
 * Sets up CommentActivity's title bar. The title is the add-comment string, the left and right
 * texts are the cancel and commit labels, and the activity itself takes the clicks.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.R;
import com.eltevan.activity.CommentActivity;

public class CommentTitleBarItem extends TitleBarController
{

	final CommentActivity activity;

	public CommentTitleBarItem(CommentActivity activity, Activity hostActivity)
	{
		super(hostActivity);
		this.activity = activity;
	}

	public String getTitle()
	{
		return activity.getString(R.string.comment_add);
	}

	protected View.OnClickListener createClickListener()
	{
		return activity;
	}

	/**
	 * These overrides only set the button labels; the same activity listener handles both buttons.
	 */
	protected String getLeftText()
	{
		return activity.getString(R.string.button_cancel);
	}

	protected String getRightText()
	{
		return activity.getString(R.string.button_commit);
	}
}
