/*
 * Tests CommandExecutor against a local HttpServer, which the proxy port points at instead of
 * StandInServer. The handler records requests that carry this test's client id and answers every
 * request with the answer and status fields. run starts a batch and polls the main looper until
 * recorder logs finish, so events holds each command's result or error in order. tearDown calls
 * Host.start so that later tests go back to StandInServer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.eltevan.cmd.CmdCheckVersion;
import com.eltevan.cmd.CmdGetCities;
import com.eltevan.cmd.CmdGetCoupons;
import com.eltevan.cmd.CmdGetNickname;
import com.eltevan.testutil.Host;
import com.eltevan.testutil.Launch;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandExecutorTest {

	private HttpServer server;
	/**
	 * These are the body and status the server returns to every request; each test sets them
	 * before run.
	 */
	private String answer;
	private int status;
	private final List<String> requests = new ArrayList<String>();
	/**
	 * Everything recorder logged, in call order: results, "error " plus the message, and "finish".
	 */
	private final List<Object> events = new ArrayList<Object>();
	private Activity activity;

	/**
	 * Given both to the executor and to each command, so one list collects the command results and
	 * the batch's end.
	 */
	private final ResultCallback recorder = new ResultCallback() {
		public void onSuccess(Object result) {
			events.add(result);
		}

		public void onError(String errorMessage) {
			events.add("error " + errorMessage);
		}

		public void onFinish() {
			events.add("finish");
		}
	};

	@Before
	public void setUp() throws Exception {
		// image loads that earlier tests left running end first, so that this server hears this test's requests only
		ThreadPoolExecutor loads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		Launch.waitFor(() -> loads.getActiveCount() == 0 && loads.getQueue().isEmpty());
		// Port 0 lets the system pick a free port, which is read back below for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String request = exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			if (request.contains("\"c7\"")) { // this test's client: threads that earlier tests left running may call too
				requests.add(request);
			}
			byte[] body = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		Host.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The executor reads clientId and cityId from preferences, and c7 is the value the handler
		// filters on.
		PreferenceStore.saveString(activity, "clientId", "c7");
		PreferenceStore.saveString(activity, "cityId", "21");
		status = 200;
	}

	@After
	public void tearDown() throws Exception {
		server.stop(0);
		Host.start(); // back to the stand-in, which the other tests expect
	}

	private void run(Object... commands) throws Exception {
		new CommandExecutor(Arrays.asList(commands), activity, recorder).execute();
		// Gives up after 10 s without failing, so the assertions report whatever did arrive.
		for (long end = System.currentTimeMillis() + 10000; !events.contains("finish") && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	private static HashMap<String, String> map(String... kv) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Takes key and value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return map;
	}

	@Test
	public void batchIsAnsweredInOrderAndNullCommandIsSkipped() throws Exception {
		answer = "{\"status\":\"0\",\"results\":[{\"items\":[{\"id\":\"1\",\"name\":\"Harbin\"}]},"
				+ "{\"nickname\":null},{\"totalNum\":\"25\",\"items\":[{\"storeName\":\"Tea\",\"couponNum\":3}]}]}";
		// Of the four commands, CmdCheckVersion is not sent and gets no result; each of the others
		// takes the result at its position.
		run(new CmdGetCities(map("testFlag", "N", "os", "Android"), recorder), new CmdCheckVersion(recorder),
				new CmdGetNickname(map("userId", "g1"), recorder),
				new CmdGetCoupons(map("type", "3", "num", "-1", "c1Id", "4", "curPage", "1"), recorder));

		assertEquals(1, requests.size());
		assertTrue(requests.get(0).startsWith("/3g/lbs/cmd {"));
		// The recorded request is the path, a space, then the body, so the 12 characters of
		// "/3g/lbs/cmd " are stripped to reach the JSON.
		JSONObject request = new JSONObject(requests.get(0).substring(12));
		assertEquals("c7", request.getString("clientId"));
		assertEquals("21", request.getString("cityId"));
		assertFalse(request.has("gid"));
		JSONArray sent = request.getJSONArray("commands");
		assertEquals(3, sent.length());
		assertEquals("GET_CITIES", sent.getJSONObject(0).getString("cmd"));
		assertEquals("N", sent.getJSONObject(0).getJSONArray("params").getJSONObject(0).getString("testFlag"));
		assertEquals("GET_NICKNAME", sent.getJSONObject(1).getString("cmd"));
		assertEquals("GET_COUPONS", sent.getJSONObject(2).getString("cmd"));

		assertEquals(4, events.size());
		CmdGetCities.Items city = (CmdGetCities.Items) ((CmdGetCities.Results) events.get(0)).getItems().get(0);
		assertEquals("Harbin", city.getName());
		// A JSON null nickname reaches the result as Java null.
		assertEquals(null, ((CmdGetNickname.Results) events.get(1)).getNickname());
		CmdGetCoupons.Results coupons = (CmdGetCoupons.Results) events.get(2);
		// totalNum comes back through getPageCount, and couponNum, sent as the number 3, comes
		// back as the string "3".
		assertEquals("25", coupons.getPageCount());
		assertEquals("3", ((CmdGetCoupons.Items) coupons.getCoupons().get(0)).getCouponNum());
		assertEquals("finish", events.get(3));
	}

	@Test
	public void failuresReachOnErrorThenOnFinish() throws Exception {
		answer = "{\"status\":\"1\",\"results\":[]}";
		run(new CmdGetNickname(map("userId", "g1"), recorder));
		// Status "1" in an HTTP 200 answer still counts as a failure: the message is an
		// IOException's, and finish follows it.
		assertEquals(Arrays.asList("error java.io.IOException: status 1", "finish"), events);

		events.clear();
		// With the server stopped the connection fails, and the error message starts with a
		// java.net exception class.
		server.stop(0);
		run(new CmdGetNickname(map("userId", "g1"), recorder));
		assertEquals(2, events.size());
		assertTrue((String) events.get(0), ((String) events.get(0)).startsWith("error java.net."));
		assertEquals("finish", events.get(1));
	}

	@Test
	public void couponsSendTheFiltersOfTheirType() throws Exception {
		HashMap<String, String> all = map("num", "-1", "c1Id", "1", "c2Id", "2", "diId", "3", "emId", "4", "esId", "5",
				"keyword", "tea", "curPage", "2");
		// Expected filter keys for types 1 to 8, placed between the fixed type, num and curPage
		// keys; types 1 and 2 add none.
		String[] filters = { "", "", "c1Id", "c2Id", "c1Id diId", "c1Id emId", "c1Id esId", "keyword" };
		for (int type = 1; type <= 8; type++) {
			all.put("type", String.valueOf(type));
			// Only toJson is checked, so no request is made.
			JSONArray params = new CmdGetCoupons(all, recorder).toJson().getJSONArray("params");
			StringBuilder keys = new StringBuilder();
			for (int i = 0; i < params.length(); i++) {
				// Each param is a one-key object, and only that key is collected.
				keys.append(params.getJSONObject(i).keys().next()).append(' ');
			}
			// An empty filter leaves a double space, which replace collapses: type 1 expects "type
			// num curPage".
			assertEquals(("type num " + filters[type - 1] + " curPage").replace("  ", " "), keys.toString().trim());
		}
	}
}
