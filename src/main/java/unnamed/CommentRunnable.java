package unnamed;

import android.os.Bundle;

import com.eltevan.activity.CommentActivity;
import com.eltevan.util.MyJavaScriptInterface;

public class CommentRunnable implements Runnable {
  final MyJavaScriptInterface owner;
  final String bid;

  public CommentRunnable(MyJavaScriptInterface owner, String bid) {
    this.owner = owner;
    this.bid = bid;
  }

  @Override
  public void run() {
    // Does nothing when the interface has no activity.
    if (MyJavaScriptInterface.getActivity(owner) != null) {
      String gid = PreferenceStore.getString(MyJavaScriptInterface.getActivity(owner).getApplicationContext(), "gid", null);
      // A missing gid preference is the not-logged-in case; LoginSaveRunnable is what writes it.
      if (gid == null) {// 没登录
        //保存返回信息
        AppUtils.saveNextUrl(UrlUtils.buildUrl("ccap://" + CommentActivity.class.getName(),
            -1, new String[] { "bid" }, new String[] { bid }), 1200, MyJavaScriptInterface.getActivity(owner),
            new NoOpResultCallback());
        AppUtils.openLoginPage(MyJavaScriptInterface.getActivity(owner));
      } else {
        Bundle bundle = new Bundle();
        bundle.putString("bid", bid);
        CommentActivity.launch(MyJavaScriptInterface.getActivity(owner), bundle);
      }
    }
  }
}
