/*
 * Asks MyListView to check for loading more whenever D-pad down is pressed; returning false leaves
 * the key for normal handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.eltevan.widget.MyListView;

public class ListKeyListener implements View.OnKeyListener {

	final MyListView listView;

	public ListKeyListener(MyListView listView)
	{
		super();
		this.listView = listView;
	}

	public boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
			MyListView.checkLoadMore(listView);
		return false;
	}
}
