/*
 * Parses a map file's header section from a DataInputStream into public fields. The constructor
 * first checks the magic bytes at position 16, then reads strings at fixed positions 0, 16 and 32.
 * From position 48 it reads the object count, the integer bounding box, five section offset/length
 * pairs, the rows pair and a count of field descriptors. Each descriptor becomes a DataField, and
 * length is set to 256 bytes per field plus 256 for the fixed part.
 */
package com.drameria.gisengine;

import com.drameria.gis.geometry.GeoLatLngBounds;
import com.drameria.gis.vector.DataField;
import com.drameria.util.DataReader;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class MapFileHeader extends FileSection {
    public String magic;
    public String description;
    public String mapName;
    public int rowsOffset = 0;
    public int rowsLength = 0;
    public int objectCount = 0;
    /**
     * Filled from integer coordinates scaled down by 10^7.
     */
    public GeoLatLngBounds bounds = new GeoLatLngBounds();
    public int recordsOffset = 0;
    public int recordsLength = 0;
    public int treeOffset = 0;
    public int treeLength = 0;
    public int indexOffset = 0;
    public int indexLength = 0;
    public int stringTableOffset = 0;
    public int stringTableLength = 0;
    public int objectDataOffset = 0;
    public int objectDataLength = 0;
    public int fieldCount = 0;
    public DataField[] fields;
    public boolean validHeader = false;

    /**
     * Throws IOException on a bad magic or an out-of-range field count. After each seek the reads
     * follow the file's layout in order, so reordering any read shifts every later value.
     */
    public MapFileHeader(DataInputStream stream, long offset, long size)
            throws IOException {
        super(stream, offset, size);
        // The check runs before any parsing, so a file that fails it yields no partly filled
        // header.
        if (!hasValidMagic())
            throw new IOException("Invalid map file format!");
        DataReader.seek(stream, 0L);
        this.mapName = DataReader.readString(stream);
        // The string at 16 starts on the same bytes that hasValidMagic compared.
        DataReader.seek(stream, 16L);
        this.magic = DataReader.readString(stream);
        DataReader.seek(stream, 32L);
        this.description = DataReader.readString(stream);
        DataReader.seek(stream, 48L);
        this.objectCount = DataReader.readInt(stream);
        // The bounds are stored as ints scaled by 10^7: minX 123456789 becomes x = 12.3456789, and
        // width is (maxX - minX) scaled the same way.
        int minX = DataReader.readInt(stream);
        int minY = DataReader.readInt(stream);
        int maxX = DataReader.readInt(stream);
        int maxY = DataReader.readInt(stream);

        this.bounds.x = (minX / 1e+7D);
        this.bounds.y = (minY / 1e+7D);
        this.bounds.width = ((maxX - minX) / 1e+7D);
        this.bounds.height = ((maxY - minY) / 1e+7D);

        this.recordsOffset = DataReader.readInt(stream);
        this.recordsLength = DataReader.readInt(stream);
        this.treeOffset = DataReader.readInt(stream);
        this.treeLength = DataReader.readInt(stream);
        this.indexOffset = DataReader.readInt(stream);
        this.indexLength = DataReader.readInt(stream);
        this.stringTableOffset = DataReader.readInt(stream);
        this.stringTableLength = DataReader.readInt(stream);
        this.objectDataOffset = DataReader.readInt(stream);
        this.objectDataLength = DataReader.readInt(stream);

        // The rows pair follows the object data pair in the file, although its fields are declared
        // first.
        this.rowsOffset = DataReader.readInt(stream);
        this.rowsLength = DataReader.readInt(stream);

        this.fieldCount = DataReader.readInt(stream);
        // The upper limit keeps 256 * (fieldCount + 1) within int: (8388606 + 1) * 256 =
        // 2147483392. A negative count is rejected before the array is sized.
        if (this.fieldCount < 0 || this.fieldCount > Integer.MAX_VALUE / 256 - 1)
            throw new IOException("Invalid map file format!");
        Vector fieldList = new Vector();

        // Each descriptor is read as a string name, one type byte, an int length and a short
        // precision, in that order.
        for (int n = 0; n < this.fieldCount; n++) {
            String fieldName = DataReader.readString(stream);
            byte fieldType = stream.readByte();
            int fieldLength = DataReader.readInt(stream);
            short fieldPrecision = DataReader.readShort(stream);
            fieldList.addElement(new DataField(fieldName, fieldType, fieldLength, fieldPrecision));
        }
        this.fields = new DataField[this.fieldCount];
        fieldList.copyInto(this.fields);
        // One 256-byte slot per field plus one for the fixed part; for example, 3 fields give
        // 1024.
        this.length = (256 * (this.fieldCount + 1));
    }


    /**
     * Reads magicBytes.length bytes from position 16 and returns false at the first byte that
     * differs.
     */
    private boolean hasValidMagic() throws IOException {
        byte[] header = new byte[magicBytes.length];
        DataReader.seek(this.stream, 16L);
        this.stream.read(header);

        for (int i = 0; i < header.length; i++) {
            if (header[i] != magicBytes[i])
                return false;
        }

        return true;
    }

    /**
     * Bytes expected at position 16 of the header.
     */
    public static final byte[] magicBytes = {
            0, 4, 74, 65, 86, 65
    };
}
