/*
 * Shows one store's position on a map. The launching intent supplies "title", "lat" and "lon"; the
 * coordinates become a GeoPoint in microdegrees, the map is centred there at zoom 12, and a single
 * marker overlay is placed on that point. A user position saved earlier in PreferenceStore under
 * "lat" and "lon" is also read, and the options menu pans between the store and that saved
 * position. In onCreate, loadIntentExtras must run before storeLocation is built, and itemOverlay
 * must exist before showLocation, which clears and refills it.
 */
package com.eltevan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.eltevan.R;
import com.eltevan.widget.MyItemizedOverlay;
import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.MapActivity;
import com.ellaza.android.maps.MapController;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.OverlayItem;

import java.util.List;

import unnamed.MyMapTab;
import unnamed.MyMapTouchListener;
import unnamed.PageHistoryStack;
import unnamed.PreferenceStore;

/**
 * 用户界面：在地图上标示商家位置
 * 本页面由map.xml描述外观
 *
 */
public class MyMapActivity extends MapActivity implements View.OnClickListener {
	private MapView mapView;
	private MapController mapController;
	private Drawable marker;//标识地图坐标
	/**
	 * The map view's own overlay list; showLocation empties it, so afterwards itemOverlay is the
	 * only overlay on the map.
	 */
	private List overlays;
	private MyItemizedOverlay itemOverlay;
	
	private GeoPoint myLocation;//我的位置
	private GeoPoint storeLocation;//商家位置
	private String title;
	/**
	 * Store coordinates in decimal degrees. They stay 0 when the intent has no extras, and
	 * Bundle.getFloat also returns 0 for a missing key.
	 */
	private float latitude;
	private float longitude;
	/**
	 * Saved user coordinates; PreferenceStore is read with a default of 0, and onCreate treats 0
	 * as "no saved position".
	 */
	private float savedLatitude;//保存的用户位置
	private float savedLongitude;
	/**
	 * Returns null if called before onCreate has created the overlay.
	 */
	public static MyItemizedOverlay getItemOverlay(MyMapActivity activity){
		return activity.itemOverlay;
	}
	
	/**
	 * A missing "title" key leaves title null, which then becomes the marker's title in
	 * showLocation.
	 */
	private void loadIntentExtras(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			title = bundle.getString("title");
			longitude = bundle.getFloat("lon");
			latitude = bundle.getFloat("lat");
		}
	}
	
	public static void start(Context context, Bundle bundle) {
		Intent intent = new Intent(context, MyMapActivity.class);
		
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		
		context.startActivity(intent);
	}
	
	/**
	 * 动画移至坐标 + 显示标示
	 */
	private void showLocation(String poiId,
			  			   	 String adminCode,
                			 String type,
          			         String lPoiId,
          			         String lType,
          			         String lon,
                 			 String lat){

		// Coordinates arrive as strings and are parsed back, so a non-numeric value throws
		// NumberFormatException; for example, "31.5" becomes 31500000 in the GeoPoint.
		Float devLatitude = Float.parseFloat(lat);
		Float devLongitude = Float.parseFloat(lon);
		// Lat / Long * 1e6
		GeoPoint point = new GeoPoint((int) (devLatitude * 1e6),(int) (devLongitude * 1e6));

		// 动画
		mapController.animateTo(point);

		// 显示标示
		OverlayItem overlayItem = new OverlayItem(point, poiId ,null);

		// Clearing before adding keeps exactly one marker, so repeated calls move the marker
		// instead of stacking markers.
		itemOverlay.clearItems();
		itemOverlay.addItem(overlayItem);

		overlays.clear();
		overlays.add(itemOverlay);

		// Forces a redraw so the replaced overlay shows without waiting for the next touch or
		// zoom.
		mapView.invalidate();
	}
	@Override
	protected boolean isRouteDisplayed() {		
		return false;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_navigation_left:
			// Pops this page from PageHistoryStack before closing, keeping the history in step with
			// the screen stack.
			PageHistoryStack.removeLastPage(getApplicationContext());
			finish();
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.map);
		new MyMapTab(this, this).initTitleBar();
		mapView = (MapView) findViewById(R.id.mapview);
		loadIntentExtras();
		savedLatitude = PreferenceStore.getFloat(getApplicationContext(), "lat", 0.0f);
		savedLongitude = PreferenceStore.getFloat(getApplicationContext(), "lon", 0.0f);
		//获取地图控制器
		mapController = mapView.getController();
		//设置地图可缩放
		mapView.setBuiltInZoomControls(true);
		//设置地图可触摸
		mapView.setOnTouchListener(new MyMapTouchListener(this));
		storeLocation = new GeoPoint((int) (latitude * 1e6),(int) (longitude * 1e6));
		
		// Both values must be above zero; otherwise myLocation stays null and the "my location"
		// menu item shows a toast instead of panning.
		if(savedLatitude > 0.0f && savedLongitude > 0.0f){
			myLocation = new GeoPoint((int) (savedLatitude * 1e6),(int) (savedLongitude * 1e6));
		}
		//获取覆盖层
		overlays = mapView.getOverlays();
		//获取标示图标
		marker = getResources().getDrawable(R.drawable.marker);
		//创建自定义ItemizedOverlay对象
		itemOverlay = new MyItemizedOverlay(marker, mapView);
		// The map is centred on the store first, so the animateTo in showLocation starts from the
		// same point and does not sweep across the map.
		mapController.setZoom(12);
		mapController.setCenter(storeLocation);
		// Only the title and coordinates are used; the title is passed in as poiId and becomes the
		// OverlayItem title, and the four nulls are never read.
		showLocation(title, 
				null, 
				null, 
				null, 
				null, 
				String.valueOf(longitude), 
				String.valueOf(latitude));
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.map, menu);
        
        return super.onCreateOptionsMenu(menu);
    }
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_item_store_location:
                mapController.animateTo(storeLocation);
                break;
            case R.id.menu_item_my_location:
            	if(myLocation != null){
            		mapController.animateTo(myLocation);
            	}else{
            	//未获取到我的位置
    			Toast.makeText(this, 
    					R.string.geo_location_fail_detail, 
    					Toast.LENGTH_LONG).show();
            	}
            	break;
            // Closes the map, sets pendingTag to the first tab class name, then starts
            // MainActivity, which can use pendingTag to pick the tab it shows.
            case R.id.menu_item_back_main:
            	finish();
            	MainActivity.pendingTag = MainActivity.tabClassNames[0];
            	MainActivity.start(this, null);
            	break;
            case R.id.menu_item_back:
            	finish();
            	break;
        }
        
        return super.onOptionsItemSelected(item);
	}
}
