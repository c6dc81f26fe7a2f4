/*
 * Tests the address geocoder, the direction query and the IP geocoder, alone and bundled in
 * GisMapService, plus HttpRequest's query encoding and charset handling and KeyValuePair equality.
 * Service calls answer through listener callbacks: each test passes an Answer and blocks in await
 * until one arrives, failing after ten seconds. Host.start() runs before every test.
 */
package com.drameria.gis.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.drameria.gis.MapDirection;
import com.drameria.gis.MapPoint;
import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.gisengine.GisMapService;
import com.drameria.gisengine.GoogleDirectionQuery;
import com.drameria.gisengine.GoogleGeocoder;
import com.drameria.gisengine.HttpRequest;
import com.drameria.gisengine.KeyValuePair;
import com.drameria.gisengine.RequestListener;
import com.drameria.gisengine.ServiceResponse;
import com.eltevan.testutil.Host;

import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Geocoding, directions and IP look-ups against the stand-in geocoding, directions and IP servers. */
public class GisServiceTest {

	/** Takes one answer of any of the services. */
	static class Answer implements IGeocodingListener, IRoutingListener, IIpAddressGeocodingListener {
		/**
		 * One-shot latch: the first answer releases await, and a later one only overwrites value.
		 */
		final CountDownLatch latch = new CountDownLatch(1);
		Object value;

		/**
		 * One class implements all three listeners so the helpers serve every service; set stores
		 * null results too, which the no-route and unknown-IP checks rely on.
		 */
		public void done(String query, MapPoint[] result) { set(result); }
		public void done(String query, MapDirection result) { set(result); }
		public void done(String ipAddress, MapPoint location) { set(location); }

		void set(Object v) {
			value = v;
			latch.countDown();
		}

		boolean given() {
			// True once an answer has arrived; read right after a call, it tells an answer given
			// during the call from a later one.
			return latch.getCount() == 0;
		}

		@SuppressWarnings("unchecked")
		<T> T await() throws InterruptedException {
			assertTrue("no answer", latch.await(10, TimeUnit.SECONDS));
			return (T) value;
		}
	}

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	static void assertAt(double lat, double lng, GeoLatLng p) {
		assertEquals(lat, p.lat(), 1e-5);
		assertEquals(lng, p.lng(), 1e-5);
	}

	static MapPoint[] geocode(IGeocoder geocoder, String address) throws InterruptedException {
		Answer a = new Answer();
		geocoder.getLocations(address, a);
		return a.await();
	}

	static MapPoint locate(IIpAddressGeocoder geocoder, String ip) throws InterruptedException {
		Answer a = new Answer();
		geocoder.getLocations(ip, a);
		return a.await();
	}

	@Test
	public void g3GeocodesAddressesWithCache() throws Exception {
		GoogleGeocoder geocoder = new GoogleGeocoder();
		MapPoint[] bund = geocode(geocoder, "The Bund");
		assertEquals(1, bund.length);
		assertEquals("The Bund, Huangpu, Shanghai", bund[0].name);
		assertAt(31.24, 121.49, bund[0].point);
		Answer china = new Answer();
		// The overload with a leading 3 is checked only for the point it answers.
		geocoder.getLocations(3, "Lujiazui", china);
		assertAt(31.2397, 121.4998, china.<MapPoint[]>await()[0].point);

		Answer cached = new Answer();
		geocoder.getLocations("The Bund", cached);
		// The repeated address must be answered before getLocations returns, and with the very
		// same MapPoint object.
		assertTrue("a cached point is answered at once", cached.given());
		assertSame(bund[0], cached.<MapPoint[]>await()[0]);

		// An unknown address answers an empty array, not null.
		assertEquals(0, geocode(geocoder, "Atlantis").length);
	}

	@Test
	public void g4RoutesBetweenPlaces() throws Exception {
		Answer a = new Answer();
		new GoogleDirectionQuery().getDirection("from: Zhongshan Park to: Lujiazui", a);
		MapDirection d = a.await();
		// Yan'an Road, Nanjing Road, Bund Tunnel, through 5 places
		assertEquals(5, d.polyline.getVertexCount());
		assertAt(31.219, 121.418, d.polyline.getVertex(0));
		assertAt(31.2397, 121.4998, d.polyline.getVertex(4));
		assertEquals(3, d.polyline.getLevel(0));
		assertEquals(2, d.polyline.getLevel(1));
		assertEquals(1, d.polyline.getLevel(2));
		MapDirection.MapStep[] steps = d.routes[0].steps;
		assertEquals(3, steps.length);
		assertEquals("Take <b>Nanjing Road</b> to The Bund", steps[1].description);
		assertAt(31.24, 121.49, steps[1].lastLatLng);
		double along = 0;
		// Sums GeoLatLng.distance over the four legs, times 1000 for metres; the route's distance
		// must be within 1% of it and equal the sum of its three steps.
		for (int i = 1; i < 5; i++)
			along += 1000 * GeoLatLng.distance(d.polyline.getVertex(i - 1), d.polyline.getVertex(i)); // km
		assertEquals(along, d.routes[0].distance, along * 0.01);
		assertEquals(d.routes[0].distance, steps[0].distance + steps[1].distance + steps[2].distance);

		Answer none = new Answer();
		new GoogleDirectionQuery().getDirection("from: The Bund to: West Lake", none);
		// Without a route, done is called with null, which await passes on.
		assertNull("no road joins the two cities", none.await());
	}

	@Test
	public void g5LocatesIpAddresses() throws Exception {
		IpAddressGeocoder geocoder = new IpAddressGeocoder();
		MapPoint p = locate(geocoder, "58.33.10.20");
		assertEquals("Shanghai", p.name);
		assertAt(31.23, 121.473, p.point);
		// A private-range address yields no location and answers null.
		assertNull(locate(geocoder, "10.0.0.1"));
	}

	@Test
	public void g6ServiceBundleWorks() throws Exception {
		GisMapService service = new GisMapService();
		assertNotNull(service.tileLoader);
		assertAt(30.25, 120.15, geocode(service.geocoder, "west lake")[0].point);
		assertEquals("Hangzhou", locate(service.ipAddressGeocoder, "60.180.1.1").name);
		Answer a = new Answer();
		service.directionQuery.getDirection("from: West Lake to: Grand Canal", a);
		assertEquals(1, a.<MapDirection>await().routes[0].steps.length);
	}

	/** The engine's requests carry keys and values URL-encoded, and read a body in the charset it declares. */
	@Test
	public void requestEncodesItsQueryAndReadsTheDeclaredCharset() throws Exception {
		String[] query = new String[1], body = new String[1];
		// Port 0 lets the system choose a free port, which getAddress reads back for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			query[0] = ex.getRequestURI().getRawQuery();
			// The body is encoded in ISO-8859-1 and declared so in Content-Type; reading it as
			// UTF-8 would spoil the é.
			byte[] b = "{\"name\":\"Caf\u00e9\"}".getBytes(StandardCharsets.ISO_8859_1);
			ex.getResponseHeaders().add("Content-Type", "application/json; charset=ISO-8859-1");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		try {
			CountDownLatch done = new CountDownLatch(1);
			HttpRequest.get("http://127.0.0.1:" + server.getAddress().getPort() + "/geo", new KeyValuePair[] {
					new KeyValuePair("q", "Fish & Chips #1"), new KeyValuePair("city", "\u4e0a\u6d77") }, null, new RequestListener() {
				public void onDownloadProgress(Object userData, int downloadedBytes, int contentLength) {
				}

				public void onComplete(Object userData, ServiceResponse response) {
					done.countDown();
				}

				public void onBody(Object userData, String text) {
					body[0] = text;
				}

				public void onUploadProgress(Object userData, int uploadedBytes, int contentLength) {
				}
			}, null);
			// The body is asserted after this latch, so onBody must run before onComplete.
			assertTrue(done.await(10, TimeUnit.SECONDS));
			// Spaces become +, & becomes %26, # becomes %23, and the two non-ASCII characters
			// appear as their UTF-8 bytes, percent-encoded.
			assertEquals("q=Fish+%26+Chips+%231&city=%E4%B8%8A%E6%B5%B7", query[0]);
			assertEquals("{\"name\":\"Caf\u00e9\"}", body[0]);
		} finally {
			// Stops the server even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void pairsWithAndWithoutValueDifferBothWays() {
		KeyValuePair none = new KeyValuePair("q", null), some = new KeyValuePair("q", "Lujiazui");
		// Both directions are checked, so equals must cope with a null value on either side; two
		// null-valued pairs with the same key are equal.
		assertFalse(none.equals(some));
		assertFalse(some.equals(none));
		assertEquals(none, new KeyValuePair("q", null));
	}
}
