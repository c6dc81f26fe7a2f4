/*
 * Handles the OK button of the quit dialog by clearing location data and page history and ending
 * the process through AppUtils.exitApp.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 退出信息对话框的确定侦听器
 * */
final class QuitDialogOkListener implements DialogInterface.OnClickListener {

    final Context context;

    QuitDialogOkListener(Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialoginterface, int i) {

       AppUtils.exitApp(context);

    }

}
