/*
 * Receives location fixes, keeps the best one seen, and turns it into a saved position plus an
 * address text. onLocationChanged passes each fix to handleLocation, which compares it with
 * lastLocation through isBetterLocation. An accepted fix is shifted by OffsetCorrector, saved as
 * float lon and lat in PreferenceStore, reverse-geocoded and broadcast through
 * LocationInfoNotifier. lastLocation and hasValidLocation change only after that broadcast.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.eltevan.R;
import com.drameria.gis.geometry.GeoLatLng;

import java.io.IOException;
import java.util.List;

/**
 * 实现LocationListener接口并维护一个较佳的地理位置
 * */
public class LocationTracker implements LocationListener {

	/**
	 * 上一次定位到的位置
	 * */
	private Location lastLocation;
	
	/**
	 * 是否已定位到了一个较佳的位置
	 * */
	private boolean hasValidLocation;
	
	/**
	 * 使用该Context调用本地定位功能
	 * */
	private Context context;
	
	/**
	 * 保存一个Context对象用于后面通过此Context对象调用本地定位功能
	 * */
	public LocationTracker(Context context) {
		this.context = context;
	}

	/**
	 * 调用Geocoder进行反向地址查询，最多尝试10次
	 * @param x 经度
	 * @param y 纬度
	 * @return 地址详细信息
	 * */
    private String reverseGeocode(float x, float y) {

    	// A coordinate of exactly 0 returns null, which makes handleLocation skip saving the
    	// address and keep the old lastLocation.
    	if(x == 0 || y == 0)
    		return null;
    	
    	Geocoder geocoder = new Geocoder(context);
		StringBuffer positionInfo = new StringBuffer();
		
		int tryCount = 0;
		int maxTryCount = 10;
		
		// geocodeOnce returns null only after an IOException, so only those failures are retried,
		// and an empty result ends the loop at once. If all ten attempts fail or the result is
		// empty, the geo_location_info_exception text is returned, so the result is never empty.
		while(tryCount++ < maxTryCount) {
			String detectedLocationInfo =  geocodeOnce(geocoder, x, y); 
			if(detectedLocationInfo != null) {
				positionInfo.append( detectedLocationInfo );
				break;
			}
		}
		
		if(positionInfo.length() == 0) {
			positionInfo.append(context.getString(R.string.geo_location_info_exception));
		}
		
		return positionInfo.toString();
    }
    
    /**
     * @see #reverseGeocode
     * @param geocoder geocoder实例
     * @param x 经度
     * @param y 纬度
     * @return 地址详细信息
     * */
	private String geocodeOnce(Geocoder geocoder, float x, float y) {
		int i=0;
		
		StringBuffer sb = new StringBuffer();
		List<Address> addressList = null;
		
		try {
			// Geocoder takes latitude first, so y goes before x, and at most one address is
			// requested.
			addressList = geocoder.getFromLocation(y, x, 1/*maxResults*/);
		} catch (IOException e) {
			LbsLog.logError(getClass().getSimpleName(), e);
			return null;
		}
		
		while (addressList != null && i < addressList.size()) {
			
			Address address = addressList.get(i);
			String adminArea = address.getAddressLine(1);
			String street = address.getThoroughfare();
			
			// Either part may be missing; a missing one adds nothing.
			if(adminArea != null)
				sb.append(adminArea);
			if(street != null)
				sb.append(street);
			i++;
		}
		
		return sb.toString();
	}
	
	/**
	 * 获取到新的地理位置后重新存储该位置并通知各订阅它的组件刷新
	 * @param location 新的地理位置
	 * */
	private void handleLocation(Location location) {
		
		if(location == null) {
			return;
		}
	
		if (isBetterLocation(location, lastLocation)) {
			double lon = location.getLongitude();
			double lat = location.getLatitude();
			
			GeoLatLng oldCenter = new GeoLatLng(lat, lon);
			GeoLatLng newCenter = null;
			
			try {
				// If the offset lookup throws, newCenter stays null and the raw fix coordinates
				// are used.
				newCenter = OffsetCorrector.applyOffset(oldCenter);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if(newCenter != null) {
				lon = newCenter.lng();
				lat = newCenter.lat();
			}
			
	    	// The position is saved even when reverseGeocode later returns null.
	    	PreferenceStore.saveFloat(context, "lon", (float)lon);
	    	PreferenceStore.saveFloat(context, "lat", (float)lat);
			
			String locationInfo = reverseGeocode((float)lon, (float)lat);
			
			if(locationInfo != null) {
				PreferenceStore.saveString(context, "locationInfo", locationInfo);
				LocationInfoNotifier.getInstance().notifyLocationInfo(locationInfo);
		        // The fix becomes the comparison base only once an address text has been saved and
		        // sent.
		        this.lastLocation = location;
		        this.hasValidLocation = true;
			}
		}			
	}
	
	/**
	 * 判断是否一个更好的定位
	 * @return 是否一个更好的定位
	 * */
	private boolean isBetterLocation(Location newLocation,
			Location curBestLocation) {

		// Fix times are in milliseconds, so this is 180000.
		final int THREE_MINUTES = 1000 * 60 * 3;
		
		if (curBestLocation == null) {
			return true;
		}
		
		long timeDelta = newLocation.getTime() - curBestLocation.getTime();
		
		boolean isSignificantlyNewer = 	timeDelta > 	THREE_MINUTES;
		boolean isSignificantlyOlder = 	timeDelta < -	THREE_MINUTES;
		boolean isNewer = 				timeDelta > 	0;
		
		// A fix 200000 ms newer wins outright and one 200000 ms older loses, whatever their
		// accuracy.
		if (isSignificantlyNewer) {
			return true;
		} else if (isSignificantlyOlder) {
			return false;
		}

		// Accuracy is a radius in meters, so smaller is better. The int cast drops fractions, so a
		// difference below 1 counts as equal.
		int accuracyDelta = (int) (newLocation.getAccuracy() - curBestLocation
				.getAccuracy());
		
		boolean isLessAccurate = 		accuracyDelta > 	0;
		boolean isMoreAccurate = 		accuracyDelta < 	0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		
		boolean isFromSameProvider = 	equalsNullable(
												newLocation.getProvider(),
												curBestLocation.getProvider()
										);
		
		// Suppose a new fix is 60 s newer with accuracy 250 against an old 30: the delta of 220 is
		// more than 200 worse, so it is rejected even from the same provider. With accuracy 150
		// (delta 120) from the same provider, it is accepted.
		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			return true;
		}
		
		return false;
	}

	private boolean equalsNullable(String one, String two) {
		// Two null providers count as the same provider.
		if(one == null) {
			return two == null;
		} else {
			return one.equals(two);
		}
	}
	
	/**
	 * @return 是否获取到一个较佳的定位
	 * */
	public boolean hasValidLocation() {
		// Becomes true after the first accepted fix and is never set back to false.
		return this.hasValidLocation;
	}

	/**
	 * 实现LocationListener接口，处理定位到了一个新位置时的动作
	 * */
	public void onLocationChanged(Location location) {
		handleLocation(location);
	}

	/**
	 * 实现LocationListener接口，处理定位提供者被禁用时的动作
	 * */
	public void onProviderDisabled(String provider) {
	}

	/**
	 * 实现LocationListener接口，处理定位提供者可用时的动作
	 * */
	public void onProviderEnabled(String provider) {
	}

	/**
	 * 实现LocationListener接口，处理定位状态发生改变时的动作
	 * */
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
