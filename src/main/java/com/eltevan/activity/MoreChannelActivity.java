/*
 * Runs the More tab: a list of rows built from string arrays, where the first row's detail shows
 * the stored city name and the list is rebuilt whenever CityChangedSubject reports a change.
 * Static helpers whose names end in For let code outside the class reach the private actions:
 * share by SMS, help, suggestion dialog and account. A suggestion is sent as a CmdSuggest through
 * CommandExecutor. This class is the ResultCallback for both suggestion and version-check results,
 * and it answers them with a toast or by posting the updater's task.
 */
package com.eltevan.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.eltevan.R;
import com.eltevan.cmd.CmdCheckVersion;
import com.eltevan.cmd.CmdSuggest;
import com.eltevan.widget.CityChangedObserver;
import com.eltevan.widget.CityChangedSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import unnamed.AppUtils;
import unnamed.ResultCallback;
import unnamed.CommandExecutor;
import unnamed.MainChannelTab;
import unnamed.MoreItemClickListener;
import unnamed.PageHistoryStack;
import unnamed.PreferenceStore;
import unnamed.SuggestionDialogCancelListener;
import unnamed.SuggestionDialogClickListener;
import unnamed.TitleBarHost;
import unnamed.UpdateChecker;
import unnamed.UrlUtils;

/**
 * “更多”频道
 * 
 */
public class MoreChannelActivity extends MyActivity implements
		CityChangedObserver, ResultCallback {

	private MainChannelTab channelController;
	private UpdateChecker updater;
	private SimpleAdapter adapter;
	private ListView listView;

	/**
	 * Row i pairs entry i of more_title with entry i of more_detail, so more_detail needs at least
	 * as many entries as more_title. detail[0] is replaced by the stored cityName, which is null
	 * if none was saved.
	 */
	private List buildMenuItems() {
		List items = new ArrayList();
		String[] strings = getResources().getStringArray(R.array.more_title);
		String[] detail = getResources().getStringArray(R.array.more_detail);
		detail[0] = PreferenceStore.getString(getApplicationContext(), "cityName", null);
		for (int i = 0; i < strings.length; i++) {
			Map item = new HashMap();
			item.put("title", strings[i]);
			item.put("arrow", R.drawable.arrow);
			item.put("detail", detail[i]);
			items.add(item);
		}
		return items;
	}

	/**
	 * The key order must match getToIds position by position: arrow goes to iv_arrow, title to
	 * tv_title and detail to tv_detail.
	 */
	private String[] getFromKeys() {
		return new String[] { "arrow", "title", "detail", };
	}

	private int[] getToIds() {
		return new int[] { R.id.iv_arrow, R.id.tv_title, R.id.tv_detail, };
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
		return R.layout.more;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = (ListView) findViewById(R.id.lv_more_list);
		adapter = new SimpleAdapter(this, buildMenuItems(), R.layout.list_more,
				getFromKeys(), getToIds());
		updater = new UpdateChecker(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MoreItemClickListener(this));
		// City changes call onCityChanged so that row 0 shows the new city name.
		CityChangedSubject.getInstance().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the observer stops the singleton subject from calling back into a destroyed
		// activity.
		CityChangedSubject.getInstance().removeObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截BACK按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppUtils.showQuitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the tab request that MainActivity applied when it switched to this tab.
		MainActivity.pendingTag = null;
		if (channelController == null) {
			channelController = ((MainActivity) getParent())
					.getChannelController();
		}
		channelController.hideLeft();
		channelController.hideRight();
		String tabTitle = getString(R.string.tab_class_more);
		channelController.setTitle(tabTitle);

		// Swaps the top history entry for this tab's title, so repeated resumes do not add a new
		// entry each time.
		PageHistoryStack.removeLastPage(getApplicationContext());
		PageHistoryStack.pushPage(getApplicationContext(), tabTitle);
	}

	@Override
	public void onCityChanged() {
		// A new adapter over freshly built rows replaces the old one, so row 0 picks up the new
		// cityName.
		adapter = new SimpleAdapter(this, buildMenuItems(), R.layout.list_more,
				getFromKeys(), getToIds());
		listView.setAdapter(adapter);
	}

	public static UpdateChecker getUpdater(MoreChannelActivity ctx) {
		return ctx.updater;
	}

	public static void shareBySmsFor(MoreChannelActivity moreCtx) {
		moreCtx.shareBySms();
	}

	public static void openHelpFor(MoreChannelActivity moreCtx) {
		moreCtx.openHelp();
	}

	private void shareBySms() {
		// The address extra is empty, so the user chooses the recipients; only the message body is
		// prefilled.
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms://"));
		smsIntent.putExtra("address", "");
		smsIntent.putExtra("sms_body", getString(R.string.recommend_info));
		startActivity(smsIntent);
	}

	private void openHelp() {
		HelpActivity.start(this);
	}

	public static void showSuggestDialogFor(MoreChannelActivity ctx) {
		ctx.showSuggestDialog();
	}

	private void showSuggestDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.suggest, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.menu_suggest);
		builder.setView(view);
		// The commit listener receives the inflated suggest view as well as this activity.
		builder.setPositiveButton(getString(R.string.button_commit),
				new SuggestionDialogClickListener(this, view));
		builder.setNegativeButton(getString(R.string.button_cancel),
				new SuggestionDialogCancelListener(this));
		builder.show();
	}

	public static void sendSuggestionFor(MoreChannelActivity moreCtx,
			String email, String comment) {
		moreCtx.sendSuggestion(email, comment);
	}

	private void sendSuggestion(String email, String comment) {
		// Sent as a batch of one command. The results come back through this class's onSuccess,
		// onError and onFinish, and a JSONException during execute is only logged.
		HashMap params = new HashMap();
		params.put("email", email);
		params.put("suggestion", comment);
		List commands = new ArrayList();
		commands.add(new CmdSuggest(params, this));
		CommandExecutor executor = new CommandExecutor(commands, this, this);
		try {
			executor.execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(Object data) {
		// Null data and result types not listed here are ignored.
		if (data != null) {
			if (data instanceof CmdSuggest.Results) {
				CmdSuggest.Results result = (CmdSuggest.Results) data;
				String status = result.getStatus();
				// Only status "1" counts as success and shows a toast; any other status, or null,
				// shows nothing.
				if (status != null && status.equals("1")) {
					int resId = R.string.suggest_commit;// 提交成功
					Toast.makeText(MoreChannelActivity.this, resId,
							Toast.LENGTH_LONG).show();
				}
			} else if (data instanceof CmdCheckVersion.Results) {
				CmdCheckVersion.Results results = (CmdCheckVersion.Results) data;
				if (results != null) {
					String newVersion = results.getNewVersion();
					String fileSize = results.getFileSize();
					String downloadUrl = results.getDownloadUrl();
					String deprecated = results.getDeprecated();
					// An update is offered only when both the new version and its download URL are
					// present. The file size and the deprecated flag are passed to the updater's
					// task unchanged.
					if (newVersion != null && downloadUrl != null) {
						// 检测到新版本，可以升级
						Handler handler = new Handler();
						// A Handler created with no arguments uses the calling thread's looper, so
						// the task runs after this callback returns instead of inline.
						handler.post(updater.createUpdateTask(newVersion,
								fileSize, downloadUrl, deprecated));
					} else {
						// 没有可用的新版本
						Toast.makeText(this, R.string.version_current_latest,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public void onError(String errorMessage) {
		// do nothing
	}

	@Override
	public void onFinish() {
		// do nothing
	}

	public static void openAccountFor(MoreChannelActivity ctx) {
		ctx.openAccount();
	}

	private void openAccount() {
		// A missing gid is treated as not logged in.
		String gid = PreferenceStore.getString(getApplicationContext(), "gid", null);
		if (gid == null) {
			// 未登录：记录目标页面AccountActivity后打开登录页
			String nextUrl = UrlUtils.buildUrl("ccap://"
					+ AccountActivity.class.getName(), -1, null, null);
			AppUtils.saveNextUrl(nextUrl, 1200, this, this);
			AppUtils.openLoginPage(this);
		} else {
			Intent intent = new Intent(this, AccountActivity.class);
			startActivity(intent);
		}
	}
}
