/*
 * Asks the server whether a newer client exists and builds the dialog task that announces one.
 * checkVersion sends the installed versionCode and the OS name as a CmdCheckVersion through
 * CommandExecutor. createUpdateTask wraps a given version, prompt text, URL and mandatory flag in
 * an UpdatePromptTask, which reads activity from this object.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.eltevan.R;
import com.eltevan.cmd.CmdCheckVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 客户端升级器类
 * */
public class UpdateChecker {

	/**
	 * 用于显示升级提示对话框的Activity
	 * */
	Activity activity;

	/**
	 * 用于系统升级的构造函数，提示用户新版本的升级信息
	 * */
	public UpdateChecker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param version 新版本号
	 * @param updatePromptString 提示升级的字符串
	 * @param url 版本升级地址
	 * @param mandatory 是否强制升级
	 * */
	public Runnable createUpdateTask(final String version,
			final String updatePromptString, final String url,
			final String mandatory) {
		return new UpdatePromptTask(this, version, updatePromptString, url,
				mandatory);
	}

	/**
	 * 调用CommandExecutor执行一个CmdCheckVersion命令 
	 * @param callback 命令执行回调对象，可以为匿名类 
	 * */
	public void checkVersion(ResultCallback callback) {

		int version = -1;
		PackageInfo pi;
		
		try {
			// If the fixed package name is not installed, a toast is shown and the callback is
			// never called.
			pi = activity.getPackageManager().getPackageInfo("com.eltevan", 0);
		} catch (PackageManager.NameNotFoundException e1) {
			Toast.makeText(activity, R.string.sys_package_not_found, Toast.LENGTH_LONG).show();
			return;
		}
		
		version = pi.versionCode;

		HashMap<String, String> args = new HashMap<String, String>();
		args.put("versionCode", String.valueOf(version));
		args.put("os", "Android");

		List commands = new ArrayList();
		commands.add( new CmdCheckVersion(args, callback) );
		

		CommandExecutor executor = new CommandExecutor(commands, activity, callback);
		
		try {
			executor.execute();
		} catch (JSONException e) {

			e.printStackTrace();
			// A JSON failure reaches the callback as onError followed by onFinish, so the callback
			// still gets its closing onFinish call.
			callback.onError(e.toString());
			callback.onFinish();
		}

	}
}
