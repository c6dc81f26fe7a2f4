/*
 * Dialog button handler that opens the update prompt's URL with an ACTION_VIEW intent, started
 * from the prompt owner's activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlClickListener implements DialogInterface.OnClickListener {

	final UpdatePromptTask prompt;

	OpenUrlClickListener(UpdatePromptTask task)
	{
		super();
		prompt = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse(prompt.url));
		prompt.owner.activity.startActivity(intent);
	}
}
