package com.eltevan;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.activity.GuideActivity;
import com.eltevan.activity.MainActivity;
import com.eltevan.cmd.CmdCheckAutoLogin;
import com.eltevan.cmd.CmdGetCities;
import com.eltevan.cmd.CmdGetParentCategory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import unnamed.AppUtils;
import unnamed.BaseInfo;
import unnamed.BaseInfoTable;
import unnamed.CategoryTable;
import unnamed.ChannelUtil;
import unnamed.CityInfo;
import unnamed.CityTable;
import unnamed.CommandExecutor;
import unnamed.CmdReportDeviceInfo;
import unnamed.PreferenceStore;
import unnamed.ResultCallback;

/**
 * 启动画面
 */
public class LbsActivity extends Activity implements ResultCallback {

	/**
	 * True only when no saved client info was found in onCreate. It adds the device report to the
	 * start-up batch and makes onFinish open GuideActivity instead of MainActivity.
	 */
	private boolean showGuide;
	/**
	 * Comes from the saved client info, or from AppUtils.getClientId on a first run. It is written
	 * into the MC_Base row when a CityInfo result arrives.
	 */
	private String clientId;
	private TextView copyrightText;
	/**
	 * Filled from the latest CityInfo result and stored both in preferences and in MC_Base.
	 */
	private String cityId;
	private String cityName;

	// 保存用户信息
	private void saveUserInfo(String gid, String username, String mobile) {
		// 存入Preference
		if (gid != null && !gid.equals("0") && !gid.equals("-1")) {
			// A gid of null, "0" or "-1" is not written, so any gid stored earlier stays in place.
			PreferenceStore.saveString(getApplicationContext(), "gid", gid);
		}
		// A null username or mobile skips the write and keeps the stored value rather than
		// clearing it.
		if (username != null) {
			PreferenceStore.saveString(getApplicationContext(), "username",
					username);
		}
		if (mobile != null) {
			PreferenceStore
					.saveString(getApplicationContext(), "mobile", mobile);
		}
	}

	// 保存城市
	private void saveCities(List cities) {
		// A null or empty list leaves the city table as it is. Any other list first wipes the
		// table and then rebuilds it, so the table mirrors the server list exactly.
		if (cities != null && cities.size() != 0) {
			// 存入数据库
			CityTable dbhelper = new CityTable(this);
			// A null where-clause deletes every row of MC_City.
			dbhelper.delete("MC_City", null, null);
			int len = cities.size();
			for (int i = 0; i < len; i++) {
				// Every element must be a CmdGetCities.Items, or the cast throws
				// ClassCastException.
				CmdGetCities.Items city = (CmdGetCities.Items) cities.get(i);
				ContentValues values = new ContentValues();
				// Column 0 holds the city id and column 1 its name.
				values.put(CityTable.columnNames[0], city.getId());
				values.put(CityTable.columnNames[1], city.getName());
				dbhelper.insert("MC_City", null, values);
			}
			dbhelper.close();
		}
	}

	// 请求初始化数据
	private void requestInitData(boolean isGuide) {
		// The batch order is device report (first run only), auto-login check, city list, then
		// parent categories. All of them run in one CommandExecutor.
		List requests = new ArrayList();
		if (isGuide) {
			// 上报设备信息
			HashMap map = buildDeviceInfo();
			requests.add(new CmdReportDeviceInfo(map, this));
		}
		// 获取城市列表的参数
		HashMap map = new HashMap();
		// These two parameters go only with the city request.
		map.put("testFlag", "N");
		map.put("os", "Android");
		requests.add(new CmdCheckAutoLogin(this));
		requests.add(new CmdGetCities(map, this));
		requests.add(new CmdGetParentCategory(this));
		// 开始网络请求任务
		CommandExecutor task = new CommandExecutor(requests, this, this);
		// A JSONException from execute is printed and otherwise ignored.
		try {
			task.execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 构建设备信息
	private HashMap buildDeviceInfo() {
		Resources res = getApplicationContext().getResources();
		// The screen size comes from the application's display metrics, in pixels.
		DisplayMetrics metrics = res.getDisplayMetrics();
		PackageInfo pkg = null;
		try {
			// Looks up this app's own package info to read its versionName.
			pkg = getPackageManager().getPackageInfo("com.eltevan", PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			// The toast shows the package-not-found text followed by the package name.
			Toast.makeText(this,
					new StringBuilder().append(getString(R.string.sys_package_not_found))
							.append("com.eltevan").toString(), Toast.LENGTH_LONG).show();
		}
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String systemVersion = Build.VERSION.RELEASE;
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		String appVersion = pkg.versionName;
		String channel = ChannelUtil.getChannel();
		HashMap map = new HashMap();
		map.put("manufacturer", manufacturer);
		map.put("model", model);
		map.put("sdkVersion", systemVersion);
		// For example, a width of 1080 and a height of 1920 give "1080x1920".
		map.put("resolution", width + "x" + height);
		map.put("appVersion", appVersion);
		map.put("os", "Android");
		map.put("channel", channel);
		return map;
	}

	// 存入本地数据库
	private void saveCategories(List cats) {
		// Same rule as saveCities: a null or empty list keeps the old rows, otherwise MC_Category
		// is cleared and refilled from the list.
		if (cats != null && cats.size() != 0) {
			// 存入数据库
			CategoryTable dbhelper = new CategoryTable(getApplicationContext());
			dbhelper.delete("MC_Category", null, null);
			int len = cats.size();
			for (int i = 0; i < len; i++) {
				CmdGetParentCategory.Items cat = (CmdGetParentCategory.Items) cats.get(i);
				ContentValues values = new ContentValues();
				values.put(CategoryTable.columnNames[0], cat.getId());
				values.put(CategoryTable.columnNames[1], cat.getName());
				dbhelper.insert("MC_Category", null, values);
			}
			dbhelper.close();
		}
	}

	@Override
	public void onFinish() {
		// showGuide was fixed in onCreate, so a first run always goes to the guide screen.
		if (showGuide) {
			// 启动导航画面
			GuideActivity.start(this);
		} else {
			// 启动主画面
			MainActivity.start(this, null);
		}
		// 此界面只用于加载，跳转后立即finish
		finish();
	}

	@Override
	public void onError(String error) {
		// Only error text starting with "java.net", such as "java.net.UnknownHostException: ...",
		// opens the no-network dialog. Other errors are ignored here.
		if (error != null && error.startsWith("java.net")) {
			// 屏幕提示网络未开启
			AppUtils.showNoNetworkDialog(LbsActivity.this);
		}
	}

	@Override
	public void onSuccess(Object resultObject) {
		// A null result, or a type not matched below, is dropped with nothing written.
		if (resultObject != null) {
			if (resultObject instanceof CityInfo) {
				// 获取城市编号姓名
				CityInfo cityInfo = (CityInfo) resultObject;
				cityId = cityInfo.getCityId();
				cityName = cityInfo.getCityName();
				// The first entry of each distance array serves as the default setting.
				String[] arrayAround = getResources().getStringArray(
						R.array.more_configure_distince_around);
				String aroundDistance = arrayAround[0];
				String[] arrayRefresh = getResources().getStringArray(
						R.array.more_configure_distince_refresh);
				String refreshDistance = arrayRefresh[0];
				// 保存默认城市，其他信息使用默认配置
				ContentValues values = new ContentValues();
				// Only columns 0, 3, 4, 8 and 9 are set, so the other MC_Base columns get no value
				// from this insert.
				values.put(BaseInfoTable.columnNames[0], clientId);
				values.put(BaseInfoTable.columnNames[3], cityId);
				values.put(BaseInfoTable.columnNames[4], cityName);
				values.put(BaseInfoTable.columnNames[8], aroundDistance);
				values.put(BaseInfoTable.columnNames[9], refreshDistance);
				// 存入Preference
				PreferenceStore.saveString(getApplicationContext(), "cityId",
						cityId);
				PreferenceStore.saveString(getApplicationContext(), "cityName",
						cityName);
				PreferenceStore.saveString(getApplicationContext(),
						"aroundDistance", aroundDistance);
				PreferenceStore.saveString(getApplicationContext(),
						"refreshDistance", refreshDistance);
				BaseInfoTable base = new BaseInfoTable(this);
				// Clearing the table before the insert keeps MC_Base at a single row.
				base.delete("MC_Base", null, null);
				base.insert("MC_Base", null, values);
				base.close();
			} else if (resultObject instanceof CmdCheckAutoLogin.Results) {
				CmdCheckAutoLogin.Results results = (CmdCheckAutoLogin.Results) resultObject;
				String gid = results.getGid();
				String username = results.getUsername();
				String mobile = results.getMobile();
				saveUserInfo(gid, username, mobile);
			} else if (resultObject instanceof CmdGetCities.Results) {
				saveCities(((CmdGetCities.Results) resultObject).getItems());
			} else if (resultObject instanceof CmdGetParentCategory.Results) {
				saveCategories(((CmdGetParentCategory.Results) resultObject).getItems());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.checkoo);
		copyrightText = (TextView) findViewById(R.id.tv_logo_copyright);
		// 计算当前年份
		int year = new Date().getYear() + 1900;
		// The logo_tag2 resource is used as a format string, with the year filled in.
		String tag = String.format(getString(R.string.logo_tag2), year);
		copyrightText.setText(tag);
		BaseInfo baseInfo = AppUtils.loadClientInfo(this);
		// No saved client info means a first run.
		if (baseInfo == null) {
			showGuide = true;
			clientId = AppUtils.getClientId(this);
		} else {
			// Copies the saved settings into preferences so that later code can read them by key.
			clientId = baseInfo.getClientId();
			// 存入Preference
			PreferenceStore.saveString(getApplicationContext(), "clientId",
					clientId);
			PreferenceStore.saveString(getApplicationContext(), "cityId",
					baseInfo.getCityId());
			PreferenceStore.saveString(getApplicationContext(), "cityName",
					baseInfo.getCityName());
			PreferenceStore.saveString(getApplicationContext(), "username",
					baseInfo.getUserName());
			PreferenceStore.saveString(getApplicationContext(),
					"aroundDistance", baseInfo.getAroundDistance());
			PreferenceStore.saveString(getApplicationContext(),
					"refreshDistance", baseInfo.getRefreshDistance());
		}
		// 请求初始化数据
		requestInitData(showGuide);
	}

}
