/*
 * Starts MyBrowser's loading animation just before each draw pass; returning true lets the draw go
 * ahead.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.eltevan.widget.MyBrowser;

public class BrowserPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{

	final MyBrowser browser;

	public BrowserPreDrawListener(MyBrowser browser)
	{
		super();
		this.browser = browser;
	}

	public boolean onPreDraw()
	{
		MyBrowser.getLoadingAnimation(browser).start();
		return true;
	}
}
