/*
 * Builds an in-memory map file with six objects and returns its bytes. The file is a 159-byte
 * header, then six sections in a fixed order: object data, object records, string table, key
 * index, attribute rows and a two-level R-tree. Each section is built in its own buffer and only
 * joined to the others at the end. Every offset stored in the file is an absolute file position,
 * so each one is computed as headerSize plus the sizes of the sections placed before it.
 */
package com.drameria.gisengine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Test helper: writes a small vector map file in the format README describes. */
final class MapFileWriter {
	/** Names of objects 1..6, and the same names in key order. */
	static final String[] NAMES = {"Well", "Wharf", "Tower", "River", "Ridge Park", "Riverside"};
	/**
	 * Must hold exactly the names in NAMES, in String order ("Ridge Park" sorts before "River"
	 * because 'd' < 'v'). The table and the rows look names up between the two arrays, and a name
	 * missing from either would yield index -1.
	 */
	private static final String[] SORTED = {"Ridge Park", "River", "Riverside", "Tower", "Well", "Wharf"};

	/**
	 * A DataOutputStream over a byte array, so size() counts the bytes written so far and bytes()
	 * returns them.
	 */
	private static final class Out extends DataOutputStream {
		Out() {
			super(new ByteArrayOutputStream());
		}

		byte[] bytes() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}

		void ints(int... values) throws IOException {
			for (int v : values)
				writeInt(v);
		}

		/**
		 * Writes s as a two-byte length plus its bytes, then zero-pads until the stream reaches
		 * end. For example, "Sample" takes 8 bytes and gets 8 zeros to reach 16. A string longer
		 * than its slot is not cut and would shift every later header field.
		 */
		void slot(String s, int end) throws IOException {
			writeUTF(s);
			while (size() < end)
				write(0);
		}
	}

	/**
	 * Scales degrees by ten million and rounds, e.g. 116.4 gives 1164000000; int range caps this
	 * at about ±214.7 degrees.
	 */
	static int e7(double degrees) {
		return (int) Math.round(degrees * 1e7);
	}

	static byte[] write() throws IOException {
		String[] fields = {"NAME", "CODE", "AREA"};
		byte[] types = {1, 2, 4};
		// 48 bytes of text slots, plus 18 four-byte ints, plus three field entries of 13 bytes
		// each: a 2+4 byte UTF name, a type byte, a width int and a short. That totals 159, and it
		// only holds while every field name is four ASCII characters.
		int headerSize = 48 + 18 * 4 + 3 * (2 + 4 + 7);
		// object data, then records: type, data offset, box, three style values, a spare int
		Out data = new Out(), recs = new Out();
		// One box per object as min corner then max corner, in e7 units; the three point objects
		// have equal corners.
		int[][] boxes = {{e7(116.4), e7(39.9), e7(116.4), e7(39.9)}, {e7(116.5), e7(39.95), e7(116.5), e7(39.95)},
				{e7(121.47), e7(31.23), e7(121.47), e7(31.23)}, {e7(116), e7(39), e7(117), e7(39.5)},
				{e7(120), e7(30), e7(121), e7(31)}, {e7(116.2), e7(39.1), e7(116.4), e7(39.2)}};
		int[][] styles = {{1, 0xff0000, 8}, {2, 0x00ff00, 6}, {3, 0x0000ff, 4}, {2, 3, 0x0000ff}, {2, 0x00ff00, 0xffffff}, {0, 0x000000, 0xffffff}};
		// Only kinds 3, 5 and 8 add object data below. A kind-1 record still stores the current
		// data offset, so objects 1 to 4 all point at headerSize + 0.
		int[] kinds = {1, 1, 1, 3, 5, 8};
		for (int i = 0; i < 6; i++) {
			recs.writeByte(kinds[i]);
			// Taken before this object's data is written, so the offset points at the start of its
			// own data. Each record is 1+4+16+12+4 = 37 bytes.
			recs.ints(headerSize + data.size());
			recs.ints(boxes[i]);
			recs.ints(styles[i]);
			recs.ints(0);
			if (kinds[i] == 3)
				data.ints(3, e7(116), e7(39), e7(116.5), e7(39.5), e7(117), e7(39.2));
			else if (kinds[i] == 5)
				data.ints(2, 1, 0, e7(120.5), e7(30.5), 4, e7(120), e7(30), e7(121), e7(30), e7(121), e7(31), e7(120), e7(31));
			else if (kinds[i] == 8) {
				data.ints(1, 2, 0);
				data.writeUTF("Riverside");
			}
		}
		// string table: name, one reference (row id, field 0); the key index points at each entry
		int strings = headerSize + data.size() + recs.size();
		Out table = new Out(), keys = new Out(), rows = new Out();
		// Walking SORTED keeps the key index in name order. Each key entry is a zero short and the
		// entry's absolute offset. The referenced object id is the name's position in NAMES plus
		// one, e.g. "Ridge Park" gives id 5.
		for (String name : SORTED) {
			keys.writeShort(0);
			keys.writeInt(strings + table.size());
			table.writeUTF(name);
			table.writeShort(1);
			table.writeInt(java.util.Arrays.asList(NAMES).indexOf(name) + 1);
			table.writeByte(0);
		}
		// rows: key index entry of the name, code, area
		for (int i = 0; i < 6; i++) {
			// Each row stores the position of the object's name in the key index, e.g. "Well"
			// gives 4. It then stores code 100 + id and area 1.5 × id, e.g. object 2 has area 3.0.
			// Each row is 16 bytes.
			rows.writeInt(java.util.Arrays.asList(SORTED).indexOf(NAMES[i]));
			rows.writeInt(100 + i + 1);
			rows.writeDouble((i + 1) * 1.5);
		}
		// R-tree: root (inner) with two leaves, a leaf entry's reference is the object id
		Out tree = new Out();
		// The root's first box covers the objects in leafA and its second box covers those in
		// leafB; each leaf entry repeats the object's own box from boxes.
		int[] leafA = {1, 2, 4, 6}, leafB = {3, 5};
		tree.ints(0, 2);
		tree.ints(e7(116), e7(39), e7(117), e7(39.95), 12);
		tree.ints(e7(120), e7(30), e7(121.47), e7(31.23), 34);
		for (int[] leaf : new int[][]{leafA, leafB}) {
			tree.ints(1, leaf.length);
			for (int id : leaf) {
				tree.ints(boxes[id - 1]);
				tree.ints(id);
			}
		}
		Out file = new Out();
		file.slot("Sample", 16);
		file.slot("JAVA", 32);
		file.slot("Test map", 48);
		// The tree starts right after the rows, at rowStart + rows.size(), which is the third
		// value written on the next-but-one line.
		int records = headerSize + data.size(), keyStart = strings + table.size(), rowStart = keyStart + keys.size();
		// Object count, then the bounding box of all six boxes.
		file.ints(6, e7(116), e7(30), e7(121.47), e7(39.95));
		file.ints(records, recs.size(), rowStart + rows.size(), tree.size(), keyStart, keys.size());
		file.ints(strings, table.size(), headerSize, data.size(), rowStart, rows.size(), 3);
		for (int i = 0; i < 3; i++) {
			file.writeUTF(fields[i]);
			file.writeByte(types[i]);
			// Width 8 for type 4 and 4 otherwise, matching the row layout of int, int, double.
			file.ints(types[i] == 4 ? 8 : 4);
			file.writeShort(0);
		}
		// This order must match the offsets computed above; swapping two sections would leave
		// every stored offset pointing at the wrong bytes.
		for (Out section : new Out[]{data, recs, table, keys, rows, tree})
			file.write(section.bytes());
		return file.bytes();
	}
}
