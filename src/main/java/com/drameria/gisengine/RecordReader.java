package com.drameria.gisengine;

import com.drameria.gis.vector.DataField;
import com.drameria.gis.vector.DataRowValue;
import com.drameria.util.DataReader;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads MapInfo records from the underlying object.
 */
public final class RecordReader extends FileSection {

  private DataField[] fields;
  private IndexedStringSection stringTable;
  private KeyIndex    recordRef;
  private int         recordSize; // Row size in bytes

  /**
   * Creates a new RecordReader object.
   */
  public RecordReader(DataInputStream file, long start, long length, DataField[] fields, IndexedStringSection stringTable, KeyIndex recordRef) {
    super(file, start, length);
    this.fields      = fields;
    this.stringTable = stringTable;
    this.recordRef   = recordRef;
    // The record size is the sum of fixed byte widths per field type. For example, types 1, 3 and
    // 4 give 4 + 2 + 8 = 14 bytes. Unknown types add nothing.
    int count = fields.length;
    recordSize = 0;
    // Bytes taken by each field type
    for(int i=0; i< count; i++) {
      DataField field = fields[i];
      switch (field.getType()) {
      case 1:
        recordSize += 4;
        break;
      case 2:
        recordSize += 4;
        break;
      case 3:
        recordSize += 2;
        break;
      case 4:
        recordSize += 8;
        break;
      case 5:
        recordSize += 8;
        break;
      case 6:
        recordSize += 4;
        break;
      case 7:
        recordSize += 1;
        break;
      default:
        break;
      }
    }
  }

  /**
   * Read the specified record.
   *
   * @param recno - MapInfo record index. Records are 1 based.
   *
   * @return table row with data.
   *
   * @exception IOException if the record index is below 1 or reading fails.
   */
  public DataRowValue readRow(int recno) throws IOException {
        if (recno < 1) {
            throw new IOException("MapInfo ID starts from 1");
        }

        // Records are fixed width, so with 14-byte rows record 3 starts 28 bytes after start.
        DataReader.seek(stream, offset + (recno-1) * recordSize);

        String[] colValue = new String[fields.length];
        for (int i = 0; i < colValue.length; i++) {
            DataField field = fields[i];
            switch (field.getType()) {
            case 1:
            case 6:
              colValue[i] = "" +DataReader.readInt(stream);
              break;
            case 2:
              colValue[i] = "" +DataReader.readInt(stream);
              break;
            case 3:
                colValue[i] = "" + DataReader.readShort(stream);
                break;
            case 4:
            case 5:
              colValue[i] = "" +DataReader.readDouble(stream);
              break;
            case 7:
                colValue[i] = "" + stream.readByte();
                break;
            // An unknown type reads no bytes and leaves its column null.
            default:
                break;
            }
        }

        // Fields of type 1 and 6 hold an offset into the string table
        for (int i = 0; i < colValue.length; i++) {
            DataField field = fields[i];
            switch (field.getType()) {
            case 1:
            case 6:
                // An offset of -1 yields an empty string. Any other offset is passed through
                // recordRef, and the string is read at the resulting position.
                int offset = Integer.parseInt(colValue[i]);
                 if (offset != -1) {
					  recordRef.seekTo(offset);
					  colValue[i] = stringTable.readStringAt(recordRef.offset);
				} else {
					colValue[i] = "";
				}
                break;
            default:
                break;
            }
        }

        return new DataRowValue(colValue);
    }
}
