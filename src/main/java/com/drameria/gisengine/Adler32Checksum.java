/*
 * Keeps two running sums modulo 65521, a over the bytes and b over the successive values of a, and
 * packs them as b<<16|a; DeflateStream.read feeds it the input it copies.
 */
package com.drameria.gisengine;

/**
 * Adler-32, the zlib stream checksum.
 */
final class Adler32Checksum {

	private static final int BASE = 65521;

	/**
	 * Continues adler over len bytes of buf from index; a null buf gives the initial value 1.
	 */
	long update(long adler, byte[] buf, int index, int len) {
		if (buf == null) {
			return 1L;
		}
		long a = adler & 0xffff;
		long b = (adler >> 16) & 0xffff;
		for (int i = index; i < index + len; i++) {
			// Example: starting from 1 with the byte 0x61, a = 1+97 = 98 and b = 0+98 = 98, so the
			// result is 0x00620062.
			a = (a + (buf[i] & 0xff)) % BASE;
			b = (b + a) % BASE;
		}
		return (b << 16) | a;
	}
}
