/*
 * Drives the app's WebViews under Robolectric, where loadUrl only records the URL. show fetches
 * that URL over HTTP through Host's proxy, pushes it to history and calls the WebViewClient and
 * WebChromeClient in a page load's order. follow and logIn load a new URL and then show it, so
 * every helper that changes the page returns that page's HTML. call finds a bridge call in that
 * HTML and invokes the matching method on the object registered as android. The tab helpers switch
 * a group's TabHost, so the channel activity and its WebView exist before use.
 */
package com.eltevan.testutil;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TabHost;

import com.eltevan.R;
import com.eltevan.activity.MainActivity;

import unnamed.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for web views under Robolectric, where a WebView loads nothing: shows a channel
 * as MainActivity's current tab, fetches the page a WebView
 * last loaded from the stand-in and tells the view's clients as a WebView does, and makes the page's
 * calls of the bridge "android" on the object the app registered.
 */
public class Web {

	/** Starts MainActivity's tab i as its current activity. */
	public static Activity tab(MainActivity main, int i) throws Exception {
		// Indexes into MainActivity.tabClassNames; the class name is also the tab's tag.
		return tab(main, Class.forName(MainActivity.tabClassNames[i]).asSubclass(Activity.class));
	}

	/** Switches the group's TabHost to the tab of that activity (each tag is its class name) and returns it. */
	public static <T extends Activity> T tab(ActivityGroup group, Class<T> type) {
		// MainActivity's layout uses the id tabhost, and other groups use tabHost.
		TabHost host = (TabHost) group.findViewById(group instanceof MainActivity ? R.id.tabhost : R.id.tabHost);
		host.setCurrentTabByTag(type.getName());
		// Idling lets the tab switch start and resume the tab activity before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return type.cast(group.getLocalActivityManager().getCurrentActivity());
	}

	public static WebView view(Activity activity) {
		return (WebView) activity.findViewById(R.id.webview_common);
	}

	/** Shows the URL the view last loaded: onPageStarted, onReceivedTitle, onPageFinished. Returns the page. */
	public static String show(WebView view) throws Exception {
		String url = shadowOf(view).getLastLoadedUrl();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Sends the view's user agent so the server answers as it does to the app's web view.
		c.setRequestProperty("User-Agent", view.getSettings().getUserAgentString());
		String html = read(c);
		// The URL goes into history before the callbacks run, so back navigation later finds it.
		shadowOf(view).pushEntryToHistory(url);
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
		// The title is the first <title> with its entities unescaped; a page without one reports
		// its URL instead.
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, title.find() ? unescape(title.group(1)) : url);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		return html;
	}

	/** Follows the page's first link whose address contains part. Returns the new page. */
	public static String follow(WebView view, String html, String part) throws Exception {
		// Matches the first double-quoted href that contains part anywhere; part is quoted so that
		// characters such as ? or . match literally.
		Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"").matcher(html);
		if (!m.find())
			throw new AssertionError("no link to " + part);
		// Relative links resolve against the current URL, and unescape turns &amp; in the href
		// into &.
		view.loadUrl(new URL(new URL(shadowOf(view).getLastLoadedUrl()), unescape(m.group(1))).toString());
		return show(view);
	}

	/** Submits the login form of the page the view shows; the view then loads where the portal redirects to. */
	public static String logIn(WebView view, String mobile, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the Location header can be read here and handed to the
		// view.
		c.setInstanceFollowRedirects(false);
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		// The password is URL-encoded; the mobile number is sent as given.
		out.write(("mobile=" + mobile + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
		out.close();
		String location = c.getHeaderField("Location");
		// The body is read and its stream closed, even though only the header is used.
		read(c);
		if (location == null)
			throw new AssertionError("login refused");
		view.loadUrl(location);
		return show(view);
	}

	/** Logs in the app's way: its login page, the portal's form, the redirect seen by the page's browser. */
	public static void logIn(Activity from, String mobile, String password) throws Exception {
		// openLoginPage starts an activity; next builds it, and show fetches the login form that
		// logIn then posts.
		AppUtils.openLoginPage(from);
		WebView view = view(Launch.next());
		show(view);
		logIn(view, mobile, password);
	}

	/** Makes the page's first call of the bridge method, with the page's arguments. */
	public static void call(WebView view, String html, String method) throws Exception {
		// The HTML is unescaped first, so calls written inside attributes with &#39; still match;
		// the argument list ends at the first ')'.
		Matcher m = Pattern.compile("android\\." + method + "\\(([^)]*)\\)").matcher(unescape(html));
		if (!m.find())
			throw new AssertionError("the page does not call " + method);
		List<String> args = new ArrayList<>();
		// Collects each single-quoted argument with backslash escapes undone, so 'a\'b' yields
		// a'b; arguments that are not quoted strings are dropped.
		for (Matcher a = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'").matcher(m.group(1)); a.find();)
			args.add(a.group(1).replaceAll("\\\\(.)", "$1"));
		Object bridge = shadowOf(view).getJavascriptInterface("android");
		// Uses the first public method with this name and as many parameters as there are
		// arguments; every argument is passed as a String.
		for (Method method1 : bridge.getClass().getMethods())
			if (method1.getName().equals(method) && method1.getParameterCount() == args.size()) {
				method1.invoke(bridge, args.toArray());
				return;
			}
		throw new AssertionError("the bridge has no " + method);
	}

	static String unescape(String s) {
		// &amp; is replaced last, so &amp;lt; becomes &lt; and not <.
		return s.replace("&#39;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&");
	}

	static String read(HttpURLConnection c) throws Exception {
		// Codes of 400 and above are read from the error stream, so a failed page still returns
		// its body.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		in.close();
		return bytes.toString("UTF-8");
	}
}
