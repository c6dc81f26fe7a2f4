/*
 * Classifies the active connection and opens HTTP connections to match. getNetworkType reduces the
 * active network to one of notFound, wifi, mobile, cmnet, cmwap or unknow. openConnection uses
 * that result to refuse when nothing is connected, to send cmwap traffic through
 * openWapConnection, and to use openPostConnection otherwise.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {

	public static String getNetworkType(Context context) {

		String netType = "notFound";

		ConnectivityManager connectionManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectionManager != null) {

			NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();

			if (networkInfo != null && networkInfo.isAvailable()) {

				String name = networkInfo.getTypeName();

				if (name.equalsIgnoreCase("wifi")) {
					netType = "wifi";
				} else if (name.equalsIgnoreCase("mobile")) {
					// For a mobile network, the extra info is compared case-insensitively: null
					// gives mobile and an unlisted value gives unknow.
					String proxyHost = networkInfo.getExtraInfo();
					
					if (proxyHost == null) {
						netType = "mobile";
					} else if (proxyHost.equalsIgnoreCase("cmnet")) {
						netType = "cmnet";
					} else if (proxyHost.equalsIgnoreCase("cmwap")) {
						netType = "cmwap";
					} else {
						netType = "unknow";
					}

				} else {
					netType = "unknow";
				}

			} else {
				netType = "notFound";
			}

		}

		return netType;
	} 

	private static HttpURLConnection openPostConnection(String destUrl)
			throws IOException {
		
		URL url;
		HttpURLConnection conn = null;

		url = new URL(destUrl);
		conn = (HttpURLConnection) url.openConnection();

		// POST with an octet-stream body, caching allowed, and 60-second connect and read
		// timeouts.
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(true);
		conn.setConnectTimeout(60000);
		conn.setReadTimeout(60000);

		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/octet-stream");

		return conn;

	}

	public static HttpURLConnection openConnection(String destUrl, Context ctx)
			throws IOException {
		
		HttpURLConnection conn;

		String netType = getNetworkType(ctx);

		// Returns null when no usable network exists, so callers must check; otherwise the
		// connection is created but not yet connected.
		if (netType.equals("notFound"))
			return null;

		if (netType.equals("cmwap")) {
			conn = openWapConnection(destUrl);
		} else {
			conn = openPostConnection(destUrl);
		}

		return conn;
	}

	/**
	 * 通过WAP网关代理打开连接，真实主机通过X-Online-Host指定
	 * */
	private static HttpURLConnection openWapConnection(String destUrl)
			throws IOException {
		
		// The URL is rewritten by toIntranetUrl and the real host goes in the X-Online-Host
		// header; no request method or timeouts are set on this path.
		String intranetUrl = UrlUtils.toIntranetUrl(destUrl);
		URL url = new URL(intranetUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		conn.setDoOutput(true);
		conn.setDoInput(true);

		conn.setRequestProperty("X-Online-Host", "gateway.example");
		conn.setRequestProperty("Content-Type", "application/octet-stream");

		return conn;

	}

}
