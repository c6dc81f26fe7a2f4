/*
 * Stands in for the GIS engine's outside services, which can't be had: the geocoder and directions
 * service (maps.google.com and ditu.google.cn, /maps/geo and /maps/nav, output=js) and the IP
 * look-up (www.ipservice.example/ipaddress.aspx?ip=). Answers are computed from lbs.json:
 * "gazetteer" (named places), "roads" (each a run of gazetteer places) and "ipRanges".
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Gis {

	static boolean serves(String host) {
		return host.equals("maps.google.com") || host.equals("ditu.google.cn") || host.equals("www.ipservice.example");
	}

	/** The reply to path?q, or null for an unknown path. */
	static JSONObject answer(Commands commands, String path, Map<String, String> q) throws JSONException {
		switch (path) {
			case "/maps/geo": return geocode(commands, q.get("q"));
			case "/maps/nav": return route(commands, q.get("q"));
			case "/ipaddress.aspx": return ip(commands, q.get("ip"));
			default: return null;
		}
	}

	/** Placemarks of the gazetteer entries whose name contains the query (ignoring case); status 602 when none. */
	static JSONObject geocode(Commands commands, String query) throws JSONException {
		JSONArray marks = new JSONArray();
		// Only gazetteer entries whose name contains the query (ignoring case) come back, so any
		// other address gives 602. Google's geocoder resolves arbitrary street addresses and fills
		// in more fields on each placemark than the address and Point set here.
		for (JSONObject g : places(commands, query))
			marks.put(new JSONObject().put("address", g.getString("address")).put("Point", point(g)));
		JSONObject r = new JSONObject().put("Status", status(marks.length() > 0 ? 200 : 602));
		return marks.length() > 0 ? r.put("Placemark", marks) : r;
	}

	/**
	 * "from: A to: B": the shortest way along the roads between the first places A and B geocode to,
	 * one step per road taken. Status 602 when a place is unknown, 604 when no road joins them.
	 */
	static JSONObject route(Commands commands, String query) throws JSONException {
		Matcher m = Pattern.compile("(?i)\\s*(?:from:)?\\s*(.+?)\\s+to:\\s*(.+?)\\s*").matcher(String.valueOf(query));
		List<JSONObject> from = m.matches() ? places(commands, m.group(1)) : new ArrayList<>();
		List<JSONObject> to = m.matches() ? places(commands, m.group(2)) : new ArrayList<>();
		JSONObject r = new JSONObject();
		if (from.isEmpty() || to.isEmpty())
			return r.put("Status", status(602));
		// Dijkstra over the places, edges between neighbours on a road.
		Map<String, JSONObject> byName = new HashMap<>();
		Map<String, List<String[]>> edges = new HashMap<>();
		for (JSONObject g : commands.list("gazetteer"))
			byName.put(g.getString("name"), g);
		for (JSONObject road : commands.list("roads")) {
			JSONArray via = road.getJSONArray("via");
			for (int i = 1; i < via.length(); i++) {
				edges.computeIfAbsent(via.getString(i - 1), k -> new ArrayList<>()).add(new String[] {via.getString(i), road.getString("name")});
				edges.computeIfAbsent(via.getString(i), k -> new ArrayList<>()).add(new String[] {via.getString(i - 1), road.getString("name")});
			}
		}
		String start = from.get(0).getString("name"), end = to.get(0).getString("name");
		Map<String, Double> dist = new HashMap<>();
		Map<String, String[]> prev = new HashMap<>();
		List<String> open = new ArrayList<>(List.of(start));
		dist.put(start, 0.0);
		while (!open.isEmpty()) {
			String at = open.get(0);
			for (String n : open)
				if (dist.get(n) < dist.get(at))
					at = n;
			open.remove(at);
			for (String[] e : edges.getOrDefault(at, List.of())) {
				// Each edge is the straight great-circle distance between neighbouring places, so
				// step and route metres come out shorter than a real directions service reports,
				// since that service measures along the road. The polyline likewise has points
				// only at gazetteer places, not along the road's shape.
				double d = dist.get(at) + meters(byName.get(at), byName.get(e[0]));
				if (!dist.containsKey(e[0]) || d < dist.get(e[0])) {
					if (!dist.containsKey(e[0]))
						open.add(e[0]);
					dist.put(e[0], d);
					prev.put(e[0], new String[] {at, e[1]});
				}
			}
		}
		if (!dist.containsKey(end) || start.equals(end))
			return r.put("Status", status(604));
		LinkedList<String> path = new LinkedList<>(List.of(end));
		while (!path.getFirst().equals(start))
			path.addFirst(prev.get(path.getFirst())[0]);
		// Points and levels (ends 3, turns 2, others 1); a new step starts where the road changes.
		List<double[]> line = new ArrayList<>();
		StringBuilder levels = new StringBuilder();
		JSONArray steps = new JSONArray();
		double stepMeters = 0;
		for (int i = 0; i < path.size(); i++) {
			JSONObject g = byName.get(path.get(i));
			line.add(new double[] {g.getDouble("lat"), g.getDouble("lng")});
			String road = i == 0 ? null : prev.get(path.get(i))[1];
			boolean turn = i > 0 && (i == path.size() - 1 || !road.equals(prev.get(path.get(i + 1))[1]));
			levels.append((char) (63 + (i == 0 || i == path.size() - 1 ? 3 : turn ? 2 : 1)));
			if (i > 0)
				stepMeters += meters(byName.get(path.get(i - 1)), g);
			if (turn) {
				steps.put(new JSONObject().put("descriptionHtml", "Take <b>" + road + "</b> to " + g.getString("name"))
						.put("Distance", new JSONObject().put("meters", Math.round(stepMeters))).put("End", point(g)));
				stepMeters = 0;
			}
		}
		long total = 0;
		for (int i = 0; i < steps.length(); i++)
			total += steps.getJSONObject(i).getJSONObject("Distance").getLong("meters");
		JSONObject polyline = new JSONObject().put("points", encode(line)).put("levels", levels).put("numLevels", 4);
		JSONObject route = new JSONObject().put("Distance", new JSONObject().put("meters", total)).put("Steps", steps);
		return r.put("Status", status(200))
				.put("Directions", new JSONObject().put("Polyline", polyline).put("Routes", new JSONArray().put(route)));
	}

	/** The range of "ipRanges" holding the address, or status IP_NOT_FOUND. */
	static JSONObject ip(Commands commands, String ip) throws JSONException {
		JSONObject r = new JSONObject();
		long n = number(ip);
		for (JSONObject range : commands.list("ipRanges"))
			if (n >= 0 && number(range.getString("from")) <= n && n <= number(range.getString("to")))
				return r.put("Status", "OK").put("City", range.getString("city"))
						.put("Latitude", range.getDouble("lat")).put("Longitude", range.getDouble("lng"));
		return r.put("Status", "IP_NOT_FOUND");
	}

	static List<JSONObject> places(Commands commands, String query) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject g : commands.list("gazetteer"))
			if (query != null && !query.trim().isEmpty() && Commands.lower(g.optString("name")).contains(Commands.lower(query.trim())))
				r.add(g);
		return r;
	}

	static JSONObject point(JSONObject g) throws JSONException {
		return new JSONObject().put("coordinates", new JSONArray().put(g.getDouble("lng")).put(g.getDouble("lat")).put(0));
	}

	static JSONObject status(int code) throws JSONException {
		return new JSONObject().put("code", code);
	}

	/** Dotted IPv4 as a number, -1 if it is not one. */
	static long number(String ip) {
		String[] p = String.valueOf(ip).split("\\.");
		long n = 0;
		try {
			for (String s : p) {
				int b = Integer.parseInt(s);
				if (p.length != 4 || b < 0 || b > 255)
					return -1;
				n = n * 256 + b;
			}
		} catch (NumberFormatException e) {
			return -1;
		}
		return n;
	}

	/** Great-circle distance in metres between two gazetteer places. */
	static double meters(JSONObject a, JSONObject b) {
		return Commands.distance(a.optDouble("lng"), a.optDouble("lat"), b.optDouble("lng"), b.optDouble("lat"));
	}

	/** The encoded-polyline form of lat/lng points (1e-5 degree units, deltas, 5-bit chunks from '?'). */
	static String encode(List<double[]> points) {
		StringBuilder s = new StringBuilder();
		long[] last = new long[2];
		for (double[] p : points)
			for (int k = 0; k < 2; k++) {
				long v = Math.round(p[k] * 1e5), d = v - last[k];
				last[k] = v;
				d = d < 0 ? ~(d << 1) : d << 1;
				while (d >= 0x20) {
					s.append((char) ((0x20 | (d & 0x1f)) + 63));
					d >>= 5;
				}
				s.append((char) (d + 63));
			}
		return s.toString();
	}
}
