/*
 * Shows the sys_error toast from a background thread. It prepares a Looper first so the Toast can
 * be created off the main thread.
 */
package unnamed;

import android.os.Looper;
import android.widget.Toast;

import com.eltevan.R;

class ErrorToastTask implements Runnable
{
    final CrashHandler crashHandler;
    
    ErrorToastTask(CrashHandler handler)
    {
        crashHandler = handler;
    }
    
    @Override
    public void run()
    {
        Looper.prepare();
        Toast.makeText(crashHandler.context, R.string.sys_error, Toast.LENGTH_LONG).show();
        // loop blocks and keeps this thread alive so that the toast can be displayed.
        Looper.loop();
    }
}
