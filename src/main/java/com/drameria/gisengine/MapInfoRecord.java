/*
 * Reads one fixed-length record at a time from a section of a stream into public fields.
 * loadRecord turns a 1-based id into a 0-based index. readFields then seeks to the section offset
 * plus index times the record size and reads the fields in order, so id 3 starts 74 bytes into the
 * section.
 */
package com.drameria.gisengine;

import com.drameria.util.DataReader;

import java.io.DataInputStream;
import java.io.IOException;

public class MapInfoRecord extends FileSection
{

    public MapInfoRecord(DataInputStream in, long offset, long length)
    {
        super(in, offset, length);
        // No record is read until loadRecord is called, so the public fields start at zero.
        recordIndex = 0;
    }

    private void readFields() throws IOException
    {
        // each record is 37 bytes: one type byte followed by nine ints
        DataReader.seek(stream, offset + recordIndex * 37);
        recordType = stream.readByte();
        dataOffset = DataReader.readInt(stream);
        minX = DataReader.readInt(stream);
        minY = DataReader.readInt(stream);
        maxX = DataReader.readInt(stream);
        maxY = DataReader.readInt(stream);
        firstParam = DataReader.readInt(stream);
        secondParam = DataReader.readInt(stream);
        thirdParam = DataReader.readInt(stream);
        spare = DataReader.readInt(stream);
    }

    public void loadRecord(int i) throws IOException
    {
        // Ids below 1 throw before any seek, leaving the fields from the previous load untouched.
        if (i < 1)
            throw new IOException("MapInfo ID starts from 1");
        recordIndex = i - 1;
        readFields();
    }

    private int recordIndex;
    public byte recordType;
    public int dataOffset;
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    public int firstParam;
    public int secondParam;
    public int thirdParam;
    public int spare;
}
