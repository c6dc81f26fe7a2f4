/*
 * Provides the shared base for paged sign-in lists with a custom title bar. onCreate reads the
 * subclass arguments, creates the row list and sends the first request titled with getTypeName.
 * Subclasses build the commands, take the results in handleResult and call showResults, which has
 * fillItems append into the shared list before the list view receives it.
 */
package com.eltevan.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListAdapter;

import com.eltevan.R;
import com.eltevan.widget.MyListView;
import com.eltevan.widget.SignInPlaceListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import unnamed.ResultCallback;
import unnamed.CommandExecutor;
import unnamed.SignInTypeTab;
import unnamed.TitleBarHost;

public abstract class SignInTypeActivity extends MyListActivity implements
		ResultCallback {
	/**
	 * Rows gathered across pages; the whole list is handed to appendItems each time.
	 */
	private ArrayList items;
	
	/**
	 * Commands come from the subclass; a JSONException is only printed.
	 */
	private void requestData(String originalTitle, int message) {
		List commands = buildRequests();
		CommandExecutor commandExecutor = new CommandExecutor(
				commands, this, originalTitle, message, this);
		try {
			commandExecutor.execute();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onSuccess(Object results) {
		if (results != null) {
			handleResult(results);
		}
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public void onFinish() {
	}

	/**
	 * nextPage runs first so that buildRequests sees the advanced page number.
	 */
	protected void refreshData(String originalTitle, int message) {
		nextPage();
		requestData(originalTitle, message);
	}

	@Override
	protected int getWindowFeature() {
		return Window.FEATURE_NO_TITLE
				| Window.FEATURE_CUSTOM_TITLE | Window.FEATURE_LEFT_ICON;
	}

	@Override
	protected TitleBarHost createPresenter() {
		return new SignInTypeTab(this, this);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.sign_in_type;
	}

	public abstract String getTypeName();

	protected abstract void fillItems(ArrayList items);

	protected abstract void handleResult(Object results);

	protected abstract List buildRequests();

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
		return (SignInPlaceListView) findViewById(R.id.lv_sign_in);
	}
	
	/**
	 * Default does nothing; subclasses read intent extras here before the first request is built.
	 */
	protected void readArguments() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
		items = new ArrayList();
		int errorTipsId = R.string.cmd_http_exception_title;
		refreshData(getTypeName(), errorTipsId);
	}

	/**
	 * Rows are appended only while the list holds fewer items than getTotalCount(). The footer is
	 * removed once the rows in items reach that total.
	 */
	protected void showResults() {
		MyListView listView = getListView();
		int currentSize = listView.getItemCount();
		int totalSize = getTotalCount();
		if (currentSize < totalSize) {
			fillItems(items);
			int fetchedSize = items.size();
			// For example, with a total of 30, rows at 20 keep the footer and rows at 30 remove
			// it.
			if (fetchedSize >= totalSize) {
				listView.removeFooter();
			}
			listView.setTotalCount(totalSize);
			listView.appendItems(items);
		} else {
			listView.removeFooter();
		}
		// Page 0 shows the list and page 1 the empty view, chosen by whether the adapter has rows.
		ListAdapter adapter = listView.getAdapter();
		boolean isEmpty = adapter.isEmpty();
		if (!isEmpty) {
			setDisplayedPage(0);
		} else {
			setDisplayedPage(1);
		}
		setLoading(false);
	}
}
