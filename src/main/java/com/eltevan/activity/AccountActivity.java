/*
 * Runs the account screen: a menu list built from a string array, plus server calls for nickname,
 * password and logout. The menu and dialog listeners are separate classes. They reach this
 * activity's private actions through the public static bridge methods. Each action puts its
 * parameters in a map, wraps one command in a CommandExecutor with this activity as the callback,
 * and runs it. onSuccess picks a handler by the result's type: a loaded nickname opens the edit
 * dialog, nickname and password results show a toast, and a successful logout clears the stored
 * user, notifies LoginStateSubject and closes the screen. onFinish clears the isDataChanged flag.
 */
package com.eltevan.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.eltevan.R;
import com.eltevan.cmd.CmdAlterPassword;
import com.eltevan.cmd.CmdGetNickname;
import com.eltevan.cmd.CmdLogout;
import com.eltevan.cmd.CmdModifyNickname;
import com.eltevan.widget.LoginStateSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import unnamed.AccountMenuClickListener;
import unnamed.AccountPresenter;
import unnamed.CommandExecutor;
import unnamed.NicknameClickListener;
import unnamed.PasswordSubmitListener;
import unnamed.PreferenceStore;
import unnamed.ResultCallback;
import unnamed.TitleBarHost;

/**
 * 帐户画面
 */
public class AccountActivity extends MyActivity implements ResultCallback {

	/**
	 * 数据是否有变化
	 */
	private boolean isDataChanged;
	/**
	 * 菜单列表
	 */
	private SimpleAdapter menuAdapter;
	/**
	 * Replaced each time the nickname dialog is built and handed out through getNicknameInput. It
	 * is null until that dialog has been shown once.
	 */
	private EditText nicknameInput;

	/**
	 * Rows come from buildMenuItems, and taps go to AccountMenuClickListener.
	 */
	private ListView menuList;

	/**
	 * This and the static methods below only forward to a private member of the given activity.
	 * They let outside listener classes trigger actions and read or set state.
	 */
	public static void requestLogout(AccountActivity activity) {
		activity.logout();
	}

	public static void requestNicknameChange(AccountActivity activity, String gid,
			String nickname) {
		activity.modifyNickname(gid, nickname);
	}

	public static void requestNickname(AccountActivity activity) {
		activity.loadNickname();
	}

	public static void requestPasswordChange(AccountActivity activity,
			String gid, String newPW, String cnfmPW, String oldPW) {
		activity.changePassword(gid, newPW, cnfmPW, oldPW);
	}

	/**
	 * Returns the value just assigned.
	 */
	public static boolean setDataChanged(AccountActivity activity, boolean changed) {
		return activity.isDataChanged = changed;
	}

	public static boolean isDataChanged(AccountActivity activity) {
		return activity.isDataChanged;
	}

	public static void openPasswordDialog(AccountActivity activity) {
		activity.showPasswordDialog();
	}

	public static EditText getNicknameInput(AccountActivity activity) {
		return activity.nicknameInput;
	}

	/**
	 * 修改昵称
	 */
	private void modifyNickname(String gid, String nicknameStr) {
		// 发送请求
		HashMap map = new HashMap();
		// The nickname request names the user "userId", while the password request uses "gid".
		map.put("userId", gid);
		map.put("nickname", nicknameStr);
		List requests = new ArrayList();
		requests.add(new CmdModifyNickname(map, this));
		CommandExecutor task = new CommandExecutor(requests, this, this);
		try {
			task.execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改密码
	 */
	private void changePassword(String gid, String newPW, String cnfmPW, String oldPW) {
		// 创建请求
		HashMap map = new HashMap();
		// newPW2 carries the confirmation entry. When the server answers 8012, onSuccess shows the
		// mismatch message.
		map.put("gid", gid);
		map.put("newPW", newPW);
		map.put("newPW2", cnfmPW);
		map.put("oldPW", oldPW);
		List requests = new ArrayList();
		requests.add(new CmdAlterPassword(map, this));
		// 开始网络请求任务
		CommandExecutor task = new CommandExecutor(requests, this, this);
		try {
			task.execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示昵称修改框
	 */
	private void showNicknameDialog(String nickname) {
		// A new view is inflated on every call, so nicknameInput always points to the field of the
		// newest dialog.
		View nicknameView = LayoutInflater.from(this).inflate(
				R.layout.alter_nickname, null);
		nicknameInput = (EditText) nicknameView.findViewById(R.id.et_nickname);
		nicknameInput.setText(nickname);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.account_alter_nickname);
		builder.setView(nicknameView);
		// Commit goes to NicknameClickListener. Cancel has no listener, so it only closes the
		// dialog.
		builder.setPositiveButton(getString(R.string.button_commit),
				new NicknameClickListener(this));
		builder.setNegativeButton(getString(R.string.button_cancel), null);
		builder.show();
	}

	/**
	 * 显示密码修改框
	 */
	private void showPasswordDialog() {
		// 获取对应的布局
		View pwView = LayoutInflater.from(this)
				.inflate(R.layout.alter_password, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.account_alter_password);
		builder.setView(pwView);
		// The submit listener gets the inflated view so it can read the password fields from it.
		builder.setPositiveButton(getString(R.string.button_commit),
				new PasswordSubmitListener(this, pwView));
		builder.setNegativeButton(getString(R.string.button_cancel), null);
		builder.show();
	}

	@Override
	protected TitleBarHost createPresenter() {
		// Supplies the title-bar presenter to the base activity, with this activity passed in
		// twice.
		return new AccountPresenter(this, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.account;
	}

	@Override
	protected int getWindowFeature() {
		return Window.FEATURE_CUSTOM_TITLE;
	}

	/**
	 * 注销
	 */
	private void logout() {
		// 开始网络请求任务
		List requests = new ArrayList();
		// Logout sends no parameters.
		requests.add(new CmdLogout(null, this));
		CommandExecutor task = new CommandExecutor(requests, this, this);
		try {
			task.execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs when a request batch finishes and resets the change flag so the next edit starts clean.
	 */
	@Override
	public void onFinish() {
		// 完成后清空数据是否有变化校验
		isDataChanged = false;
	}

	/**
	 * 请求昵称
	 */
	private void loadNickname() {
		// 开始网络请求任务
		HashMap map = new HashMap();
		// The gid comes from preferences and is null if none was stored, for example after a
		// logout. It is sent either way.
		String gid = PreferenceStore.getString(getApplicationContext(), "gid", null);
		map.put("userId", gid);
		List requests = new ArrayList();
		requests.add(new CmdGetNickname(map, this));
		CommandExecutor task = new CommandExecutor(requests, this, this);
		try {
			task.execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(Object resultObject) {
		if (resultObject != null) {
			if (resultObject instanceof CmdGetNickname.Results) {
				// Opens the dialog with the server's current nickname already filled in.
				String nickname = ((CmdGetNickname.Results) resultObject).getNickname();
				// 打开昵称修改对话框
				showNicknameDialog(nickname);
			} else if (resultObject instanceof CmdModifyNickname.Results) {
				CmdModifyNickname.Results results = (CmdModifyNickname.Results) resultObject;
				String result = results.getResult();
				String text = null;
				// Only "1" counts as success. Any other value shows the error text.
				if (result.equals("1")) {
					text = getString(R.string.account_nickname_changed);
				} else {
					text = getString(R.string.account_nickname_error);
				}
				Toast.makeText(AccountActivity.this, text, Toast.LENGTH_LONG).show();
			} else if (resultObject instanceof CmdAlterPassword.Results) {
				CmdAlterPassword.Results results = (CmdAlterPassword.Results) resultObject;
				String result = results.getResult();
				String text = null;
				// A null result, or a code other than 8000, 8013 or 8012 (say "9999"), falls
				// through to the generic password error below.
				if (result != null) {
					if (result.equals("8000")) {
						// 密码修改成功
						text = getString(R.string.account_password_changed);
					} else if (result.equals("8013")) {
						// 旧密码错误
						text = getString(R.string.account_password_old_is_wrong);
					} else if (result.equals("8012")) {
						text = getString(R.string.account_password_twice_no_same);
					}
				}
				if (text == null) {
					text = getString(R.string.account_password_error);
				}
				Toast.makeText(AccountActivity.this, text, Toast.LENGTH_LONG).show();
			} else if (resultObject instanceof CmdLogout.Results) {
				String str = ((CmdLogout.Results) resultObject).getResult();
				String msg;
				// Only "1" counts as a successful logout. Then gid, mobile and username are
				// cleared and login observers are told before the screen closes.
				if (str != null && str.equals("1")) {
					// 修改用户信息
					PreferenceStore.saveString(getApplicationContext(), "gid", null);
					PreferenceStore.saveString(getApplicationContext(), "mobile", null);
					PreferenceStore.saveString(getApplicationContext(), "username", null);
					LoginStateSubject.getInstance().notifyLogout();
					msg = getString(R.string.sys_logout_OK);
					// 退出账号管理画面
					AccountActivity.this.finish();
				} else {
					msg = getString(R.string.sys_server_error);
				}
				Toast.makeText(AccountActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onError(String error) {
		// 不做统一处理
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List items =  buildMenuItems();
		String[] keys =  getMenuKeys();
		int[] viewIds =  getMenuViewIds();
		menuList = (ListView) findViewById(R.id.lv_account_list);
		// keys and viewIds pair by position: "title" goes to tv_title and "arrow" to iv_arrow.
		menuAdapter = new SimpleAdapter(AccountActivity.this,
				items, R.layout.list_more, keys, viewIds);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(new AccountMenuClickListener(this));
	}

	/**
	 * 构建菜单列表
	 */
	private List buildMenuItems() {
		List items = new ArrayList();
		// 获取菜单标题
		String[] titles = getResources().getStringArray(R.array.account_title);
		// One row per title, in the order of the account_title array, and each row gets the same
		// arrow drawable.
		for (String title : titles) {
			// 项目标题
			Map item = new HashMap();
			item.put("title", title);
			item.put("arrow", R.drawable.arrow);
			items.add(item);
		}
		return items;
	}

	/**
	 * 获取菜单列表key
	 */
	private String[] getMenuKeys() {
		return new String[] { "title", "arrow" };
	}

	/**
	 * 获取菜单view id
	 */
	private int[] getMenuViewIds() {
		return new int[] { R.id.tv_title, R.id.iv_arrow };
	}

}
