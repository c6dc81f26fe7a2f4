/*
 * Stands in for the portal's web pages (portal.example, lbs-portal.example, deals.example /3g/lbs/...)
 * that the app opens in its WebViews: minimal HTML computed from lbs.json and the server's state.
 * Pages call the app through the JavaScript bridge object "android".
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class Pages {

	/** The page at path, or null. The WebView's User-Agent starts with "clientId [cityId]". */
	static String page(Commands c, String path, Map<String, String> q, String ua) throws JSONException {
		synchronized (c) {
			String[] who = ua == null ? new String[0] : ua.split(" ");
			String clientId = who.length > 0 ? who[0] : null;
			String cityId = q.containsKey("cityId") ? q.get("cityId")
					: who.length > 1 && who[1].startsWith("[") ? who[1].replaceAll("[\\[\\]]", "") : null;
			if (c.find("cities", "id", cityId) == null)
				cityId = c.defaultCity().getString("id");
			JSONObject user = c.find("users", "gid", q.containsKey("gid") ? q.get("gid") : c.sessions.get(clientId));
			StringBuilder b = new StringBuilder();
			switch (path) {
			case "/3g/lbs/member/index.jsp": {
				if (user == null)
					return html("Member", link("http://portal.example/3g/lbs/login.jsp?clientId=" + StandInServer.enc(String.valueOf(clientId)), "Log in"));
				String next = c.takeNextUrl(clientId);
				b.append("<p>Welcome, ").append(esc(user.getString("nickname"))).append("</p>")
						.append(link("bizcardFav.jsp", "Favourite stores")).append(link("bizcardUsed.jsp", "Recently used stores"))
						.append(call("myCoupon()", "My coupons")).append(call("mySignIn()", "My sign-ins"));
				if (next != null)
					b.append("<script>android.openUrl('").append(js(next)).append("');</script>");
				return html("Member", b.toString());
			}
			case "/3g/lbs/member/bizcardFav.jsp":
			case "/3g/lbs/member/bizcardUsed.jsp": {
				if (user == null)
					return html("Stores", link("http://portal.example/3g/lbs/login.jsp?clientId=" + StandInServer.enc(String.valueOf(clientId)), "Log in"));
				Set<String> ids = new LinkedHashSet<>();
				if (path.endsWith("Fav.jsp")) {
					for (JSONObject f : Commands.list(user.getJSONArray("favorites")))
						ids.add(c.find("coupons", "id", f.getString("couponId")).getString("storeId"));
				} else {
					for (JSONObject si : Commands.newestFirst(c.signins))
						if (si.getString("gid").equals(user.getString("gid")))
							ids.add(si.getString("storeId"));
				}
				for (String id : ids)
					b.append(storeLink(c.find("stores", "id", id)));
				return html(path.endsWith("Fav.jsp") ? "Favourite stores" : "Recently used stores", b.toString());
			}
			case "/3g/lbs/member/prize.jsp": {
				JSONObject s = c.find("stores", "id", q.get("storeId"));
				if (s == null)
					return null;
				return html("Prize", "<p>" + s.getInt("points") + " points for signing in at " + esc(s.getString("name")) + "</p>"
						+ call("openMain()", "Back to the app"));
			}
			case "/3g/lbs/activity/index.jsp":
				for (JSONObject hd : c.list("activities"))
					if (hd.getString("cityId").equals(cityId))
						b.append(link("http://lbs-portal.example/3g/lbs/activity/activity.jsp?hdId=" + hd.get("id"), hd.getString("name")));
				return html("Activities", b.toString());
			case "/3g/lbs/activity/activity.jsp": {
				JSONObject hd = c.find("activities", "id", q.get("hdId"));
				if (hd == null)
					return null;
				b.append("<p>").append(esc(hd.getString("desc"))).append("</p><p>").append(esc(hd.getString("org"))).append("</p>");
				JSONArray ids = hd.getJSONArray("storeIds");
				for (int i = 0; i < ids.length(); i++)
					b.append(storeLink(c.find("stores", "id", ids.getString(i))));
				if (!hd.getBoolean("expired"))
					b.append(call("signInStore('" + hd.get("id") + "')", "Sign in at these stores"));
				return html(hd.getString("name"), b.append(call("goBack()", "Back")).toString());
			}
			case "/3g/lbs/information/index.jsp":
			case "/3g/lbs/tuangou/index.jsp": {
				Map<String, String> p = new HashMap<>();
				p.put("type", path.contains("tuangou") ? "1" : "2");
				for (JSONObject r : c.coupons(p, cityId))
					b.append(link("http://lbs-portal.example/3g/lbs/coupon/bizcardDetail.jsp?csid=" + r.get("storeId"),
							r.getString("couponName") + " - " + r.getString("storeName")));
				return html(path.contains("tuangou") ? "Group buys" : "What's new", b.toString());
			}
			case "/3g/lbs/coupon/bizcardDetail.jsp": {
				JSONObject s = c.store(q.get("csid")); // coupon lists link by bizcardId
				if (s == null)
					return null;
				b.append("<p>").append(esc(s.getString("addr"))).append("</p><ul>");
				for (JSONObject cp : c.validCoupons(s.getString("id")))
					b.append("<li>").append(esc(cp.getString("name"))).append(": ").append(esc(cp.getString("detail")))
							.append(" (until ").append(cp.getString("expireDate")).append(")</li>");
				b.append("</ul>");
				if (s.getBoolean("signinEnabled"))
					b.append(call("signIn('" + s.get("id") + "')", "Sign in"));
				b.append(call("comment('" + s.get("bizcardId") + "')", "Comment"))
						.append(call("openMap('" + js(s.getString("name")) + "','" + s.get("lon") + "','" + s.get("lat") + "')", "Map"))
						.append(call("dial('" + s.get("phone") + "')", "Call " + s.get("phone")))
						.append(call("goBack()", "Back"));
				return html(s.getString("name"), b.toString());
			}
			case "/3g/lbs/version.jsp": {
				JSONObject v = c.data.getJSONObject("latestVersion");
				return html("Version", "<p>Latest version " + esc(v.getString("appVersion")) + "</p><p>" + esc(v.getString("intro")) + "</p>");
			}
			}
			return null;
		}
	}

	static String storeLink(JSONObject s) throws JSONException {
		return link("http://lbs-portal.example/3g/lbs/coupon/bizcardDetail.jsp?csid=" + s.get("id"), s.getString("name"));
	}

	static String link(String href, String text) {
		return "<p><a href=\"" + esc(href) + "\">" + esc(text) + "</a></p>";
	}

	/** A link that calls the app's bridge method. */
	static String call(String method, String text) {
		return link("javascript:android." + method, text);
	}

	static String html(String title, String body) {
		return "<html><head><meta charset='utf-8'><title>" + esc(title) + "</title></head><body><h3>" + esc(title)
				+ "</h3>" + body + "</body></html>";
	}

	static String esc(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	static String js(String s) {
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}
}
