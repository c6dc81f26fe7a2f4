/*
 * Runnable that carries a URL from JavaScript and, when run, hands it to AppUtils.openUrl with the
 * activity taken from the interface; since it starts activities, whoever schedules it should post
 * it to the UI thread.
 */
package unnamed;

import com.eltevan.util.MyJavaScriptInterface;

/**
 * 在UI线程中打开由JavaScript传入的URL
 * */
public class JsInvokeTask implements Runnable {
	
	/**
	 * JavaScript接口
	 * */
	final MyJavaScriptInterface jsInterface;
	/**
	 * 需要打开的URL
	 * */
	final String url;

	/**
	 * @param jsInterface JavaScript接口
	 * @param url 要打开的URL
	 * */
	public JsInvokeTask(MyJavaScriptInterface jsInterface, String url) {
		this.jsInterface = jsInterface;
		this.url = url;
	}

	/**
	 * URL本身已经表示了要执行的操作
	 * */
	public void run() {
		AppUtils.openUrl(url, MyJavaScriptInterface.getActivity(jsInterface));
	}

}
