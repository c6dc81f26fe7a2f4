/*
 * Saves the login id, user name and mobile into preferences. The gid key is what the other
 * runnables check to treat the user as logged in. It then drops the last page from the history
 * stack and finishes the activity.
 */
package unnamed;

import com.eltevan.util.MyJavaScriptInterface;

public class LoginSaveRunnable implements Runnable {
  final MyJavaScriptInterface owner;
  final String gid;
  final String username;
  final String mobile;

  public LoginSaveRunnable(MyJavaScriptInterface owner, String gid, String username, String mobile) {
    this.owner = owner;
    this.gid = gid;
    this.username = username;
    this.mobile = mobile;
  }

  @Override
  public void run() {
    PreferenceStore.saveString(MyJavaScriptInterface.getActivity(owner).getApplicationContext(), "gid", gid);
    PreferenceStore.saveString(MyJavaScriptInterface.getActivity(owner).getApplicationContext(), "username", username);
    PreferenceStore.saveString(MyJavaScriptInterface.getActivity(owner).getApplicationContext(), "mobile", mobile);
    PageHistoryStack.removeLastPage(MyJavaScriptInterface.getActivity(owner));
    MyJavaScriptInterface.getActivity(owner).finish();
  }
}
