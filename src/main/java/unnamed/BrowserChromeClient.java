/*
 * When the WebView reports a title, the title becomes MyBrowser's current title and is pushed with
 * the URL onto the page history stack. The browser is then told about the current page and the
 * page beneath it, which is the back target.
 */
package unnamed;

import android.webkit.WebView;

import com.eltevan.widget.MyBrowser;

public class BrowserChromeClient extends ConfirmChromeClient
{

	final MyBrowser browser;

	public BrowserChromeClient(MyBrowser browser)
	{
		super();
		this.browser = browser;
	}

	public void onReceivedTitle(WebView webView, String title)
	{
		super.onReceivedTitle(webView, title);
		MyBrowser.setCurrentTitle(browser, title);
		String url = webView.getUrl();
		PageHistoryStack.pushPageWithTitle(MyBrowser.getActivity(browser), MyBrowser.getCurrentTitle(browser), url);
		// The push above must run first, so the entry below the top is the page before this one.
		PageHistory pageRecord = PageHistoryStack.getPageBelowTop(MyBrowser.getActivity(browser));
		String pageTitle = pageRecord.getPageTitle();
		MyBrowser.setBackTitle(browser, pageTitle);
		String pageUrl = pageRecord.getPageUrl();
		browser.onPageChanged(MyBrowser.getCurrentTitle(browser), url, MyBrowser.getBackTitle(browser), pageUrl);
	}
}
