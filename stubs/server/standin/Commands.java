/*
 * Stands in for the app's command server (POST http://portal.example/3g/lbs/cmd): answers every
 * command the app sends, computed from lbs.json and from the state kept here (sessions by clientId,
 * sign-ins, appraisals, suggestions, favourites, next URLs, nicknames, passwords).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Commands {

	final JSONObject data;
	final Map<String, JSONObject> devices = new HashMap<>();
	final Map<String, String> sessions = new HashMap<>();       // clientId -> gid
	final Map<String, String> tokens = new HashMap<>();         // clientId -> token
	final Map<String, Object[]> nextUrls = new HashMap<>();     // clientId -> {url, expiry millis}
	final List<JSONObject> signins;
	final List<JSONObject> appraisals = new ArrayList<>();
	final List<JSONObject> suggestions = new ArrayList<>();

	public Commands(JSONObject data) throws JSONException {
		this.data = data;
		this.signins = list("signins");
	}

	/** Answers one request body: {"clientId","cityId","gid","os","commands":[{"cmd","params":[{k:v}..]}..]}. */
	public synchronized JSONObject answer(JSONObject req) throws JSONException {
		String clientId = req.optString("clientId", null);
		String cityId = req.optString("cityId", null);
		if (cityId == null || find("cities", "id", cityId) == null)
			cityId = defaultCity().getString("id");
		String gid = req.optString("gid", null);
		if (gid == null && clientId != null)
			gid = sessions.get(clientId);
		JSONArray cmds = req.getJSONArray("commands");
		JSONArray results = new JSONArray();
		for (int i = 0; i < cmds.length(); i++) {
			JSONObject c = cmds.getJSONObject(i);
			Map<String, String> p = new HashMap<>();
			JSONArray params = c.optJSONArray("params");
			for (int j = 0; params != null && j < params.length(); j++) {
				JSONObject one = params.getJSONObject(j);
				for (Iterator<String> k = one.keys(); k.hasNext();) {
					String key = k.next();
					p.put(key, one.isNull(key) ? null : one.getString(key));
				}
			}
			JSONObject r = run(c.getString("cmd"), p, clientId, cityId, gid);
			if (r == null)
				return new JSONObject().put("status", "1").put("message", "unknown command " + c.getString("cmd"));
			results.put(r);
		}
		return new JSONObject().put("status", "0").put("results", results);
	}

	JSONObject run(String cmd, Map<String, String> p, String clientId, String cityId, String gid) throws JSONException {
		switch (cmd) {
		case "REPORT_DEVICE_INFO": {
			devices.put(clientId, new JSONObject(p));
			JSONObject city = defaultCity();
			return row("cityId", city.get("id"), "cityName", city.get("name"));
		}
		case "CHECK_AUTO_LOGIN": {
			JSONObject u = clientId == null ? null : find("users", "gid", sessions.get(clientId));
			if (u == null)
				return row("gid", "0");
			return row("gid", u.get("gid"), "username", u.get("username"), "mobile", u.get("mobile"),
					"token", tokens.get(clientId), "tokenSecret", Integer.toHexString(tokens.get(clientId).hashCode()));
		}
		case "GET_CITIES": {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : list("cities"))
				if (!c.optBoolean("test") || "Y".equals(p.get("testFlag")))
					rows.add(row("id", c.get("id"), "name", c.get("name")));
			return items(rows);
		}
		case "GET_PARENT_CATEGORY":
			return items(idNames(list("c1"), null, null));
		case "GET_SECOND_CATEGORY":
			return items(idNames(list("c2"), "c1Id", p.get("c1Id")));
		case "GET_DISTRICT":
			return items(idNames(list("districts"), "cityId", cityId));
		case "GET_EMPORIUM":
			return items(idNames(list("emporiums"), "cityId", cityId));
		case "GET_PLACE":
			return items(idNames(list("places"), "districtId", p.get("diId")));
		case "CHECK_VERSION": {
			JSONObject v = data.getJSONObject("latestVersion");
			if (v.getInt("versionCode") <= toInt(p.get("versionCode"), 0))
				return new JSONObject();
			return row("appVersion", v.get("appVersion"), "versionCode", v.get("versionCode"), "intro", v.get("intro"),
					"url", v.get("url"), "fileSize", v.get("fileSize"), "forceFlag", toInt(p.get("versionCode"), 0) < v.getInt("minVersionCode") ? "Y" : "N");
		}
		case "GET_COUPON_AD_POSITIONS":
		case "GET_SIGNIN_AD_POSITIONS": {
			String slot = cmd.startsWith("GET_COUPON") ? "coupon" : "signin";
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject a : list("ads"))
				if (a.getString("cityId").equals(cityId) && a.getString("slot").equals(slot))
					rows.add(row("adId", a.get("adId"), "adpId", a.get("adpId"), "cityId", a.get("cityId"),
							"picName", a.get("picName"), "targetUrl", a.get("targetUrl")));
			return items(rows);
		}
		case "GET_COUPONS":
			return page(coupons(p, cityId), p);
		case "GET_CLUE_SEARCH": {
			String key = lower(p.get("key"));
			Set<String> names = new LinkedHashSet<>();
			for (JSONObject s : list("stores")) {
				if (!s.getString("cityId").equals(cityId))
					continue;
				List<String> candidates = new ArrayList<>();
				candidates.add(s.getString("name"));
				for (JSONObject c : validCoupons(s.getString("id")))
					candidates.add(c.getString("name"));
				for (String n : candidates)
					if (!key.isEmpty() && lower(n).contains(key) && names.size() < 10)
						names.add(n);
			}
			List<JSONObject> rows = new ArrayList<>();
			for (String n : names)
				rows.add(row("name", n));
			return items(rows);
		}
		case "GET_AROUND_STORES": {
			double lon = toDouble(p.get("lon")), lat = toDouble(p.get("lat"));
			double around = p.get("around") == null ? 1.0 : toDouble(p.get("around"));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject s : list("stores")) {
				List<JSONObject> cs = validCoupons(s.getString("id"));
				long d = Math.round(distance(lon, lat, s));
				if (cs.isEmpty() || d > around * 1000 || !any(p.get("c1Id"), s.getString("c1Id"))
						|| !any(p.get("placeId"), s.getString("placeId")))
					continue;
				rows.add(row("bizcardId", s.get("bizcardId"), "storeId", s.get("id"), "storeName", s.get("name"),
						"couponName", newest(cs).get("name"), "distance", d, "resid", s.get("resid"), "couponNum", cs.size()));
			}
			rows.sort(Comparator.comparingLong(r -> Long.parseLong(r.optString("distance"))));
			return page(rows, p);
		}
		case "GET_AROUND_ESTATES_COUPONS":
		case "GET_AROUND_ESTATES": {
			double lon = toDouble(p.get("lon")), lat = toDouble(p.get("lat"));
			double around = p.get("around") == null ? Double.MAX_VALUE : toDouble(p.get("around")) * 1000;
			List<JSONObject> places = new ArrayList<>();
			for (JSONObject pl : list("places")) {
				boolean withCoupons = false;
				for (JSONObject s : list("stores"))
					withCoupons |= s.getString("placeId").equals(pl.getString("id")) && !validCoupons(s.getString("id")).isEmpty();
				if (distance(lon, lat, pl) <= around && (withCoupons || cmd.equals("GET_AROUND_ESTATES")))
					places.add(pl);
			}
			places.sort(Comparator.comparingDouble(pl -> distance(lon, lat, pl)));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject pl : places)
				rows.add(row("placeId", pl.get("id"), "placeName", pl.get("name")));
			return cmd.equals("GET_AROUND_ESTATES") ? page(rows, p) : items(rows);
		}
		case "GET_AROUND_STORE_SIGNIN_ESTATE":
		case "GET_BIZCARD_SIGNIN": {
			List<String> ids = new ArrayList<>();
			if (cmd.equals("GET_BIZCARD_SIGNIN")) {
				JSONObject hd = find("activities", "id", p.get("hdId"));
				JSONArray a = hd == null ? new JSONArray() : hd.getJSONArray("storeIds");
				for (int i = 0; i < a.length(); i++)
					ids.add(a.getString(i));
			} else {
				for (JSONObject s : list("stores"))
					if (s.getBoolean("signinEnabled") && s.getString("placeId").equals(p.get("placeId")))
						ids.add(s.getString("id"));
			}
			List<JSONObject> rows = new ArrayList<>();
			for (String id : ids) {
				JSONObject s = find("stores", "id", id);
				rows.add(row("storeId", id, "storeName", s.get("name"), "addr", s.get("addr"),
						"totalCount", signinsAt(id).size(), "resid", s.get("resid")));
			}
			return page(rows, p);
		}
		case "GET_HD": {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject hd : list("activities")) {
				if (!hd.getString("cityId").equals(cityId))
					continue;
				int joins = 0;
				JSONArray a = hd.getJSONArray("storeIds");
				for (int i = 0; i < a.length(); i++)
					joins += signinsAt(a.getString(i)).size();
				rows.add(row("hdId", hd.get("id"), "hdName", hd.get("name"), "hdDesc", hd.get("desc"),
						"hdOrg", hd.get("org"), "joinCount", joins, "expireFlag", hd.getBoolean("expired") ? "Y" : "N"));
			}
			return items(rows);
		}
		case "GET_SIGNIN_DATA": {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject si : newestFirst(signins)) {
				JSONObject s = find("stores", "id", si.getString("storeId"));
				JSONObject u = find("users", "gid", si.getString("gid"));
				if (!s.getString("cityId").equals(cityId) || rows.size() >= 20)
					continue;
				rows.add(row("title", u.get("nickname") + " @ " + s.get("name"),
						"type", find("c1", "id", s.getString("c1Id")).get("name"),
						"url", "ccap://com.eltevan.activity.SignInActivity?storeId=" + s.get("id")));
			}
			return items(rows);
		}
		case "GET_USER_SIGNIN_DATA": {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject si : newestFirst(signins)) {
				if (!si.getString("gid").equals(gid))
					continue;
				JSONObject s = find("stores", "id", si.getString("storeId"));
				rows.add(row("storeId", s.get("id"), "storeName", s.get("name"), "comment", si.get("comment"),
						"signInDate", si.get("date"), "resid", s.get("resid")));
			}
			return page(rows, p);
		}
		case "GET_STORE_SIGNIN_DATA": {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject si : newestFirst(signinsAt(p.get("storeId"))))
				if (rows.size() < 20)
					rows.add(row("username", find("users", "gid", si.getString("gid")).get("nickname"),
							"comment", si.get("comment"), "signInDate", si.get("date")));
			return items(rows);
		}
		case "GET_STORE_DETAIL": {
			JSONObject s = find("stores", "id", p.get("storeId"));
			if (s == null)
				return new JSONObject();
			return row("name", s.get("name"), "address", s.get("addr"), "tel", s.get("phone"), "pic", s.get("resid"));
		}
		case "SIGN_IN_PRIZE": {
			JSONObject s = find("stores", "id", p.get("storeId"));
			if (find("users", "gid", p.get("userId")) == null || s == null || !s.getBoolean("signinEnabled"))
				return row("errorNo", "0");
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
			boolean first = true;
			for (JSONObject si : signinsAt(s.getString("id")))
				first &= !(si.getString("gid").equals(p.get("userId")) && si.getString("date").startsWith(now.substring(0, 10)));
			signins.add(row("gid", p.get("userId"), "storeId", s.get("id"), "patronized", p.get("patronized"),
					"comment", p.get("comment") == null ? "" : p.get("comment"), "date", now));
			int point = first ? s.getInt("points") : 0;
			return row("errorNo", "1", "desc", point > 0 ? "1" : "0", "point", point, "linkUrl",
					point > 0 ? "http://portal.example/3g/lbs/member/prize.jsp?storeId=" + s.get("id") : "");
		}
		case "APPRAISE": {
			String text = p.get("comment");
			int score = toInt(p.get("score"), 0), env = toInt(p.get("env_score"), 0), service = toInt(p.get("service_score"), 0);
			boolean ok = find("users", "gid", p.get("gid")) != null && store(p.get("bid")) != null
					&& score >= 2 && score <= 10 && env >= 1 && env <= 5 && service >= 1 && service <= 5
					&& text != null && text.trim().length() >= 10 && text.trim().length() <= 200;
			if (ok)
				appraisals.add(new JSONObject(p));
			return row("result", ok ? "1" : "0");
		}
		case "GET_NICKNAME": {
			JSONObject u = find("users", "gid", p.get("userId"));
			return u == null ? new JSONObject() : row("nickname", u.get("nickname"));
		}
		case "MODIFY_NICKNAME": {
			JSONObject u = find("users", "gid", p.get("userId"));
			String n = p.get("nickname") == null ? "" : p.get("nickname").trim();
			boolean ok = u != null && !n.isEmpty() && n.length() <= 20;
			if (ok)
				u.put("nickname", n);
			return row("result", ok ? "1" : "0");
		}
		case "ALTER_PASSWORD": {
			JSONObject u = find("users", "gid", p.get("gid"));
			String result;
			if (u == null || p.get("newPW") == null || p.get("newPW").isEmpty())
				result = "8001";
			else if (!u.getString("password").equals(p.get("oldPW")))
				result = "8013";
			else if (!p.get("newPW").equals(p.get("newPW2")))
				result = "8012";
			else {
				u.put("password", p.get("newPW"));
				result = "8000";
			}
			return row("result", result);
		}
		case "LOGOUT":
			sessions.remove(clientId);
			tokens.remove(clientId);
			return row("result", "1");
		case "GET_FAV_COUPONS": {
			JSONObject u = find("users", "mobile", p.get("mobile"));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject f : u == null ? new ArrayList<JSONObject>() : list(u.getJSONArray("favorites"))) {
				JSONObject c = find("coupons", "id", f.getString("couponId"));
				rows.add(row("couponId", c.get("id"), "couponName", c.get("name"), "expireDate", c.get("expireDate"),
						"couponDetail", c.get("detail"), "sn", f.get("sn"),
						"resId", find("stores", "id", c.getString("storeId")).get("resid")));
			}
			return page(rows, p);
		}
		case "DEL_FAV_COUPON": {
			JSONObject u = find("users", "mobile", p.get("mobile"));
			if (u == null || p.get("couponId") == null)
				return row("status", "0");
			List<String> ids = Arrays.asList(p.get("couponId").split(","));
			JSONArray kept = new JSONArray();
			for (JSONObject f : list(u.getJSONArray("favorites")))
				if (!ids.contains(f.getString("couponId")) && !ids.contains(f.getString("sn")))
					kept.put(f);
			u.put("favorites", kept);
			return row("status", "1");
		}
		case "SUGGEST": {
			String text = p.get("suggestion");
			boolean ok = text != null && !text.trim().isEmpty();
			if (ok)
				suggestions.add(row("email", p.get("email"), "suggestion", text, "clientId", clientId));
			return row("status", ok ? "1" : "0");
		}
		case "SAVE_NEXT_URL": {
			if (p.get("nextUrl") == null)
				return row("result", "0");
			long expiry = System.currentTimeMillis() + 1000L * toInt(p.get("lifecycle"), 0);
			nextUrls.put(clientId, new Object[] {p.get("nextUrl"), expiry});
			return row("result", "1");
		}
		}
		return null;
	}

	// ---- login (used by the portal's login page) ----

	/** Checks mobile and password; on success records the session of clientId and returns the user. */
	synchronized JSONObject login(String clientId, String mobile, String password) throws JSONException {
		JSONObject u = find("users", "mobile", mobile);
		if (u == null || !u.getString("password").equals(password))
			return null;
		if (clientId != null) {
			sessions.put(clientId, u.getString("gid"));
			tokens.put(clientId, UUID.randomUUID().toString());
		}
		return u;
	}

	/** The next URL saved for clientId, once, if it has not expired. */
	synchronized String takeNextUrl(String clientId) {
		Object[] n = nextUrls.remove(clientId);
		return n != null && (Long) n[1] > System.currentTimeMillis() ? (String) n[0] : null;
	}

	// ---- coupons ----

	List<JSONObject> coupons(Map<String, String> p, String cityId) throws JSONException {
		String type = p.get("type") == null ? "1" : p.get("type");
		String keyword = lower(p.get("keyword"));
		List<JSONObject> stores = new ArrayList<>();
		for (JSONObject s : list("stores")) {
			List<JSONObject> cs = validCoupons(s.getString("id"));
			if (cs.isEmpty() || !s.getString("cityId").equals(cityId))
				continue;
			boolean c1 = any(p.get("c1Id"), s.getString("c1Id"));
			boolean match;
			switch (type) {
			case "3": match = c1; break;
			case "4": match = any(p.get("c2Id"), s.getString("c2Id")); break;
			case "5": match = c1 && any(p.get("diId"), s.getString("districtId")); break;
			case "6": match = c1 && any(p.get("emId"), s.getString("emporiumId")); break;
			case "7": match = c1 && any(p.get("esId"), s.getString("placeId")); break;
			case "8":
				match = !keyword.isEmpty() && lower(s.getString("name")).contains(keyword);
				for (JSONObject c : cs)
					match |= !keyword.isEmpty() && lower(c.getString("name")).contains(keyword);
				break;
			default: match = true;
			}
			if (match)
				stores.add(s);
		}
		if (type.equals("1"))
			stores.sort(Comparator.comparingInt(s -> -hits(s)));
		else if (type.equals("2"))
			stores.sort(Comparator.comparing((JSONObject s) -> newest(validCoupons(s.optString("id"))).optString("created")).reversed());
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject s : stores) {
			List<JSONObject> cs = validCoupons(s.getString("id"));
			rows.add(row("bizcardId", s.get("bizcardId"), "storeId", s.get("id"), "storeName", s.get("name"),
					"resid", s.get("resid"), "ad", s.get("adText"), "couponName", newest(cs).get("name"),
					"addr", s.get("addr"), "phone", s.get("phone"), "couponNum", cs.size()));
		}
		return rows;
	}

	List<JSONObject> validCoupons(String storeId) {
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		List<JSONObject> cs = new ArrayList<>();
		for (JSONObject c : list("coupons"))
			if (c.optString("storeId").equals(storeId) && c.optString("expireDate").compareTo(today) >= 0)
				cs.add(c);
		return cs;
	}

	JSONObject newest(List<JSONObject> coupons) {
		JSONObject n = coupons.get(0);
		for (JSONObject c : coupons)
			if (c.optString("created").compareTo(n.optString("created")) > 0)
				n = c;
		return n;
	}

	int hits(JSONObject store) {
		int h = 0;
		for (JSONObject c : validCoupons(store.optString("id")))
			h += c.optInt("hits");
		return h;
	}

	// ---- data helpers ----

	JSONObject defaultCity() throws JSONException {
		for (JSONObject c : list("cities"))
			if (c.optBoolean("default"))
				return c;
		return data.getJSONArray("cities").getJSONObject(0);
	}

	/** The store whose bizcardId or id is the given one. */
	JSONObject store(String id) {
		JSONObject s = find("stores", "bizcardId", id);
		return s != null ? s : find("stores", "id", id);
	}

	List<JSONObject> signinsAt(String storeId) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject si : signins)
			if (si.optString("storeId").equals(storeId))
				r.add(si);
		return r;
	}

	static List<JSONObject> newestFirst(List<JSONObject> signins) {
		List<JSONObject> r = new ArrayList<>(signins);
		r.sort(Comparator.comparing((JSONObject si) -> si.optString("date")).reversed());
		return r;
	}

	JSONObject find(String table, String key, String value) {
		for (JSONObject o : list(table))
			if (value != null && value.equals(o.optString(key, null)))
				return o;
		return null;
	}

	List<JSONObject> list(String table) {
		return list(data.optJSONArray(table));
	}

	static List<JSONObject> list(JSONArray a) {
		List<JSONObject> r = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			r.add(a.optJSONObject(i));
		return r;
	}

	static List<JSONObject> idNames(List<JSONObject> table, String key, String value) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : table)
			if (key == null || o.getString(key).equals(value))
				rows.add(row("id", o.get("id"), "name", o.get("name")));
		return rows;
	}

	/** "0", empty or absent matches any value. */
	static boolean any(String wanted, String value) {
		return wanted == null || wanted.isEmpty() || wanted.equals("0") || wanted.equals(value);
	}

	/** An object whose values are all strings (integers without a fraction). */
	static JSONObject row(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null)
				o.put((String) kv[i], String.valueOf(kv[i + 1]));
		return o;
	}

	static JSONObject items(List<JSONObject> rows) throws JSONException {
		return new JSONObject().put("items", new JSONArray(rows));
	}

	/** Page curPage (from 1) of num rows ("-1" or absent: 10), with the total count of rows. */
	static JSONObject page(List<JSONObject> rows, Map<String, String> p) throws JSONException {
		int num = toInt(p.get("num"), 10);
		if (num <= 0)
			num = 10;
		int from = Math.max(0, (toInt(p.get("curPage"), 1) - 1) * num);
		List<JSONObject> part = rows.subList(Math.min(from, rows.size()), Math.min(from + num, rows.size()));
		return items(part).put("totalNum", String.valueOf(rows.size()));
	}

	/** Great-circle distance in metres from (lon, lat) to an object with lon and lat. */
	static double distance(double lon, double lat, JSONObject o) {
		return distance(lon, lat, o.optDouble("lon"), o.optDouble("lat"));
	}

	/** Great-circle distance in metres between two points (sphere of radius 6371 km). */
	static double distance(double lon1, double lat1, double lon2, double lat2) {
		double la1 = Math.toRadians(lat1), la2 = Math.toRadians(lat2);
		double dLat = la2 - la1, dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	static int toInt(String s, int def) {
		try {
			return s == null ? def : (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static double toDouble(String s) {
		try {
			return s == null ? 0 : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String lower(String s) {
		return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
	}
}
