/*
 * Shows the located position's text and clears the location-failed flag. It then starts reloading
 * the nearby list unless a request is already running.
 */
package unnamed;

import com.eltevan.R;
import com.eltevan.activity.AroundActivity;

public class SearchResultRunnable implements Runnable {
  final AroundActivity activity;
  final String text;

  public SearchResultRunnable(AroundActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public void run() {
    AroundActivity.getPositionView(activity).setText(text);
    AroundActivity.setLocationFailed(activity, false);//位置搜索成功
    if (!AroundActivity.isRequesting(activity)) {//如果不是请求中,则开始请求
      activity.showListView();
      activity.resetList();
      AroundActivity.reloadPageOf(activity, activity.getString(R.string.coupon_by_around),
          R.string.cmd_http_exception_title);
      // Setting the flag makes later results skip the reload until something clears it.
      AroundActivity.setRequesting(activity, true);
    }
  }
}
