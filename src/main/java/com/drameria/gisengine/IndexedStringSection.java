package com.drameria.gisengine;

import com.drameria.util.DataReader;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * This class is extended from FileSection. An indexed string is a regular
 * string which is followed by an array of integer indexes and an array of
 * byte offsets.
 */
public class IndexedStringSection extends FileSection {

	/** The number of integer indexes in this section. */
	public int count = 0;

	/** The row ids, one per entry. */
	public int rowIds[];

	/** The field index of each row id. */
	public int fieldIndexes[];

	/**
	 * Initializes a new instance of this indexed string section.
	 *
	 * @param in
	 *            the data input stream to read from.
	 * @param offset
	 *            the file offset to read.
	 * @param length
	 *            the length of this string section.
	 */
	public IndexedStringSection( DataInputStream in, long offset, long length) {
		super (in, offset,length);
	}

	/**
	 * Reads a string at the given offset.
	 *
	 * @param offset
	 *            the offset within the data stream.
	 * @return the read string.
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public String readStringAt( long offset) throws IOException {
		// The offset is passed as given; this section's own offset is not added to it.
		DataReader.seek(stream, offset);
		return DataReader.readString(stream);
	}

	/**
	 * Reads an indexed string at the given position within the data stream.
	 *
	 * @param offset
	 *            the offset where to read from.
	 * @return the String.
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public String readIndexedString( long offset) throws IOException {
		DataReader.seek(stream, offset);

		// read the string
		String string = DataReader.readString(stream);

		// read the pointers
		this.count = DataReader.readShort(stream);

		// create the array holders
		this.rowIds = new int[count];
		this.fieldIndexes = new int[count];

		// read the indexes and offsets
		for( int i = 0; i < this.count; i++){
			// Each entry is an int index followed by a single byte. readByte is signed, so field indexes
			// lie in -128..127.
			this.rowIds[i] = DataReader.readInt(stream);
			this.fieldIndexes[i] = stream.readByte();
		}

		// return the string
		return string;
	}
}
