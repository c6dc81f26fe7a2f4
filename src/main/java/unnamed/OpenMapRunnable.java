/*
 * Opens the map screen with a title and coordinates passed as Bundle extras; nothing happens when
 * there is no activity.
 */
package unnamed;

import android.os.Bundle;

import com.eltevan.activity.MyMapActivity;
import com.eltevan.util.MyJavaScriptInterface;

public class OpenMapRunnable implements Runnable {
  final MyJavaScriptInterface owner;
  final String title;
  final String lon;
  final String lat;

  public OpenMapRunnable(MyJavaScriptInterface owner, String title, String lon, String lat) {
    this.owner = owner;
    this.title = title;
    this.lon = lon;
    this.lat = lat;
  }

  @Override
  public void run() {
    if (MyJavaScriptInterface.getActivity(owner) != null) {
      Bundle bundle = new Bundle();
      bundle.putString("title", title);
      // Coordinates arrive as strings and are parsed to float. A non-numeric value throws
      // NumberFormatException, and the map screen is not opened.
      bundle.putFloat("lon", Float.valueOf(lon));
      bundle.putFloat("lat", Float.valueOf(lat));
      MyMapActivity.start(MyJavaScriptInterface.getActivity(owner), bundle);
    }
  }
}
