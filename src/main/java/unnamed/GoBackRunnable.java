/*
 * Steps the web view back one page when it has history, then opens the login page in every case,
 * even when there is no web view.
 */
package unnamed;

import com.eltevan.util.MyJavaScriptInterface;

public class GoBackRunnable implements Runnable {
  final MyJavaScriptInterface owner;

  public GoBackRunnable(MyJavaScriptInterface owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (MyJavaScriptInterface.getWebView(owner) != null) {
      if (MyJavaScriptInterface.getWebView(owner).canGoBack()) {
        MyJavaScriptInterface.getWebView(owner).goBack();
      }
    }
    AppUtils.openLoginPage(MyJavaScriptInterface.getActivity(owner));
  }
}
