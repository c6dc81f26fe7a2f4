package com.drameria.gis.vector;

/**
 * A column of the attribute table. Types: 1 and 6 string (a key index entry), 2 int, 3 short,
 * 4 and 5 double, 7 byte.
 */
public class DataField {
	private final String name;
	private final byte type;
	private final int length;
	private final short precision;

	public DataField(String name, byte type, int length, short precision) {
		this.name = name;
		this.type = type;
		this.length = length;
		this.precision = precision;
	}

	public byte getType() {
		return type;
	}
}
