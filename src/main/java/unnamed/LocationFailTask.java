/*
 * Runnable that shows the location-failure text in the owning AroundActivity's position view; it
 * touches a view, so it must run on the UI thread.
 */
package unnamed;

import com.eltevan.R;
import com.eltevan.activity.AroundActivity;

/**
 * 获取地理位置失败时显示失败提示
 * */
public class LocationFailTask implements Runnable {
	
	/**
	 * 当前触发定位操作的Activity引用
	 * */
	final AroundActivity owner;
	
	public LocationFailTask(AroundActivity owner) {
		this.owner = owner;
	}
	
	/**
	 * 该类在被Post至UI线程时执行的动作
	 * */
	public void run() {
		AroundActivity.getPositionView(owner).setText( R.string.geo_location_fail_detail );
	}
}
