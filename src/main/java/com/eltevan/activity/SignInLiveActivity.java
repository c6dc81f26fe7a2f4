/*
 * Shows a tab list of sign-in records fetched with CmdGetSignInData. Each onResume resets the list
 * and requests the first page. On success, each item becomes a map with its title, type and url,
 * the accumulated rows are appended to the list view, and the flipper shows page 0 for content or
 * page 1 when the adapter is empty. Back opens the parent's quit dialog.
 */
package com.eltevan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListAdapter;

import com.eltevan.R;
import com.eltevan.cmd.CmdGetSignInData;
import com.eltevan.widget.MyListView;
import com.eltevan.widget.SignInLiveListView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;

import unnamed.AppUtils;
import unnamed.ResultCallback;
import unnamed.CommandExecutor;
import unnamed.ListBaseAdapter;
import unnamed.SignInLiveAdapter;
import unnamed.TitleBarHost;

public class SignInLiveActivity extends MyListActivity implements ResultCallback {
	/**
	 * Rows gathered across responses; the whole list, not just the new rows, is handed to
	 * appendItems.
	 */
	private ArrayList itemMaps;
	
	/**
	 * Advances the inherited page counter before the request is built.
	 */
	private void refreshData(String title, int message) {
		nextPage();
		requestData(title, message);
	}
	
	/**
	 * Rows are appended only while the list holds fewer items than getTotalCount(). Once the
	 * accumulated rows reach that total, the footer is removed. The whole itemMaps list is passed
	 * to appendItems.
	 */
	private void showItems(List items) {
		MyListView listView = getListView();
		int itemCount = items.size();
		int currentSize = listView.getItemCount();
		int totalSize = getTotalCount();
		// For example, with a total of 25, two pages of 10 leave 20 rows and the footer stays; a
		// third page brings 25 rows and removes it. A response that arrives when the list already
		// holds the total only removes the footer.
		if (currentSize < totalSize) {
			for (int i = 0; i < itemCount; i++) {
				CmdGetSignInData.Items item = (CmdGetSignInData.Items) items
						.get(i);
				WeakHashMap map = new WeakHashMap();
				map.put("title", item.getTitle());
				map.put("type", item.getType());
				map.put("url", item.getUrl());
				itemMaps.add(map);
			}
			int fetchedSize = itemMaps.size();
			if (fetchedSize >= totalSize) {
				listView.removeFooter();
			}
			listView.setTotalCount(totalSize);
			listView.appendItems(itemMaps);
		} else {
			listView.removeFooter();
		}
		// The choice of page follows the adapter's emptiness after the append, not the size of
		// this response.
		ListAdapter adapter = listView.getAdapter();
		boolean isEmpty = adapter.isEmpty();
		if (!isEmpty) {
			showContent();
		} else {
			showEmpty();
		}
		setLoading(false);
	}

	/**
	 * title and message are passed to CommandExecutor together with this activity as the callback;
	 * a JSONException is only printed.
	 */
	private void requestData(String title, int message) {
		List commands = new ArrayList();
		CmdGetSignInData cmdGetSignInData = new CmdGetSignInData(this);
		commands.add(cmdGetSignInData);
		CommandExecutor commandExecutor = new CommandExecutor(
				commands, this, title, message, this);
		try {
			commandExecutor.execute();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	
	private void showContent() {
		setDisplayedPage(0);
	}

	private void showEmpty() {
		setDisplayedPage(1);
	}
	
	@Override
	public void onSuccess(Object results) {
		// Any other result type, or null, is ignored.
		if (results != null && results instanceof CmdGetSignInData.Results) {
			CmdGetSignInData.Results data = (CmdGetSignInData.Results) results;
			List items = data.getItems();
			showItems(items);
		}
	}
	
	@Override
	protected int getWindowFeature() {
		return Window.FEATURE_NO_TITLE;
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public void onFinish() {
	}

	@Override
	protected TitleBarHost createPresenter() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.tab_sign_in_live;
	}

	@Override
	protected int getFlipperId() {
		return R.id.vf_listView;
	}

	@Override
	public void loadFirstPage() {
		int errorTipsId = R.string.cmd_http_exception_title;
		refreshData(null, errorTipsId);
	}

	@Override
	protected MyListView createListView() {
		// The list view comes from the layout and is cast to SignInLiveListView.
		return (SignInLiveListView) findViewById(R.id.lv_sign_in_live);
	}

	@Override
	protected ListBaseAdapter createAdapter() {
		return new SignInLiveAdapter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itemMaps = new ArrayList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Activity parent = getParent();
			AppUtils.showQuitDialog(parent);
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resetList();
		loadFirstPage();
	}
}
