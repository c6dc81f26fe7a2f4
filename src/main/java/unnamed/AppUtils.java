package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.eltevan.R;
import com.eltevan.activity.MainActivity;
import com.eltevan.activity.WebViewActivity;
import com.eltevan.cmd.CmdSaveNextUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

/**
 * 应用程序级的客户端实用程序
 * */
public class AppUtils {
	
    /**
     * @return 设备的客户端信息作为调试信息
     * @param context 整个应用的上下文
     * */
    public static String buildDeviceInfo(Context context) {
		// The result reads clientId [cityId] manufacturer model (release) width*height, so a 480
		// by 800 pixel screen ends in 480*800.
		DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
		StringBuffer infoBuf = new StringBuffer();
		String model = Build.MANUFACTURER;
		String modelNum = Build.MODEL;
		String osVersion = android.os.Build.VERSION.RELEASE;
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		
		String clientId = getClientId(context);
		String defaultCityId = context.getString(R.string.default_city_id);
		// Falls back to the default_city_id resource when no city has been saved.
		String cityId = PreferenceStore.getString(context.getApplicationContext(), "cityId", defaultCityId);
		
		infoBuf.append(clientId).append(" [").append(cityId).append("] ").append(model)
		.append(" ").append(modelNum).append(" (").append(osVersion).append(") ")
		.append(screenWidth).append("*").append(screenHeight);
		
		return infoBuf.toString();
    }
    
	/**
	 * @param redText 需要标红的文本
	 * @return 表示标红文本的HTML字符串
	 * */
	public static String toRedHtml(String redText) {
		StringBuffer redHtml = new StringBuffer();
		// redText is inserted as is, so any markup inside it is kept rather than escaped.
		redHtml.append("<font color='red'>").append(redText).append("</font>");
		return redHtml.toString();
	}
	
	/**
	 * 在内嵌webView中打开登录页面
	 * */
	public static void openLoginPage(Activity activity) {
		String clientId = AppUtils.getClientId(activity);
		String defaultCityId = activity.getString(R.string.default_city_id);
		String cityId = PreferenceStore.getString(activity.getApplicationContext(), "cityId", defaultCityId);
		
		// A tabId of -1 keeps the $ tab segment out, so the result is the login address followed
		// by ?clientId=…&cityId=…, with values not URL-encoded.
		String url = UrlUtils.buildUrl(
				"http://portal.example/3g/lbs/login.jsp", 
				-1, 
				new String[]{"clientId", "cityId"}, 
				new String[]{clientId, cityId}
		);
		
		Bundle bundle = new Bundle();
		bundle.putString("destUrl", url);
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);		
	}
	
	/**
	 * 记录营销连接请求
	 * 
	 * @param nextUrl 营销地址
	 * @param lifecycle 营销连接的有效期
	 * @param callback 命令执行回调
	 * */
	public static void saveNextUrl(String nextUrl, int lifecycle, Activity activity, ResultCallback callback) {
		// A null address or a lifecycle of zero or less sends nothing and never reaches the
		// callback.
		if( (nextUrl == null) || (lifecycle<1)) 
			return;
		
		String lifecycleArg = String.valueOf(lifecycle);
		
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("nextUrl",   nextUrl);
		args.put("lifecycle", lifecycleArg);
		
		List commands = new ArrayList();
		// The same callback goes both to the command and to the executor.
		commands.add( new CmdSaveNextUrl( args, callback ) );
		
		CommandExecutor executor = new CommandExecutor(commands, activity, callback);
		
		try {
			executor.execute();
		} catch (JSONException e) {
			
			// A JSON failure is only printed; unlike checkVersion, this method does not call the
			// callback's onError or onFinish.
			e.printStackTrace();
		} 	
	}
	
	/**
	 * @param url ccap://xxx.xxx.xyz/activityClassName$tabId?param1=value1&param2=value2
	 * @param activity 系统Activity
	 * @see UrlUtils
	 * */
	public static void openUrl(String url, Activity activity) {
		
		if (url == null)
			return;

		// Any other scheme, including an empty string, is ignored without feedback.
		if (url.startsWith("ccap://")) {

			openInternalPage(url, activity);

		} else if (url.startsWith("http://") || url.startsWith("https://")) {

			openWebPage(url, activity);
		}

	}

	/**
	 * 获取客户端的唯一标识
	 * */
	public static String getClientId(Context context) {
		
		// Once an ID has been saved here, later calls return it without touching the database or
		// the telephony service.
		String clientId = PreferenceStore.getString(context, "clientId", null);
		
		if (clientId == null) {

			BaseInfo ci = loadClientInfo(context);
			boolean gotString = false;
			
			if (ci != null) {
				// The stored record's ID is copied into preferences so the next call takes the
				// fast path.
				clientId = ci.getClientId();
				PreferenceStore.saveString(context, "clientId", clientId);
			} else {
				String imei = "0";

				// If tm is null, the NullPointerException is caught and imei stays "0", which
				// forces the UUID fallback below.
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				
				try {
					imei = tm.getDeviceId();
				} catch (NullPointerException e) {
				}

				// A device ID counts only if it is not "0", not null, not the text "null" in any
				// letter case and not fifteen zeros.
				if ("0".equals(imei) == false) {
					gotString = true;
					
					if (imei == null) {
						gotString = false;
					} else if (imei.equalsIgnoreCase("null")) {
						gotString = false;
					} else if (imei.equals("000000000000000")) {
						gotString = false;
					}
				}
				
				if (gotString == false) {
					
					imei = UUID.randomUUID().toString();
					
					if(imei != null && imei.length()>36) {
						imei = imei.substring(0, 36);
					}
				}
				
				clientId = imei;
				
				// The new ID is written both to preferences and to column 0 of every MC_Base row,
				// since the update has no where clause.
				PreferenceStore.saveString(context, "clientId", clientId);
				
				BaseInfoTable clientInfoDb = new BaseInfoTable(context);
				ContentValues values = new ContentValues();
				
				values.put(BaseInfoTable.columnNames[0], clientId);
				
				clientInfoDb.update("MC_Base", values, null, null);
				clientInfoDb.close();
			}
			
		}
		
		return clientId;
	}

	/**
	 * 打开应用内的Activity
	 * */
	private static void openInternalPage(String strUrl, Activity activity) {

		if (strUrl == null)
			return;

		// 获得Activity类名
		String clsName = UrlUtils.getActivityClassName(strUrl);
		// tab编号
		int tabId = UrlUtils.parseTabId(strUrl);
		// 查询参数
		Bundle params = UrlUtils.parseQueryBundle(strUrl);

		if (tabId != -1) {

			if (clsName.equalsIgnoreCase(MainActivity.class.getName())) {
				// MainActivity takes its tab through the static pendingTag rather than an extra; a
				// tab number outside tabClassNames throws ArrayIndexOutOfBoundsException.
				MainActivity.pendingTag = MainActivity.tabClassNames[tabId];
			} else {
				if (params == null)
					params = new Bundle();

				// Other activities receive the tab number as the int extra tabId, next to any
				// query parameters.
				params.putInt("tabId", tabId);
			}

		}

		try {
			Intent intent = new Intent(activity, Class.forName(clsName));

			if (params != null)
				intent.putExtras(params);

			activity.startActivity(intent);
		} catch (ClassNotFoundException e) {

			// An unknown class name is reported in a long toast instead of being thrown.
			String s1 = activity.getResources().getString(R.string.sys_package_not_found) + clsName;
			Toast.makeText(activity, "[ERROR] - " + s1, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 从数据库中读取客户端登录基本信息，如果存在的话
	 * */
	public static BaseInfo loadClientInfo(Context context) {

		// Returns the first row of the base-info table, or null when the query gives null or no
		// rows; the table is closed either way.
		BaseInfo ci = null;

		BaseInfoTable clientInfoDb = new BaseInfoTable(context);
		List<?> rs = null;
		
		rs = clientInfoDb.queryBaseInfo(null);
		
		if (rs != null && rs.size() > 0) {
			ci = (BaseInfo) rs.get(0);
		}

		clientInfoDb.close();

		return ci;
	}

	/**
	 * 打开wap页
	 * */
	private static void openWebPage(String url, Activity activity) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("destUrl", url);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
    /**
     * 清除定位信息和页面历史并退出程序
     * @param context 应用上下文
     */
    public static void exitApp(Context context) {
    	// Location values are reset to 0 and null so that no saved position survives into the next
    	// start.
    	PreferenceStore.saveFloat(context, "lon", 0);
    	PreferenceStore.saveFloat(context, "lat", 0);
    	PreferenceStore.saveString(context, "locationInfo", null);
    	
        PageHistoryStack.clearPages(context);
        // Page history must be cleared before this line, because killing the process ends all
        // further work.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * 显示退出程序提示对话框
     * @param context 应用上下文
     */
    public static void showQuitDialog(Context context) {
    	
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(context.getString(R.string.sys_title));
        
        dialog.setMessage(context.getString(R.string.sys_quit));
        dialog.setPositiveButton(context.getString(R.string.button_ok),
                new QuitDialogOkListener(context));
        // A null listener on Cancel only closes the dialog, while OK ends the app through
        // QuitDialogOkListener.
        dialog.setNegativeButton(context.getString(R.string.button_cancel), null);
        
        dialog.show();
    }

    /**
     * 显示网络不可用对话框
     * @param context 应用上下文
     */
    public static void showNoNetworkDialog(Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(context.getString(R.string.sys_title));
        dialog.setMessage(context.getString(R.string.sys_no_network_info));
        // The dialog has only an OK button, and it exits the app through NoNetworkOkListener.
        dialog.setPositiveButton(context.getString(R.string.button_ok),
                new NoNetworkOkListener(context));
        dialog.show();
    }   
}
