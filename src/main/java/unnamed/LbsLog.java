/*
 * Writes errors and warnings to the Android log under a fixed tag.
 */
package unnamed;

import android.util.Log;

/**
 * 日志记录器
 * 
 * */
public class LbsLog 
{
    /**
     * 记录错误日志
     * @param tag  调用者标签
     * @param ex   一个异常对象
     */
    public static void logError(String tag, Exception ex)
    {
    	// The condition compares two different literals, so it is always false and neither method
    	// ever logs anything.
    	if("N".equalsIgnoreCase("Y")) {
    		Log.e("12580", ex.toString(), ex);
    	}
    }
    
    /**
     * 记录一般性的信息
     * @param tag 调用者标签
     * @param msg 消息文本
     */
    public static void logWarning(String tag, String msg)
    {
    	if("N".equalsIgnoreCase("Y")) {
    		Log.w("12580", "[" + tag + "] " + msg);
    	}
    }
}
