/*
 * Each value is read by the matching DataInputStream call; seek rewinds with reset, so positions
 * are absolute and a seek may go backwards.
 */
package com.drameria.util;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Reads the values of a map file, big-endian as DataOutputStream writes them, from a stream
 * marked at the file's start.
 */
public final class DataReader {

	private DataReader() {
	}

	/** Moves to an absolute file position: back to the mark, then forward. */
	public static void seek(DataInputStream in, long position) throws IOException {
		in.reset();
		while (position > 0) {
			// skip may move fewer bytes than asked, so the loop repeats; a skip of zero counts as
			// end of file, e.g. seeking to 100 in a 60-byte file throws.
			long skipped = in.skip(position);
			if (skipped <= 0)
				throw new EOFException("seek past end");
			position -= skipped;
		}
	}

	/** A string is a two-byte length followed by that many bytes of modified UTF-8. */
	public static String readString(DataInputStream in) throws IOException {
		return in.readUTF();
	}

	public static int readInt(DataInputStream in) throws IOException {
		return in.readInt();
	}

	public static short readShort(DataInputStream in) throws IOException {
		return in.readShort();
	}

	public static double readDouble(DataInputStream in) throws IOException {
		return in.readDouble();
	}
}
