/*
 * Opens one of the user's area pages by row. Row 0 shows the user's coupons, while rows 1 and 2
 * open fixed member pages in WebViewActivity with the address under destUrl. Other rows do
 * nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eltevan.activity.MyAreaActivity;
import com.eltevan.activity.MyCouponActivity;
import com.eltevan.activity.WebViewActivity;

public class MyAreaItemClickListener implements AdapterView.OnItemClickListener {

    final MyAreaActivity myAreaActivity;

    public MyAreaItemClickListener(MyAreaActivity myAreaActivity) {
        this.myAreaActivity = myAreaActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (position) {
        // The braces give each case its own scope, so url and bundle can be declared again in the
        // later cases.
        case 0: {
            // A null bundle starts the coupon page with no extras.
            MyCouponActivity.start(myAreaActivity, null);
            break;
        }
        case 1: {
            String url = "http://portal.example/3g/lbs/member/bizcardFav.jsp"; // 我收藏的商家url
            Bundle bundle = new Bundle();
            bundle.putString("destUrl", url);
            WebViewActivity.start(myAreaActivity, bundle);
            break;
        }
        case 2: {
            String url = "http://portal.example/3g/lbs/member/bizcardUsed.jsp"; // 最近使用的商家url
            Bundle bundle = new Bundle();
            bundle.putString("destUrl", url);
            WebViewActivity.start(myAreaActivity, bundle);
            break;
        }
        }
    }

}
