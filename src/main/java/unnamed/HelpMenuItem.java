package unnamed;

import android.app.Activity;
import android.view.View;

import com.eltevan.R;
import com.eltevan.activity.HelpActivity;

public class HelpMenuItem extends TitleBarController {
	final HelpActivity helpActivity;

	public HelpMenuItem(HelpActivity helpActivity, Activity activity) {
		super(activity);
		this.helpActivity = helpActivity;
	}

	@Override
	public String getTitle() {
		return helpActivity.getString(R.string.help_title);
	}

	@Override
	public View.OnClickListener createClickListener() {
		// The activity itself is returned as the click listener, so HelpActivity must implement
		// View.OnClickListener.
		return helpActivity;
	}
}
