package com.ellaza.android.maps.util;

/**
 * Stands in for the maps SDK's 64-bit block cipher used by StringDecoder. Compile-only: the
 * project decodes no hidden strings, so decrypt refuses.
 */
public class LongCipher {
	public LongCipher(long key) {
	}

	public long decrypt(long block) {
		throw new UnsupportedOperationException("no cipher in the maps SDK stand-in");
	}

	/** Eight bytes, big-endian, to a long. */
	public static long toLong(byte[] bytes) {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = value << 8 | bytes[i] & 0xFF;
		}
		return value;
	}

	/** A long to eight bytes, big-endian. */
	public static void toBytes(long value, byte[] bytes) {
		for (int i = 7; i >= 0; i--, value >>>= 8) {
			bytes[i] = (byte) value;
		}
	}
}
