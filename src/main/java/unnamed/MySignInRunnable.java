package unnamed;

import com.eltevan.activity.MySignInActivity;
import com.eltevan.util.MyJavaScriptInterface;

public class MySignInRunnable implements Runnable {
  final MyJavaScriptInterface owner;

  public MySignInRunnable(MyJavaScriptInterface owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (MyJavaScriptInterface.getActivity(owner) != null) {
      String gid = PreferenceStore.getString(MyJavaScriptInterface.getActivity(owner)
          .getApplicationContext(), "gid", null);
      // A missing gid preference is the not-logged-in case.
      if (gid == null) {
        //保存返回信息
        AppUtils.saveNextUrl(UrlUtils.buildUrl("ccap://" + MySignInActivity.class.getName(),
            -1, null, null), 1200, MyJavaScriptInterface.getActivity(owner),
            new NoOpResultCallback());
        AppUtils.openLoginPage(MyJavaScriptInterface.getActivity(owner));
      } else {
        MySignInActivity.start(MyJavaScriptInterface.getActivity(owner), null);
      }
    }
  }
}
