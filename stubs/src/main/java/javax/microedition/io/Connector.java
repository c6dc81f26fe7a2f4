// Stands in for the J2ME (CLDC) javax.microedition.io.Connector, absent on Android: opens http
// URLs as an HttpConnection over java.net.HttpURLConnection.
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Connector {

	/**
	 * Non-http schemes fail here with ClassCastException or MalformedURLException, whereas J2ME's
	 * Connector.open throws ConnectionNotFoundException for a protocol it cannot open.
	 */
	public static Connection open(String url) throws IOException {
		return new UrlConnection((HttpURLConnection) new URL(url).openConnection());
	}

	private static class UrlConnection implements HttpConnection {
		private final HttpURLConnection c;

		UrlConnection(HttpURLConnection c) {
			this.c = c;
		}

		public void setRequestMethod(String method) throws IOException {
			c.setRequestMethod(method);
		}

		public void setRequestProperty(String key, String value) {
			c.setRequestProperty(key, value);
		}

		public OutputStream openOutputStream() throws IOException {
			c.setDoOutput(true);
			return c.getOutputStream();
		}

		public InputStream openInputStream() throws IOException {
			return c.getInputStream();
		}

		public int getResponseCode() throws IOException {
			return c.getResponseCode();
		}

		public int getHeaderFieldInt(String name, int def) {
			return c.getHeaderFieldInt(name, def);
		}

		/**
		 * HttpURLConnection gives the status line as field 0, with no key; J2ME does not count it.
		 */
		private int index(int n) {
			return c.getHeaderFieldKey(0) == null && c.getHeaderField(0) != null ? n + 1 : n;
		}

		public String getHeaderFieldKey(int n) {
			return c.getHeaderFieldKey(index(n));
		}

		public String getHeaderField(int n) {
			return c.getHeaderField(index(n));
		}

		public String getHeaderField(String name) {
			return c.getHeaderField(name);
		}

		public void close() {
			c.disconnect();
		}
	}
}
