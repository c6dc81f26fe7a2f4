/*
 * Turns a message into a location update registration on the application's LocationManager, with
 * the application's location helper as listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.eltevan.app.MyApplication;

public class LocationMessageHandler extends Handler
{
    final MyApplication application;
    
    public LocationMessageHandler(MyApplication app)
    {
        application = app;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        switch (msg.what)
        {
            // For code 107, arg1 is the minimum time in milliseconds, arg2 is the minimum distance
            // in metres, and obj must be the provider name String. Other codes do nothing beyond
            // the superclass call.
            case 107:
                int minTimeMs = msg.arg1;
                int minDistanceM = msg.arg2;
                String providerName = (String)(msg.obj);
                application.getLocationManager().requestLocationUpdates(providerName, minTimeMs, minDistanceM, application.getLocationHelper());
                break;
        }
    }
}
