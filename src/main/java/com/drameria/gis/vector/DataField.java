/*
 * Wraps one byte type code, which is set once in the constructor and read back through getType.
 */
package com.drameria.gis.vector;

/**
 * A column of the attribute table. Types: 1 and 6 string (a key index entry), 2 int, 3 short,
 * 4 and 5 double, 7 byte. Only the type is kept: nothing reads the name, length or precision.
 */
public class DataField {
	private final byte type;

	public DataField(String name, byte type, int length, short precision) {
		this.type = type;
	}

	public byte getType() {
		return type;
	}
}
