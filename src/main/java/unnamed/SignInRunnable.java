package unnamed;

import android.os.Bundle;

import com.eltevan.activity.SignInActivity;
import com.eltevan.util.MyJavaScriptInterface;

public class SignInRunnable implements Runnable {
  final MyJavaScriptInterface owner;
  final String storeId;

  public SignInRunnable(MyJavaScriptInterface owner, String storeId) {
    this.owner = owner;
    this.storeId = storeId;
  }

  @Override
  public void run() {
    if (MyJavaScriptInterface.getActivity(owner) != null) {
      String gid = PreferenceStore.getString(MyJavaScriptInterface.getActivity(owner).getApplicationContext(), "gid", null);
      if (gid == null) {// 没登录
        //保存返回信息
        AppUtils.saveNextUrl(UrlUtils.buildUrl("ccap://" + SignInActivity.class.getName(),
            -1, new String[]{"storeId"}, new String[]{storeId}),
            1200, MyJavaScriptInterface.getActivity(owner), new NoOpResultCallback());
        AppUtils.openLoginPage(MyJavaScriptInterface.getActivity(owner));
      } else {
        // Uses the same storeId key as the URL built for the logged-out case.
        Bundle bundle = new Bundle();
        bundle.putString("storeId", storeId);
        SignInActivity.start(MyJavaScriptInterface.getActivity(owner), bundle);
      }
    }
  }
}
