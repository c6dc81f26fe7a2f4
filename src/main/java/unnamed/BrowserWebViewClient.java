/*
 * Drives MyBrowser's loading indicator and back navigation from WebView page events. A page start
 * shows the indicator and passes the URL to the login handler. A finish hides the indicator and
 * reports the current and back pages. A load error shows its description in a long toast.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.eltevan.widget.MyBrowser;

public class BrowserWebViewClient extends WebViewClient
{

	final MyBrowser browser;

	public BrowserWebViewClient(MyBrowser browser)
	{
		super();
		this.browser = browser;
	}

	public void onPageFinished(WebView webView, String url)
	{
		super.onPageFinished(webView, url);
		MyBrowser.hideLoading(browser);
		// While the ready flag is set, the next finished page clears the WebView history and drops
		// the flag, so only that one finish clears it.
		if (MyBrowser.isReady(browser))
		{
			MyBrowser.setReady(browser, false);
			MyBrowser.getWebView(browser).clearHistory();
		}
		// The back title and URL come from the entry below the top of the history stack, as in the
		// chrome client's title handler.
		PageHistory pageRecord = PageHistoryStack.getPageBelowTop(MyBrowser.getActivity(browser));
		String pageTitle = pageRecord.getPageTitle();
		MyBrowser.setBackTitle(browser, pageTitle);
		String pageUrl = pageRecord.getPageUrl();
		browser.onPageChanged(MyBrowser.getCurrentTitle(browser), url, MyBrowser.getBackTitle(browser), pageUrl);
	}

	public void onPageStarted(WebView webView, String url, Bitmap favicon)
	{
		super.onPageStarted(webView, url, favicon);
		MyBrowser.showLoading(browser);
		MyBrowser.handleLogin(browser, url);
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		Toast.makeText(MyBrowser.getActivity(browser), description, Toast.LENGTH_LONG).show();
	}
}
