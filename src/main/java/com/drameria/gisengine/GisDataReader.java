/*
 * Reads a map data file from a markable DataInputStream that every section reader shares. open()
 * must run first: it reads the header at offset 0 and builds one reader per section (records, key
 * index, string table, object data, rows, R-tree) from the header's offset and length pairs.
 * findInBounds queries the R-tree with coordinates scaled to integers and maps element ids to part
 * bounds. findMatches binary-searches the sorted key index for a prefix, then scans both ways and
 * maps row ids to matched strings, up to a shared limit. loadObject and readRow hand off to the
 * record, object and row readers.
 */
package com.drameria.gisengine;

import com.drameria.gis.MapObject;
import com.drameria.gis.geometry.GeoLatLngBounds;
import com.drameria.gis.vector.DataRowValue;
import com.drameria.gis.vector.FindCondition;
import com.drameria.gis.vector.FindConditions;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class GisDataReader {
   public MapFileHeader header = null;
   public RecordReader rowReader = null;
   private DataInputStream input = null;
   private MapInfoRecord offsetReader = null;
   private RTreeSection treeIndexReader = null;
   private KeyIndex keyIndex = null;
   private IndexedStringSection stringTable = null;
   private MapObjectReader objectLoader = null;
   private RTree spatialIndex;

   public GisDataReader(DataInputStream input) {
      this.input = input;
   }

   // Binary search over the sorted key index; returns a position whose key,
   // cut to the length of the given key, equals it, or -1 if there is none.
   private int findKeyIndex(String key) throws IOException {
      // The key index size is divided by 6 to get the entry count, so high starts at the last
      // entry and an empty index gives high = -1 and an immediate -1 result.
      int high = (int)(this.keyIndex.size / 6L) - 1;
      int low = 0;

      int middle;
      while(low <= high) {
         middle = (int)Math.floor((low + high) / 2);
         this.keyIndex.seekTo(middle);
         String middleKey = this.stringTable.readStringAt(this.keyIndex.offset);
         this.keyIndex.seekTo(low);
         String lowKey = this.stringTable.readStringAt(this.keyIndex.offset);
         this.keyIndex.seekTo(high);
         String highKey = this.stringTable.readStringAt(this.keyIndex.offset);
         if(lowKey.length() > key.length()) {
            lowKey = lowKey.substring(0, key.length());
         }

         // Cutting the middle key to the search key's length turns the comparison into a prefix
         // test: for key "AB", a stored "ABC" becomes "AB" and counts as a match.
         if(middleKey.length() > key.length()) {
            middleKey = middleKey.substring(0, key.length());
         }

         if(highKey.length() > key.length()) {
            highKey = highKey.substring(0, key.length());
         }

         if(key.compareTo(middleKey) == 0) {
            return middle;
         }

         if(key.compareTo(middleKey) > 0) {
            low = middle + 1;
         } else {
            high = middle - 1;
         }
      }

      return -1;
   }

   /**
    * Returns the header's objectCount value, or 0 before open().
    */
   public int getCount() {
      return this.header != null?this.header.objectCount:0;
   }

   /**
    * loadRecord positions the record reader on this id, and the object reader then decodes from
    * it; the id is written onto the result because the decoded object does not carry it.
    */
   public MapObject loadObject(int mapInfoId) throws IOException {
      this.offsetReader.loadRecord(mapInfoId);
      MapObject mapObject = this.objectLoader.readObject(this.offsetReader);
      mapObject.mapInfo_ID = mapInfoId;
      return mapObject;
   }

   public DataRowValue readRow(int index) throws IOException {
      return this.rowReader.readRow(index);
   }

   public Hashtable findInBounds(GeoLatLngBounds bounds) {
      // the spatial index stores coordinates as integers scaled by 1e7
      IntPoint minPoint = new IntPoint(new int[]{(int)(bounds.x * 1.0E7D), (int)(bounds.y * 1.0E7D)});
      // For x = 12.5 and width = 0.25 this gives 125000000 and 127500000; the int cast truncates
      // toward zero, so fractions below 1e-7 are dropped.
      IntPoint maxPoint = new IntPoint(new int[]{(int)((bounds.x + bounds.width) * 1.0E7D), (int)((bounds.y + bounds.height) * 1.0E7D)});
      Bounds queryBounds = new Bounds(minPoint, maxPoint);
      Hashtable result = new Hashtable();
      Enumeration features = this.spatialIndex.query(queryBounds);

      while(features.hasMoreElements()) {
         Feature feature = (Feature)features.nextElement();
         // Features without parts add nothing to the result, even if they intersect the query.
         if(feature.hasParts()) {
            Bounds[] parts = feature.getParts();
            // partIndex moves in step with i and selects which element id the current part belongs
            // to.
            int partIndex = 0;

            for(int i = 0; i < parts.length; ++i) {
               Bounds part = parts[i];
               if(part.intersects(queryBounds)) {
                  IntPoint partMin = part.getMin();
                  IntPoint partMax = part.getMax();
                  int elementId = ((IndexedFeature)feature).getElement(partIndex);
                  Integer key = new Integer(elementId);
                  GeoLatLngBounds partBounds = new GeoLatLngBounds();
                  // Dividing by 1e7 undoes the integer scaling, so the returned bounds are in the
                  // same units as the query.
                  partBounds.x = partMin.get(0) / 1.0E7D;
                  partBounds.y = partMin.get(1) / 1.0E7D;
                  partBounds.width = (partMax.get(0) - partMin.get(0)) / 1.0E7D;
                  partBounds.height = (partMax.get(1) - partMin.get(1)) / 1.0E7D;
                  // When several intersecting parts share an element id, only the bounds of the
                  // first one found are kept.
                  if(!result.containsKey(key)) {
                     result.put(key, partBounds);
                  }
               }

               ++partIndex;
            }
         }
      }

      return result;
   }

   /**
    * All conditions write into one table keyed by row id, so the maxMatchRecord limit applies to
    * the total across conditions, not to each one.
    */
   public Hashtable findMatches(FindConditions conditions) throws IOException {
      Hashtable result = new Hashtable();
      Vector conditionList = conditions.getConditions();

      for(int i = 0; i < conditionList.size(); ++i) {
         FindCondition condition = (FindCondition)conditionList.elementAt(i);
         // A hit can land anywhere inside the run of keys that share the prefix, which is why the
         // code scans both forward and backward from it.
         int position = this.findKeyIndex(condition.matchString);
         int fieldIndex = condition.fieldIndex;
         if(position != -1) {
            // scan forward from the found position while keys keep the prefix
            this.keyIndex.seekTo(position);
            // The loop below reads stringTable.count, fieldIndexes and rowIds right after this
            // call, taking them to describe the string just read.
            String value = this.stringTable.readIndexedString(this.keyIndex.offset);
            boolean atEnd = false;

            while(value.startsWith(condition.matchString) && !atEnd) {
               int count = this.stringTable.count;
               for(int j = 0; j < count; ++j) {
                  // Only rows whose field number equals the condition's fieldIndex are taken;
                  // other fields that hold the same string are skipped.
                  if(this.stringTable.fieldIndexes[j] == fieldIndex) {
                     Integer key = new Integer(this.stringTable.rowIds[j]);
                     if(!result.containsKey(key)) {
                        result.put(key, value);
                     }

                     if(result.size() >= conditions.maxMatchRecord) {
                        return result;
                     }
                  }
               }

               // advance() returns true once the end of the index is reached, which stops the
               // forward scan without reading past it.
               atEnd = this.keyIndex.advance();
               if(!atEnd) {
                  value = this.stringTable.readIndexedString(this.keyIndex.offset);
               }
            }

            // scan backward from the found position while keys keep the prefix
            this.keyIndex.seekTo(position);
            String previousValue = this.stringTable.readIndexedString(this.keyIndex.offset);
            boolean atStart = false;

            while(previousValue.startsWith(condition.matchString) && !atStart) {
               int count = this.stringTable.count;
               for(int j = 0; j < count; ++j) {
                  if(this.stringTable.fieldIndexes[j] == fieldIndex) {
                     Integer key = new Integer(this.stringTable.rowIds[j]);
                     if(!result.containsKey(key)) {
                        result.put(key, previousValue);
                     }

                     if(result.size() >= conditions.maxMatchRecord) {
                        return result;
                     }
                  }
               }

               // retreat() returns true at the first entry, which ends the backward scan.
               atStart = this.keyIndex.retreat();
               if(!atStart) {
                  previousValue = this.stringTable.readIndexedString(this.keyIndex.offset);
               }
            }
         }
      }

      return result;
   }

   public void open() throws IOException {
      if(!this.input.markSupported()) {
         throw new IOException("mark is not supported!");
      } else {
         if(this.header == null) {
            // The stream is marked at its start with no practical read limit before any section
            // reader is built on it.
            this.input.mark(Integer.MAX_VALUE);
            // The header sits at offset 0, and its offset and length fields locate every other
            // section.
            this.header = new MapFileHeader(this.input, 0L, 0L);
            this.offsetReader = new MapInfoRecord(this.input, this.header.recordsOffset, this.header.recordsLength);
            this.keyIndex = new KeyIndex(this.input, this.header.indexOffset, this.header.indexLength);
            this.stringTable = new IndexedStringSection(this.input, this.header.stringTableOffset, this.header.stringTableLength);
            this.objectLoader = new MapObjectReader(this.input, this.header.objectDataOffset, this.header.objectDataLength);
            // The row reader receives the same string table and key index objects that findMatches
            // moves through, so their positions are shared.
            this.rowReader = new RecordReader(this.input, this.header.rowsOffset, this.header.rowsLength, this.header.fields, this.stringTable, this.keyIndex);
            this.treeIndexReader = new RTreeSection(this.input, this.header.treeOffset, this.header.treeLength);
            // findInBounds needs this R-tree; without open() the field stays null.
            this.spatialIndex = new RTree(this.treeIndexReader.index);
         }

      }
   }

   /**
    * Every section reader was built on this stream, so none of them can be used afterwards; header
    * stays set, so a later open() will not rebuild them.
    */
   public void close() throws IOException {
      if(this.input != null) {
         this.input.close();
      }

   }
}
