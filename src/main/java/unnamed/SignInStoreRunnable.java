/*
 * Opens the sign-in store screen with hdId as a Bundle extra, without checking for a saved login
 * id; nothing happens when there is no activity.
 */
package unnamed;

import android.os.Bundle;

import com.eltevan.activity.SignInActivityStoreActivity;
import com.eltevan.util.MyJavaScriptInterface;

public class SignInStoreRunnable implements Runnable {
  final MyJavaScriptInterface owner;
  final String hdId;

  public SignInStoreRunnable(MyJavaScriptInterface owner, String hdId) {
    this.owner = owner;
    this.hdId = hdId;
  }

  @Override
  public void run() {
    if (MyJavaScriptInterface.getActivity(owner) != null) {
      Bundle bundle = new Bundle();
      bundle.putString("hdId", hdId);
      SignInActivityStoreActivity.start(MyJavaScriptInterface.getActivity(owner), bundle);
    }
  }
}
