/*
 * Reads the 6-byte entries one at a time: seekTo repositions the stream and decodes the entry into
 * offset, and advance and retreat step from the current entry but refuse to move past either end.
 * Callers read offset after each move.
 */
package com.drameria.gisengine;

import com.drameria.util.DataReader;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The key index: 6-byte entries, sorted by the strings they point at, each the absolute file
 * offset of an entry of the string table (a 48-bit big-endian number).
 */
public class KeyIndex {
	/** Section length in bytes. */
	public long size;
	/** String table offset held by the current entry. */
	public long offset;
	private final DataInputStream stream;
	private final long start;
	private int current;

	public KeyIndex(DataInputStream stream, long start, long size) {
		this.stream = stream;
		this.start = start;
		this.size = size;
	}

	public void seekTo(int entry) throws IOException {
		current = entry;
		DataReader.seek(stream, start + 6L * entry);
		// Example: bytes 00 01 00 00 00 10 give (1 << 32) | 16 = 4294967312; the mask keeps the
		// low int unsigned.
		offset = ((long) stream.readUnsignedShort() << 32) | (DataReader.readInt(stream) & 0xFFFFFFFFL);
	}

	/** Moves to the next entry; true, without moving, at the last one. */
	public boolean advance() throws IOException {
		if (current + 1 >= size / 6)
			return true;
		seekTo(current + 1);
		return false;
	}

	/** Moves to the previous entry; true, without moving, at the first one. */
	public boolean retreat() throws IOException {
		if (current <= 0)
			return true;
		seekTo(current - 1);
		return false;
	}
}
