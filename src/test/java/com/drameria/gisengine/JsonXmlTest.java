/*
 * Tests JsonObject's parsing and path queries on JSON and XML, ResponseBody's choice of parser by
 * content type and its refusals, and HTML2Text. Paths use a dot per member and [i] for an array
 * element.
 */
package com.drameria.gisengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drameria.util.HTML2Text;

import org.junit.Test;

public class JsonXmlTest {

	@Test
	public void jsonDocumentQueriedByPath() throws Exception {
		// The input also holds a single-quoted string, a unicode escape, a trailing comma in an
		// array, null and true, and all of these must parse.
		JsonObject doc = new JsonObject("{\"Status\":{\"code\":200,\"request\":'geo'},"
				+ " \"Placemark\":[{\"address\":\"A St\",\"Point\":{\"coordinates\":[151.25,-33.5,0]}},"
				+ " {\"address\":\"B \\u0041\"},], \"none\":null, \"ok\":true}");
		assertEquals(200, doc.getIntByPath("Status.code"));
		assertEquals("geo", doc.getStringByPath("Status.request"));
		assertEquals(2, doc.getArrayLength("Placemark"));
		assertEquals("B A", doc.getStringByPath("Placemark[1].address"));
		assertEquals(3, doc.getArrayLength("Placemark[0].Point.coordinates"));
		// toString writes null and true back as literals and the coordinates without spaces.
		String text = doc.toString();
		assertTrue(text, text.contains("\"none\":null") && text.contains("\"ok\":true")
				&& text.contains("[151.25,-33.5,0]"));
	}

	@Test
	public void xmlDocumentQueriedByPath() throws Exception {
		// The prolog, doctype and comment are skipped, attributes are read by path like child
		// elements, and entities and CDATA come out as text.
		JsonObject doc = JsonObject.parseXml("<?xml version=\"1.0\"?>\n<!DOCTYPE kml>\n<!-- reply -->\n"
				+ "<kml><Response><name>q &amp; a</name><code>200</code>"
				+ "<Placemark id=\"p1\"><address>X</address></Placemark>"
				+ "<Placemark id='p2'><address>Y &#65;</address></Placemark>"
				+ "<note><![CDATA[<b>x</b>]]></note><empty/></Response></kml>\n");
		assertTrue(doc instanceof XmlNode);
		assertEquals("q & a", doc.getStringByPath("kml.Response.name"));
		assertEquals(200, doc.getIntByPath("kml.Response.code"));
		// Two Placemark siblings with the same name are read as an array of length 2.
		assertEquals(2, doc.getArrayLength("kml.Response.Placemark"));
		assertEquals("p2", doc.getStringByPath("kml.Response.Placemark[1].id"));
		assertEquals("Y A", doc.getStringByPath("kml.Response.Placemark[1].address"));
		assertEquals("<b>x</b>", doc.getStringByPath("kml.Response.note"));
	}

	@Test
	public void responseBodyFollowsContentType() throws Exception {
		assertTrue(ResponseBody.parse("<a>1</a>", "text/xml") instanceof XmlNode);
		JsonObject json = (JsonObject) ResponseBody.parse("{\"a\":1}", "text/javascript");
		assertEquals(1, json.getInt("a"));
	}

	@Test
	public void malformedDocumentsAreRejected() {
		// A missing colon, a top-level array, an unclosed string, mismatched tags and an attribute
		// without a value must each throw ResponseParseException.
		String[][] bad = {{"{\"a\" 1}", "application/json"}, {"[1,2]", "application/json"},
				{"{\"a\":\"open}", "application/json"}, {"<a><b></a>", "text/xml"}, {"<a x=>", "text/xml"}};
		for (String[] b : bad) {
			try {
				ResponseBody.parse(b[0], b[1]);
				fail(b[0]);
			} catch (ResponseParseException expected) {
			}
		}
	}

	@Test
	public void htmlNumericEntitiesBecomeTheirCharacters() {
		assertEquals("<b> & \"q\"", new HTML2Text().convert("&#60;b&#62; &#38; &#34;q&#34;"));
	}

	@Test
	public void htmlToText() {
		String text = new HTML2Text().convert("<html><head><title>T</title></head><body>"
				+ "<p>Hi&nbsp;<b>there</b>\n\n <a href=\"http://x.example\">map</a> &lt;3</body></html>");
		// Head and title are dropped, &nbsp; and runs of whitespace become single spaces, tags
		// vanish, a link keeps its text with its href in brackets, and &lt; decodes.
		assertEquals("Hi there map [ http://x.example ] <3", text);
	}
}
