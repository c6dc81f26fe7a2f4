/*
 * Handles the OK button of the no-network dialog by ending the app through AppUtils.exitApp with
 * the stored context.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 网络不可用提示对话框确定按钮处理侦听器
 * */
final class NoNetworkOkListener implements DialogInterface.OnClickListener {

    final Context context;

    NoNetworkOkListener(Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialoginterface, int i) {

		AppUtils.exitApp(context);

    }
}
