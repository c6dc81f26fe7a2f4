/*
 * Submits MySearchView's search when the keyboard's search action fires and reports the event as
 * handled. Any other editor action returns false, so default handling applies.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.eltevan.widget.MySearchView;

public class SearchActionListener implements TextView.OnEditorActionListener {

	final MySearchView searchView;

	public SearchActionListener(MySearchView searchView)
	{
		super();
		this.searchView = searchView;
	}

	public boolean onEditorAction(TextView iTextView, int actionId,
			KeyEvent event)
	{
		boolean flag;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchView.submitSearch();
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
