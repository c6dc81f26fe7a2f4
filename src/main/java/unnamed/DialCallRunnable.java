/*
 * Opens the phone dialer with the given number filled in; ACTION_DIAL leaves placing the call to
 * the user.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.eltevan.util.MyJavaScriptInterface;

public class DialCallRunnable implements Runnable {
  final MyJavaScriptInterface owner;
  final String phone;

  public DialCallRunnable(MyJavaScriptInterface owner, String phone) {
    this.owner = owner;
    this.phone = phone;
  }

  @Override
  public void run() {
    Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
    MyJavaScriptInterface.getActivity(owner).startActivity(phoneIntent);
  }
}
