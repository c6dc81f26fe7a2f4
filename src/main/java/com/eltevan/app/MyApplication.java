/*
 * Starts location tracking and installs a crash handler when the application is created. onCreate
 * runs initLocation, which gets the system LocationManager, builds a LocationTracker and starts a
 * LocationRequestTask thread with the distance from getRefreshDistance. After that,
 * setupCrashHandler makes CrashHandler the default uncaught-exception handler. requestLocation
 * posts a request to the message handler and blocks for a fixed wait. It then checks the tracker
 * and either falls back once from GPS to the network provider, or stores a failure text under
 * "locationInfo" and notifies LocationInfoNotifier.
 */
package com.eltevan.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.eltevan.R;

import unnamed.AppUtils;
import unnamed.BaseInfo;
import unnamed.CrashHandler;
import unnamed.LocationInfoNotifier;
import unnamed.LocationMessageHandler;
import unnamed.LocationRequestTask;
import unnamed.LocationTracker;
import unnamed.PreferenceStore;

public class MyApplication extends Application {
	private LocationManager locationManager;
	private LocationTracker locationHelper;
	
	/**
	 * Receives the location requests that locateWithProvider posts, from whatever thread calls it.
	 */
	Handler handler = new LocationMessageHandler(this);
	
	private void initLocation() {

		 //获取系统LocationManager服务
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 位置实体
		locationHelper = new LocationTracker(getApplicationContext());
		
		int refreshDistance = getRefreshDistance();
		new Thread(new LocationRequestTask(MyApplication.this, refreshDistance)).start();  // 开启一个线程动态获取LBS数据 
	}
	
	/**
	 * 获取位置信息
	 * 
	 */
	public void requestLocation(String locationType, long refreshMinTime, int refreshDistance) {
		locateWithProvider(locationType, refreshMinTime, refreshDistance);
	}
	
	private void locateWithProvider(String locationType, long refreshMinTime, int refreshDistance) {
		
		// The message carries what 107, with arg1 set to refreshMinTime narrowed to int, arg2 set
		// to refreshDistance and obj set to the provider name. A minimum time above
		// Integer.MAX_VALUE wraps in the cast.
		Message msg = Message.obtain(handler, 107, (int) refreshMinTime, refreshDistance, locationType);
		handler.sendMessage(msg);
		
		// 当超过180秒（3分钟）之后，还没有获取到正确的位置信息则认为获取不到位置
		long start = System.currentTimeMillis();
		// The loop has no early exit: it sleeps in 5-second steps until 180 seconds pass, so each
		// call blocks about three minutes whether or not a fix arrives, and must not run on the
		// main thread. An interruption is only logged and the wait goes on.
		while (System.currentTimeMillis() - start < 180 * 1000) {
			
			try {
				Thread.sleep(5 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// 如果当前的GPS不可用则用网络来测位(优先使用GPS定位)
		if (!locationHelper.hasValidLocation()) {
			// Fallback happens only from GPS and only when the network provider is enabled. The
			// recursive call passes NETWORK_PROVIDER, so a second failure reaches the else branch
			// and the recursion stops at depth two. Example: GPS fails after 180 s, network fails
			// after another 180 s, and then the failure text is stored.
			if (locationType.equals(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				locateWithProvider(LocationManager.NETWORK_PROVIDER, refreshMinTime, refreshDistance);
			} else {
				String msgInfo = this.getString(R.string.geo_location_fail_detail);
				// 更新页面上的定位信息
				PreferenceStore.saveString(getApplicationContext(), "locationInfo", msgInfo);
				LocationInfoNotifier.getInstance().notifyLocationReset();
			}
		}
	}
	
	private int getRefreshDistance() {
		// The lookup order is the stored preference, then the client info's value, then the first
		// entry of the resource array. Integer.parseInt throws NumberFormatException if the chosen
		// string is not a decimal integer: "500" gives 500, while "500m" throws.
		String refreshDistance = PreferenceStore.getString(getApplicationContext(), "refreshDistance", null);
		if (null == refreshDistance) {
			BaseInfo clientInfo = AppUtils.loadClientInfo(getApplicationContext());
			if (null != clientInfo) {				
				refreshDistance = clientInfo.getRefreshDistance();
			}
			if (null == refreshDistance) {
				Resources res = getApplicationContext().getResources();
				refreshDistance = res.getStringArray(R.array.more_configure_distince_refresh)[0];
			}
		}
		
		return Integer.parseInt(refreshDistance);
	}
	
	public LocationManager getLocationManager() {
		return this.locationManager;
	}

	public LocationTracker getLocationHelper() {
		return locationHelper;
	}

	/**
	 * 获取位置提供器
	 * @return 位置类型
	 */
	public String getProvider() {
		// Prefers GPS over network and returns null when neither is enabled. It needs initLocation
		// to have run so that locationManager is set.
		String locationProvider = null;
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationProvider = LocationManager.GPS_PROVIDER;
		} else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationProvider = LocationManager.NETWORK_PROVIDER;
		}
		return locationProvider;
	}
	
	/**
	 * 设置系统错误捕获器
	 */
	private void setupCrashHandler() {
		// A plain instance created here, not started by the system, is given to CrashHandler along
		// with the application context.
		MyService service = new MyService();
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext(), service);
		// 设置crashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}
	
	@Override
	public void onCreate() {
		// initLocation runs before setupCrashHandler, so the location thread is already started
		// when the default handler is replaced.
		super.onCreate();
		
		// 初始化位置信息
		initLocation();
		// 设置系统错误捕获器
		setupCrashHandler();
	}

}
