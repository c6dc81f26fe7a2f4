package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.eltevan.R;

/**
 * 资源地址的工具集
 * */
public class UrlUtils {
	
    /** 
     * 获外网地址相应的局域网地址 
     */
    public static String toIntranetUrl(String url){ 
    	
    	StringBuffer sb = new StringBuffer();
    	
    	sb.append("http://");
    	
    	StringBuffer urlBuf = new StringBuffer(url);
    	urlBuf.delete(0, "http://".length());
    	urlBuf.delete(0, urlBuf.indexOf("/"));
    	
    	sb.append("10.0.0.172");
        sb.append(urlBuf);

    	return sb.toString();
    } 
    
	/**
	 * 获得图片的下载地址(详细图片)
	 * */
	public static String getImageUrl(String resourceId, int position, Context context) {
		StringBuffer sb = new StringBuffer();
		// For resource r1 at position 2, the file name is r1_2_.jpg.
		sb.append("http://portal.example/3g/img3/")
		.append(resourceId)
		.append("_")
		.append(position).append("_")
		.append(".jpg");
		
		return sb.toString();
	}
	
	/**
	 * 轻型(缩略视景)多媒体的下载地址
	 * 如缩略图等
	 * */
	public static String getThumbnailUrl(String resourceId, Context ctx) {
		if(resourceId == null)
			return null;
		
		// The row image width resource is in pixels and truncated to int, so a 96-pixel width
		// gives resourceId_96_.gif.
		int width = (int) ctx.getApplicationContext().getResources().getDimension(R.dimen.listview_row_image_width);
		String netType = NetworkUtil.getNetworkType(ctx);
		
		String site;
		
		// On cmwap, the base address goes through toIntranetUrl.
		if(netType.equals("cmwap")) {
			String url = "http://portal.example/3g/img/";  
			site = UrlUtils.toIntranetUrl(url);
		} else {
			site = "http://portal.example/3g/img/";    

		}
		
		StringBuffer sb = new StringBuffer();
	    sb.append(site);
		sb.append(resourceId);	
		sb.append("_");
		sb.append(width);
		sb.append("_");
		sb.append(".gif");
				
		return sb.toString();
	}
	
	/**
	 * 获取图片Logo下载地址
	 * */
	public static String getLogoUrl(String togoId, Context context) {
		return new StringBuffer()
		.append("http://portal.example/3g/img4/")
		.append(togoId)
		.append("_")
		.append((int)context.getResources().getDimension(R.dimen.topic_logo_width))
		.append("_")
		.append(".jpg")
		.toString()
		;
		
	}
	
	/**
	 * 获得网址的网络协议部分(含"://")
	 * */
	public static String getSchemeAndHost(String url){
		if(url == null || url.trim().length() == 0)
			return null;
		
		int index = url.indexOf("://") + 3;
		
		return url.substring(0, index);
	}
	
	/**
	 * 从URL中解析出Activity类名
	 * @param activityUrl Android系统Activity的URL引用
	 * 
	 * @return 对应的Activity的类名
	 * */
	public static String getActivityClassName(String activityUrl) {
		
		if(activityUrl == null || activityUrl.trim().length() == 0)
			return null;
		
		String schemeHost = getSchemeAndHost(activityUrl);
		
	    int start = schemeHost.length();
	    int index = activityUrl.indexOf("$");
	    
	    if(index > 0) {
	        return activityUrl.substring(start, index);
	    } else {
	    	index = activityUrl.indexOf("?");
	    	
	    	if(index > 0)
	    		return activityUrl.substring(start, index);
	    	else 
	    		return activityUrl.substring(start);
	    }
	    
	}

	/**
	 * 从URL中解析返回对应的Activity的参数
	 * */
	public static Bundle parseQueryBundle(String activityUrl) {
		Bundle bundle = null;
		
		if(activityUrl == null || activityUrl.trim().length() == 0)
			return null;
		
		int index = activityUrl.indexOf("?");
		
		if(index > 0) {
			
			bundle = new Bundle();
			
			String queryString = activityUrl.substring(index+1);
		    
			// Pairs without = or with an empty key are skipped, values stay undecoded, and a
			// repeated key keeps its last value, so ?a=1&b&c=2 gives {a=1, c=2}. Input with no ?
			// returns null.
			String[] keys = queryString.split("&");
		    
			for(int j=0; j<keys.length; j++) {
		    	String s = keys[j];
		    	index = s.indexOf("=");
		    	if(index > 0) {
		    		String key = s.substring(0, index);
		    		String value = s.substring(index + 1);
		    		
		    		bundle.putString(key, value);
		    	}
		    }
		}
		
		return bundle;
	}
	
	/**
	 * 解析页签编号
	 * @param activityUrl Android系统Activity的URL引用
	 * 
	 * @return 页签编号，URL为空时返回0，无页签时返回-1
	 * */
	public static int parseTabId(String activityUrl) {
		
		// Empty input gives 0, not -1, so callers cannot treat the two results alike.
		if(activityUrl == null || activityUrl.trim().length() == 0)
			return 0;
		
		int start = 0;
		int index = activityUrl.indexOf("$");
		
		if(index > 0) {
			start = index + 1;
			index = activityUrl.indexOf("?");
			
			String tabIdString = null;
			
			if(index > 0)
				tabIdString = activityUrl.substring(start, index);
			else
				tabIdString = activityUrl.substring(start);
			
			// The text between $ and ? must be a whole number; anything else makes parseInt throw
			// NumberFormatException to the caller.
			return Integer.parseInt(tabIdString);
		} else {
			return -1;
		}
		
	}

	public static String buildUrl(String prefix, int tabId,
			String[] keysParam, String[] valsParam) {
		if(prefix == null) 
			return null;
		
		StringBuffer sb = new StringBuffer();
		sb.append(prefix);
		
		if(tabId != -1) {
			sb.append("$");
			sb.append(tabId);
		}

		// Parameters are added only when both arrays are non-empty and of equal length, otherwise
		// the query is left out entirely. The trailing & is removed, so buildUrl("p", 3, {a,b},
		// {1,2}) gives p$3?a=1&b=2, and values are not encoded.
		if(keysParam != null && valsParam != null 
				&& keysParam.length > 0 && valsParam.length == keysParam.length)
		{
			sb.append("?");
			
			for(int i=0; i<keysParam.length; i++) {
				sb.append(keysParam[i]);
				sb.append("=");
				sb.append(valsParam[i]);
				sb.append("&");
			}
			
			sb.deleteCharAt(sb.length()-1);
		}

		return sb.toString();
	}
	
}
