/*
 * Dispatches taps on the more channel's menu by row position: city picker, configure page,
 * account, suggestion dialog, help, SMS sharing, version check, and a web page for row 7. Other
 * positions are ignored, so the case order must match the list's rows.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eltevan.activity.ConfigureActivity;
import com.eltevan.activity.MoreChannelActivity;
import com.eltevan.activity.WebViewActivity;

public class MoreItemClickListener implements AdapterView.OnItemClickListener {

    final MoreChannelActivity moreChannelActivity;

    public MoreItemClickListener(MoreChannelActivity moreChannelActivity) {
        this.moreChannelActivity = moreChannelActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
        case 0:
            CityPicker.showCityPicker(moreChannelActivity);
            break;
        case 1:
            ConfigureActivity.launch(moreChannelActivity);
            break;
        case 2:
            MoreChannelActivity.openAccountFor(moreChannelActivity);
            break;
        case 3:
            MoreChannelActivity.showSuggestDialogFor(moreChannelActivity);
            break;
        case 4:
            MoreChannelActivity.openHelpFor(moreChannelActivity);
            break;
        case 5:
            MoreChannelActivity.shareBySmsFor(moreChannelActivity);
            break;
        case 6:
            // The updater is fetched from the activity, and the activity is passed to it as the
            // context for the check.
            MoreChannelActivity.getUpdater(moreChannelActivity).checkVersion(moreChannelActivity);
            break;
        case 7:
            // The page opens in WebViewActivity, with its address passed under the destUrl key.
            Bundle bundle = new Bundle();
            bundle.putString("destUrl",
                    "http://portal.example/3g/lbs/version.jsp");
            WebViewActivity.start(moreChannelActivity, bundle);
            break;
        }
    }
}
