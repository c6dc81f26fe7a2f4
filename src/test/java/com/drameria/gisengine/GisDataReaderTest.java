/*
 * Tests GisDataReader on the bytes from MapFileWriter.write(): the header, the object count,
 * search by bounds and by name prefix, loading each object type, reading attribute rows, and the
 * errors for a changed header byte and for id 0. The open helper wraps the bytes in a stream and
 * calls open() before returning the reader.
 */
package com.drameria.gisengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.drameria.gis.MapPline;
import com.drameria.gis.MapPoint;
import com.drameria.gis.MapRegion;
import com.drameria.gis.MapText;
import com.drameria.gis.geometry.GeoLatLngBounds;
import com.drameria.gis.vector.DataRowValue;
import com.drameria.gis.vector.FindConditions;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;

public class GisDataReaderTest {

	private static GisDataReader open(byte[] file) throws IOException {
		GisDataReader reader = new GisDataReader(new DataInputStream(new ByteArrayInputStream(file)));
		reader.open();
		return reader;
	}

	@Test
	public void readsSampleMapFile() throws IOException {
		GisDataReader reader = open(MapFileWriter.write());
		assertEquals("Sample", reader.header.mapName);
		assertEquals(6, reader.getCount());

		// objects near Beijing: the two points, not the line, the text or the leaf near Shanghai
		Hashtable found = reader.findInBounds(new GeoLatLngBounds(116.3, 39.85, 0.3, 0.15));
		// The box runs from longitude 116.3 to 116.6 and latitude 39.85 to 40.0; keys are sorted
		// so map order does not matter, and each value is the object's bounds.
		assertEquals("[1, 2]", new TreeSet(found.keySet()).toString());
		assertEquals(116.5, ((GeoLatLngBounds) found.get(2)).x, 1e-9);

		FindConditions byName = new FindConditions();
		byName.addCondition(0, "Ri"); // scans back to the first key
		byName.addCondition(0, "W"); // scans on to the last key
		// Matches on field 0 for either prefix are merged, id to name: Well and Wharf come from W,
		// the rest from Ri.
		Hashtable matches = reader.findMatches(byName);
		assertEquals("{1=Well, 2=Wharf, 4=River, 5=Ridge Park, 6=Riverside}", new TreeMap(matches).toString());
		byName.maxMatchRecord = 3;
		// maxMatchRecord cuts the five matches to three.
		assertEquals(3, reader.findMatches(byName).size());

		// Ids start at 1, and loadObject returns the concrete object type for each id.
		MapPoint point = (MapPoint) reader.loadObject(1);
		assertEquals(39.9, point.point.lat(), 1e-9);
		assertEquals(116.4, point.point.lng(), 1e-9);
		assertEquals(0xff0000, point.symbolType.color);
		MapPline line = (MapPline) reader.loadObject(4);
		assertEquals(3, line.pline.getVertexCount());
		assertEquals(39.5, line.pline.getVertex(1).lat(), 1e-9);
		assertEquals(3, line.penStyle.width);
		MapRegion region = (MapRegion) reader.loadObject(5);
		assertEquals(4, region.region.getVertexCount());
		assertEquals(121, region.region.getVertex(2).lng(), 1e-9);
		assertEquals(30.5, region.centerPt.lat(), 1e-9);
		assertEquals(0x00ff00, region.brushStyle.foreColor);
		assertEquals(1.0, region.bounds.width, 1e-9);
		MapText text = (MapText) reader.loadObject(6);
		assertEquals("Riverside", text.textString);
		assertEquals(2, text.spacing);
		assertEquals(6, text.mapInfo_ID);

		// readRow gives the attribute row of id 5: field 0 is a string, field 1 an int, field 2 a
		// double.
		DataRowValue row = reader.readRow(5);
		assertEquals("Ridge Park", row.getString(0));
		assertEquals(105, row.getInt(1));
		assertEquals(7.5, row.getDouble(2), 0);
	}

	@Test
	public void refusesBadHeaderAndIds() throws IOException {
		byte[] file = MapFileWriter.write();
		// Changing byte 18 must make open() fail with the format message.
		file[18] = 'X';
		try {
			open(file);
			fail();
		} catch (IOException e) {
			assertEquals("Invalid map file format!", e.getMessage());
		}
		GisDataReader reader = open(MapFileWriter.write());
		try {
			// Id 0 is refused with an IOException.
			reader.readRow(0);
			fail();
		} catch (IOException e) {
			assertEquals("MapInfo ID starts from 1", e.getMessage());
		}
	}
}
