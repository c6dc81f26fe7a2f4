/*
 * Gives the help screen's title bar its text from the help_title string resource and routes the
 * bar's clicks to the HelpActivity itself.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.R;
import com.eltevan.activity.HelpActivity;

public class HelpTitleBarItem extends TitleBarController {
	final HelpActivity helpActivity;

	public HelpTitleBarItem(HelpActivity helpActivity, Activity activity) {
		super(activity);
		this.helpActivity = helpActivity;
	}

	@Override
	public String getTitle() {
		// Resolved through helpActivity rather than the Activity handed to the superclass.
		return helpActivity.getString(R.string.help_title);
	}

	@Override
	public View.OnClickListener createClickListener() {
		// The activity itself is returned as the click listener, so HelpActivity must implement
		// View.OnClickListener.
		return helpActivity;
	}
}
