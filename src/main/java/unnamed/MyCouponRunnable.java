package unnamed;

import com.eltevan.activity.MyCouponActivity;
import com.eltevan.util.MyJavaScriptInterface;

public class MyCouponRunnable implements Runnable {
  final MyJavaScriptInterface owner;

  public MyCouponRunnable(MyJavaScriptInterface owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (MyJavaScriptInterface.getActivity(owner) != null) {
      String gid = PreferenceStore.getString(MyJavaScriptInterface.getActivity(owner).getApplicationContext(),
          "gid", null);
      if (gid == null) {// 没登录
        //保存返回信息
        AppUtils.saveNextUrl(UrlUtils.buildUrl("ccap://" + MyCouponActivity.class.getName(),
            -1, null, null), 1200, MyJavaScriptInterface.getActivity(owner),
            new NoOpResultCallback());
        AppUtils.openLoginPage(MyJavaScriptInterface.getActivity(owner));
      } else {
        MyCouponActivity.start(MyJavaScriptInterface.getActivity(owner), null);
      }
    }
  }
}
