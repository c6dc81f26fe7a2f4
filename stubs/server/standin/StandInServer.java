/*
 * Stands in for the servers the app reaches over HTTP, which can't be had: the command server
 * (portal.example/3g/lbs/cmd), the portal pages (portal.example, lbs-portal.example, deals.example),
 * the image server (portal.example/3g/img*), the crash collector (3g.crashreports.example), the
 * China offset service (www.drameria.com/guidebeemap) and the map tiles (tiles.drameria.example).
 * Everything is computed from lbs.json.
 * The JVM reaches it through http.proxyHost=127.0.0.1 / http.proxyPort=<port>, so requests arrive
 * with the hosts as the code writes them.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer {

	static final String DATA = "stubs/server/standin/lbs.json";

	private static HttpServer server;
	private static Commands commands;
	private static final List<String[]> crashReports = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in server on 127.0.0.1:" + port + "; run the JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
	}

	/** Starts on a free port (once) and returns it. */
	public static int start() throws IOException {
		return start(0);
	}

	public static synchronized int start(int port) throws IOException {
		if (server == null) {
			try {
				commands = new Commands(new JSONObject(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8)));
			} catch (JSONException e) {
				throw new IOException("bad " + DATA, e);
			}
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", StandInServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stand-in");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
		return server.getAddress().getPort();
	}

	/** Bodies received by the crash collector, as {fileName, body}. */
	public static synchronized List<String[]> crashReports() {
		return new ArrayList<>(crashReports);
	}

	/** The appraisals the command server accepted, as their params. */
	public static List<JSONObject> appraisals() {
		synchronized (commands) {
			return new ArrayList<>(commands.appraisals);
		}
	}

	/** Whether a next URL is waiting for clientId. */
	public static boolean hasNextUrl(String clientId) {
		synchronized (commands) {
			return commands.nextUrls.containsKey(clientId);
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.equals("/3g/lbs/cmd")) {
				JSONObject answer = commands.answer(new JSONObject(new String(body, StandardCharsets.UTF_8)));
				send(ex, 200, "application/json; charset=utf-8", answer.toString());
			} else if (path.startsWith("/3g/img")) {
				send(ex, 200, "image/png", png(path, 8));
			} else if (host.equals("tiles.drameria.example") && path.startsWith("/tiles/")) {
				send(ex, 200, "image/png", png(path, 256));
			} else if (path.equals("/androidErrorCenter")) {
				synchronized (StandInServer.class) {
					crashReports.add(new String[] {ex.getRequestHeaders().getFirst("fileName"), new String(body, StandardCharsets.UTF_8)});
				}
				send(ex, 200, "text/plain", "ok");
			} else if (path.equals("/guidebeemap/offsetinchina.php")) {
				send(ex, 200, "text/plain", offset(Commands.toDouble(q.get("lng")), Commands.toDouble(q.get("lat"))));
			} else if (Gis.serves(host)) {
				// The GIS engine's geocoding, directions and IP look-ups.
				JSONObject answer = Gis.answer(commands, path, q);
				if (answer == null)
					send(ex, 404, "text/plain", "no such service: " + host + path);
				else
					send(ex, 200, path.endsWith(".aspx") ? "application/json; charset=utf-8" : "text/javascript; charset=UTF-8", answer.toString());
			} else if (path.equals("/3g/lbs/login.jsp")) {
				login(ex, q, form(new String(body, StandardCharsets.UTF_8)));
			} else {
				String html = Pages.page(commands, path, q, ex.getRequestHeaders().getFirst("User-Agent"));
				if (html == null)
					send(ex, 404, "text/plain", "no such page: " + host + path);
				else
					send(ex, 200, "text/html; charset=utf-8", html);
			}
		} catch (JSONException | RuntimeException e) {
			send(ex, 500, "text/plain", e.toString());
		}
	}

	/** GET: the form. POST mobile+password: on success redirects to a URL carrying gid, username, mobile. */
	static void login(HttpExchange ex, Map<String, String> q, Map<String, String> f) throws IOException, JSONException {
		String clientId = f.containsKey("clientId") ? f.get("clientId") : q.get("clientId");
		String error = "";
		if (ex.getRequestMethod().equals("POST")) {
			JSONObject u = commands.login(clientId, f.get("mobile"), f.get("password"));
			if (u != null) {
				ex.getResponseHeaders().add("Location", "http://portal.example/3g/lbs/member/index.jsp?gid=" + u.getString("gid")
						+ "&username=" + enc(u.getString("username")) + "&mobile=" + u.getString("mobile"));
				send(ex, 302, "text/plain", "");
				return;
			}
			error = "<p>Wrong mobile number or password.</p>";
		}
		send(ex, 200, "text/html; charset=utf-8", Pages.html("Log in", error
				+ "<form method='post' action='http://portal.example/3g/lbs/login.jsp'>"
				+ "<input type='hidden' name='clientId' value='" + Pages.esc(clientId) + "'>"
				+ "Mobile <input name='mobile'><br>Password <input type='password' name='password'><br>"
				+ "<input type='submit' value='Log in'></form>"));
	}

	/** "dx,dy" of the nearest grid point within 0.05 degrees, else "0,0". */
	static String offset(double lng, double lat) {
		JSONObject best = null;
		double bestD = 0.05;
		for (JSONObject g : commands.list("offsets")) {
			double d = Math.max(Math.abs(g.optDouble("lng") - lng), Math.abs(g.optDouble("lat") - lat));
			if (d <= bestD) {
				best = g;
				bestD = d;
			}
		}
		return best == null ? "0,0" : best.optInt("dx") + "," + best.optInt("dy");
	}

	/** A size x size PNG, one colour taken from the path (images 8x8; map tiles, /tiles/sequence/zoom/x/y.png, 256x256). */
	static byte[] png(String path, int size) throws IOException {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[size * size];
		Arrays.fill(px, path.hashCode() & 0xffffff);
		img.setRGB(0, 0, size, size, px, 0, size);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
		}
		return m;
	}

	static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
