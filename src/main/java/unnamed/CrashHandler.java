/*
 * Handles uncaught exceptions for the app. On a crash it starts an error toast, then builds a
 * report from device and package details plus the stack traces, saves it as a private .err file,
 * and asks the service to process stored files. After that it stops MyService and starts a
 * delayed-exit thread. init must be called before any crash is handled, because context, service
 * and log are only set there.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.eltevan.app.MyService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 全局未捕获异常处理
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    /**
     * Single shared handler, created lazily by getInstance.
     */
    private static volatile CrashHandler instance; 
    
    /**
     * Package-private so that ErrorToastTask can read it to build its toast.
     */
    Context context; // application context
    private MyService service; // application service
    /**
     * Accumulates the report text. collectDeviceInfo and writeLogFile append to it, and init
     * replaces it with an empty buffer.
     */
    private StringBuffer log; // 用于记录所有日志信息
    
    private CrashHandler()
    {
    }
    
    /**
     * Creates the instance on first call and returns the same one afterwards. It does not call
     * init, so callers must do that separately.
     */
    public static CrashHandler getInstance()
    {
        if (instance == null)
        {
            instance = new CrashHandler();
        }
        
        return instance;
    }
    
    /**
     * Produces the device model, an underscore, the time string and ".err". The ".err" suffix is
     * what ErrorFileFilter accepts.
     */
    private String buildFileName(String time)
    {
        StringBuilder name = new StringBuilder();
        name.append(android.os.Build.MODEL).append("_").append(time);
        name.append(".err");
        
        return name.toString();
    }
    
    // 将应用常见信息添加到buffer中
    private void appendLine(StringBuffer buffer, String key, String value)
    {
        buffer.append(key).append(" : ");
        buffer.append(value).append("\n");
    }
    
    // 出错后收集异常信息、写入文件并交给服务处理
    private void reportException(Throwable ex)
    {
        collectDeviceInfo(context); // 收集应用信息
        writeLogFile(ex); // 写入异常日志文件
        uploadErrorFiles(context);
    }
    
    // 收集设备及应用信息
    private void collectDeviceInfo(Context ctx)
    {
        // 获取屏幕分辨率等信息
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi = null;
        
        try
        {
            pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LbsLog.logError(getClass().getSimpleName(), e);
        }
        
        String packageName = pi.packageName;
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        String sdkInt = android.os.Build.VERSION.RELEASE;
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Falls back to the literal "unknow" when no clientId is stored.
        String clientId = PreferenceStore.getString(ctx, "clientId", "unknow");
        String resolution = width + "x" + height;
        
        appendLine(log, "package", packageName);
        appendLine(log, "clientId", clientId);
        appendLine(log, "manufacturer", manufacturer);
        appendLine(log, "model", model);
        appendLine(log, "sdk", sdkInt);
        appendLine(log, "resolution", resolution);

        if (pi != null)
        {
            appendLine(log, "versionName", pi.versionName);
            appendLine(log, "versionCode", String.valueOf(pi.versionCode));
        }
    }
    
    private void writeLogFile(Throwable ex)
    {
        Writer writer = null;
        PrintWriter printWriter = null;
        FileOutputStream fos = null;
        
        try
        {
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            
            // 循环获取异常原因，使信息更完整
            while (cause != null)
            {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            
            String exInfo = writer.toString();
            log.append("----------------------------------");
            log.append("\n");
            log.append(exInfo);
            log.append("\n");
            
            // Timestamps are to the second. Because MODE_PRIVATE replaces an existing file, a
            // second report with the same name overwrites the earlier one.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String time = df.format(new Date());
            String fileName = buildFileName(time);
            
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(log.toString().getBytes());
        }
        catch (Exception e)
        {
            LbsLog.logError(getClass().getSimpleName(), e);
        }
        finally
        {
            // Each stream is closed on its own, so a failure closing one does not skip the others.
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            
            if (printWriter != null)
            {
                printWriter.close();
            }
            
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    // 开启新线程延时退出应用
    private void scheduleExit()
    {
        Runnable task = new DelayedExitTask(this);
        new Thread(task).start();
    }
    
    // 停止当前应用正在运行的服务
    private void stopAppService()
    {
        Intent intent = new Intent(context, MyService.class);
        context.stopService(intent);
    }
    
    /**
     * Delegates to the service passed to init. It is public, so it can also be called outside a
     * crash.
     */
    public void uploadErrorFiles(Context ctx)
    {
        service.readAllFiles(ctx);
    }
    
    /**
     * Must run before uncaughtException. It sets the context and service used by every step and
     * starts a fresh, empty report buffer.
     */
    public void init(Context ctx, MyService serv)
    {
        context = ctx;
        service = serv;
        log = new StringBuffer();
    }
    
    /**
     * Runs on a separate thread because ErrorToastTask prepares and loops its own Looper. That
     * would block the crashing thread if run inline.
     */
    protected void showErrorToast()
    {
        Runnable task = new ErrorToastTask(this);
        new Thread(task).start();
    }
    
    /**
     * The toast thread starts first, so the message can appear while the report is being collected
     * and written. The service is stopped before the exit thread is started.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        showErrorToast();
        reportException(ex);
        stopAppService();
        scheduleExit();
    }
}
