/*
 * Requests location updates from the application's chosen provider with a minimum distance set at
 * construction. It falls back to the network provider when none is set.
 */
package unnamed;

import android.location.LocationManager;

import com.eltevan.R;
import com.eltevan.app.MyApplication;

public class LocationRequestTask implements Runnable
{
    final int minDistance;
    final MyApplication app;
    
    public LocationRequestTask(MyApplication application, int distanceM)
    {
        app = application;
        minDistance = distanceM;
    }
    
    @Override
    public void run()
    {
        String provider = app.getProvider();
        
        // When no provider is chosen, it saves the geo_provider_disabled text under "locationInfo"
        // and still requests updates from the network provider.
        if (provider == null)
        {
            provider = LocationManager.NETWORK_PROVIDER;
            final String info = app.getString(R.string.geo_provider_disabled);
            PreferenceStore.saveString(app.getApplicationContext(), "locationInfo", info);
        }
        
        // 180000 ms is a three-minute minimum interval between updates.
        app.requestLocation(provider, 180000L, minDistance);
        app.getLocationManager().removeUpdates(app.getLocationHelper());
    }
}
