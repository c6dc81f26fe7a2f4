/*
 * Shows a tab list of topics fetched with CmdGetHD. A dirty flag is set at creation and on each
 * city change, and onResume reloads only while it is set, clearing the accumulated rows first.
 * Each item becomes a map of its fields, with the join count formatted through a string resource,
 * and the flipper shows content or the empty page. The activity registers with CityChangedSubject
 * in onCreate and unregisters in onDestroy.
 */
package com.eltevan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListAdapter;

import com.eltevan.R;
import com.eltevan.cmd.CmdGetHD;
import com.eltevan.widget.CityChangedObserver;
import com.eltevan.widget.CityChangedSubject;
import com.eltevan.widget.MyListView;
import com.eltevan.widget.TopicListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;

import unnamed.AppUtils;
import unnamed.ResultCallback;
import unnamed.CommandExecutor;
import unnamed.ListBaseAdapter;
import unnamed.TitleBarHost;
import unnamed.TopicsAdapter;

public class TopicActivity extends MyListActivity implements
		CityChangedObserver, ResultCallback {
	/**
	 * Set by onCreate and onCityChanged, cleared by onResume when it starts a reload.
	 */
	private boolean dirty;
	/**
	 * Rows gathered across pages; cleared only when a reload starts.
	 */
	private ArrayList topics;

	private void refreshData(String errorTitle, int errorTipsId) {
		nextPage();
		requestData(errorTitle, errorTipsId);
	}
	
	/**
	 * Rows are appended only while the list holds fewer than the total. fetchedSize first counts
	 * this response and is then reused for the accumulated total that decides whether the footer
	 * is removed.
	 */
	private void showItems(List topicSimples) {
		int fetchedSize = topicSimples.size();
		MyListView listView = getListView();
		int currentSize = listView.getItemCount();
		int totalSize = getTotalCount();
		if (currentSize < totalSize) {
			for (int i = 0; i < fetchedSize; i++) {
				CmdGetHD.Items item = (CmdGetHD.Items) topicSimples.get(i);
				// The raw join count string is the single argument to the sign_in_join_count
				// format.
				String joinCount = item.getJoinCount();
				String formattedJoinCount = String.format(
						getString(R.string.sign_in_join_count),
						joinCount);
				WeakHashMap map = new WeakHashMap();
				map.put("hdId", item.getHdId());
				map.put("hdName", item.getHdName());
				map.put("hdDesc", item.getHdDesc());
				map.put("hdOrg", item.getHdOrg());
				map.put("joinCount", formattedJoinCount);
				map.put("expireFlag", item.getExpireFlag());
				topics.add(map);
			}
			fetchedSize = topics.size();
			if (fetchedSize >= totalSize) {
				listView.removeFooter();
			}
			listView.setTotalCount(totalSize);
			// The whole accumulated list is passed, as in the other list screens.
			listView.appendItems(topics);
		} else {
			listView.removeFooter();
		}	
		ListAdapter adapter = listView.getAdapter();
		boolean isEmpty = adapter.isEmpty();
		if (!isEmpty) {
			showContent();
		} else {
			showEmpty();
		}
		setLoading(false);
	}

	private void requestData(String originalTitle, int message) {
		List commands = new ArrayList();
		Map requestParams = new HashMap();
		requestParams.put("testFlag", "N");
		CmdGetHD cmdGetHD = new CmdGetHD(requestParams, this);
		commands.add(cmdGetHD);
		CommandExecutor commandExecutor = new CommandExecutor(
				commands, this, originalTitle, message, this);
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
		// Other result types, and null, are ignored.
		if (results != null && results instanceof CmdGetHD.Results) {
			CmdGetHD.Results data = (CmdGetHD.Results) results;
			List items = data.getItems();
			showItems(items);
		}
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public void onFinish() {
	}
	
	@Override
	protected int getWindowFeature() {
		return Window.FEATURE_NO_TITLE;
	}
	
	@Override
	protected TitleBarHost createPresenter() {
		return null;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.tab_topic;
	}

	@Override
	public void onCityChanged() {
		dirty = true;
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
		return (TopicListView) findViewById(R.id.lv_topic_list);
	}
	
	@Override
	protected ListBaseAdapter createAdapter() {
		return new TopicsAdapter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dirty = true;
		topics = new ArrayList();
		CityChangedSubject cityChangedSubject = CityChangedSubject.getInstance();
		cityChangedSubject.addObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CityChangedSubject.getInstance().removeObserver(this);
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
		// Reload only after creation or a city change
		if (dirty) {
			dirty = false;
			// Clearing first keeps rows loaded for the previous city out of the new list.
			topics.clear();
			refreshData(null, R.string.cmd_http_exception_title);
		}
	}
}
