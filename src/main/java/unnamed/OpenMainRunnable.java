/*
 * Starts the main screen and finishes the current activity, so back does not return to it; skipped
 * when there is no activity.
 */
package unnamed;

import com.eltevan.activity.MainActivity;
import com.eltevan.util.MyJavaScriptInterface;

public class OpenMainRunnable implements Runnable {
  final MyJavaScriptInterface owner;

  public OpenMainRunnable(MyJavaScriptInterface owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (MyJavaScriptInterface.getActivity(owner) != null) {
      MainActivity.start(MyJavaScriptInterface.getActivity(owner), null);
      MyJavaScriptInterface.getActivity(owner).finish();
    }
  }
}
