/*
 * Sleeps two seconds on whatever thread runs it, then ends the app by passing the CrashHandler's
 * context to AppUtils.exitApp.
 */
package unnamed;

/**
 * Waits 2000 ms before exiting, giving the error toast thread time to show.
 */
class DelayedExitTask implements Runnable
{
    final CrashHandler crashHandler;
    
    DelayedExitTask(CrashHandler handler)
    {
        crashHandler = handler;
    }
    
    @Override
    public void run()
    {
        try
        {
            Thread.sleep(2000L);
        }
        catch (InterruptedException e)
        {
            // An interrupted wait still exits immediately.
            LbsLog.logError(getClass().getSimpleName(), e);
        }
        
        // Outside the try, so neither outcome of the sleep can skip the exit.
        AppUtils.exitApp(crashHandler.context);
    }
}
