/*
 * Reads a whole file section into data as big-endian ints, one per four bytes from the section's
 * absolute offset; a remainder under four bytes is left unread.
 */
package com.drameria.gisengine;

import com.drameria.util.DataReader;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Loads the spatial index section as ints.
 */
public class IndexReader extends FileSection {
	int[] data;

	public IndexReader(DataInputStream in, long offset, long length) throws IOException {
		super(in, offset, length);
		data = new int[(int) (length / 4)];
		DataReader.seek(in, offset);
		for (int i = 0; i < data.length; i++)
			data[i] = DataReader.readInt(in);
	}
}
