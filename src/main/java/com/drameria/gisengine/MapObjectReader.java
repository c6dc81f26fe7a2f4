/*
 * Decodes one map object from a binary stream, using a record that gives its data offset, its
 * kind, three generic parameters and a bounding box. readObject seeks to the record's data offset
 * and passes the record to a per-type reader. That reader turns the three parameters into style
 * values or counts, then reads any remaining fields from the stream in a fixed order. All readers
 * share the inherited stream, so each must consume exactly its own fields in sequence. Because
 * readObject seeks before every read, objects need not be read in file order.
 */
package com.drameria.gisengine;

import com.drameria.gis.MapCollection;
import com.drameria.gis.MapMultiPline;
import com.drameria.gis.MapMultiPoint;
import com.drameria.gis.MapMultiRegion;
import com.drameria.gis.MapNoneObject;
import com.drameria.gis.MapObject;
import com.drameria.gis.MapPline;
import com.drameria.gis.MapPoint;
import com.drameria.gis.MapRegion;
import com.drameria.gis.MapText;
import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.gis.geometry.GeoPolygon;
import com.drameria.gis.geometry.GeoPolyline;
import com.drameria.util.DataReader;

import java.io.DataInputStream;
import java.io.IOException;

// Coordinates are stored as integers scaled by 1E07.
public class MapObjectReader extends FileSection
{
    /**
     * Hands the stream and the section's offset and size to FileSection; the readers below read
     * from the inherited stream field.
     */
    public MapObjectReader(DataInputStream is, long offset, long size) {
        super(is, offset, size);
    }

    /**
     * Here the three record parameters are counts that only decide which sub-blocks exist. The
     * blocks follow in the stream as regions, then polylines, then points, each with its own style
     * header. A block whose count is zero or negative is skipped, and its field keeps whatever
     * MapCollection gives it by default.
     */
    private MapCollection readCollection(MapInfoRecord rec) throws IOException {
        MapCollection col = new MapCollection();
        int nRegions = rec.firstParam;
        int nPlines = rec.secondParam;
        int nPoints = rec.thirdParam;
        // Bounds come from the record, not the stream, and the subtraction happens before scaling:
        // minX 100000000 and maxX 150000000 give x 10.0 and width 5.0.
        col.bounds.x = rec.minX / 1E07;
        col.bounds.y = rec.minY / 1E07;
        col.bounds.width = (rec.maxX - rec.minX) / 1E07;
        col.bounds.height = (rec.maxY - rec.minY) / 1E07;
        if (nRegions > 0) {
            col.multiRegion = new MapMultiRegion();
            col.multiRegion.brushStyle.pattern = DataReader.readInt(stream);
            col.multiRegion.brushStyle.foreColor = DataReader.readInt(stream);
            col.multiRegion.brushStyle.backColor = DataReader.readInt(stream);
            col.multiRegion.penStyle.pattern = DataReader.readInt(stream);
            col.multiRegion.penStyle.width = DataReader.readInt(stream);
            col.multiRegion.penStyle.color = DataReader.readInt(stream);
            // The center point is stored x first, then y, which is the reverse of the vertex order
            // below.
            int x = DataReader.readInt(stream);
            int y = DataReader.readInt(stream);
            col.multiRegion.centerPt.x = x / 1E07;
            col.multiRegion.centerPt.y = y / 1E07;
            col.multiRegion.regions = new GeoPolygon[nRegions];
            GeoLatLng[] ps;
            for(int j = 0; j < nRegions; j++) {
                // Each ring is prefixed by its vertex count; zero gives an empty array, and a
                // negative count throws NegativeArraySizeException.
                int n = DataReader.readInt(stream);
                ps = new GeoLatLng[n];
                for(int i = 0; i < n; i++) {
                    // Vertices are stored y first, then x; the first value read becomes the second
                    // GeoLatLng argument.
                    y = DataReader.readInt(stream);
                    x = DataReader.readInt(stream);
                    ps[i] = new GeoLatLng(x / 1E07, y / 1E07);
                }
                // These polygons get zero style arguments, so the pen and brush read above are
                // kept only on col.multiRegion.
                col.multiRegion.regions[j] = new GeoPolygon(ps, 0, 0, 0.0, 0, 0.0);
            }
        }
        if (nPlines > 0) {
            col.multiPline = new MapMultiPline();
            col.multiPline.penStyle.pattern = DataReader.readInt(stream);
            col.multiPline.penStyle.width = DataReader.readInt(stream);
            col.multiPline.penStyle.color = DataReader.readInt(stream);
            col.multiPline.plines = new GeoPolyline[nPlines];
            GeoLatLng[] ps;
            for(int j = 0; j < nPlines; j++) {
                int n = DataReader.readInt(stream);
                ps = new GeoLatLng[n];
                for(int i = 0; i < n; i++) {
                    int y = DataReader.readInt(stream);
                    int x = DataReader.readInt(stream);
                    ps[i] = new GeoLatLng(x / 1E07, y / 1E07);
                }
                // As with the regions, the polylines get zero style arguments and the pen stays on
                // col.multiPline.
                col.multiPline.plines[j] = new GeoPolyline(ps, 0, 0, 0.0);
            }
        }
        if (nPoints > 0) {
            col.multiPoint = new MapMultiPoint();
            col.multiPoint.symbolType.shape = DataReader.readInt(stream);
            col.multiPoint.symbolType.color = DataReader.readInt(stream);
            col.multiPoint.symbolType.size = DataReader.readInt(stream);
            // The point count comes from the stream; nPoints only decides whether this block is
            // present, so a header value of 1 with a stream count of 3 still yields three points.
            int n = DataReader.readInt(stream);
            col.multiPoint.points = new GeoLatLng[n];
            for(int i = 0; i < n; i++) {
                int y = DataReader.readInt(stream);
                int x = DataReader.readInt(stream);
                col.multiPoint.points[i] = new GeoLatLng(x / 1E07, y / 1E07);
            }
        }
        return col;
    }

    /**
     * The pen style comes wholly from the record parameters, so the stream holds only a line
     * count, then for each line a vertex count and its y,x pairs.
     */
    private MapMultiPline readMultiPline(MapInfoRecord rec) throws IOException {
        MapMultiPline mpl = new MapMultiPline();
        mpl.penStyle.pattern = rec.firstParam;
        mpl.penStyle.width = rec.secondParam;
        mpl.penStyle.color = rec.thirdParam;
        mpl.bounds.x = rec.minX / 1E07;
        mpl.bounds.y = rec.minY / 1E07;
        mpl.bounds.width = (rec.maxX - rec.minX) / 1E07;
        mpl.bounds.height = (rec.maxY - rec.minY) / 1E07;
        int n = DataReader.readInt(stream);
        mpl.plines = new GeoPolyline[n];
        GeoLatLng[] ps;
        for(int j = 0; j < n; j++) {
            int m = DataReader.readInt(stream);
            ps = new GeoLatLng[m];
            for(int i = 0; i < m; i++) {
                int y = DataReader.readInt(stream);
                int x = DataReader.readInt(stream);
                ps[i] = new GeoLatLng(x / 1E07, y / 1E07);
            }
            // Each polyline carries the shared pen style, unlike the unstyled ones built in
            // readCollection.
            mpl.plines[j] = new GeoPolyline(ps, mpl.penStyle.color, mpl.penStyle.width, mpl.penStyle.pattern);
        }
        return mpl;
    }

    /**
     * Symbol shape, color and size come from the record; the stream holds a point count followed
     * by y,x pairs.
     */
    private MapMultiPoint readMultiPoint(MapInfoRecord rec) throws IOException {
        MapMultiPoint mpt = new MapMultiPoint();
        mpt.symbolType.shape = rec.firstParam;
        mpt.symbolType.color = rec.secondParam;
        mpt.symbolType.size = rec.thirdParam;
        mpt.bounds.x = rec.minX / 1E07;
        mpt.bounds.y = rec.minY / 1E07;
        mpt.bounds.width = (rec.maxX - rec.minX) / 1E07;
        mpt.bounds.height = (rec.maxY - rec.minY) / 1E07;
        int n = DataReader.readInt(stream);
        mpt.points = new GeoLatLng[n];
        for(int i = 0; i < n; i++) {
            int y = DataReader.readInt(stream);
            int x = DataReader.readInt(stream);
            mpt.points[i] = new GeoLatLng(x / 1E07, y / 1E07);
        }
        return mpt;
    }

    /**
     * The brush comes from the record but the pen is read from the stream. The stream layout is:
     * pen pattern, width, color, center x, center y, ring count, then each ring as a count and its
     * y,x pairs.
     */
    private MapMultiRegion readMultiRegion(MapInfoRecord rec) throws IOException {
        MapMultiRegion rgn = new MapMultiRegion();
        rgn.brushStyle.pattern = rec.firstParam;
        rgn.brushStyle.foreColor = rec.secondParam;
        rgn.brushStyle.backColor = rec.thirdParam;
        rgn.penStyle.pattern = DataReader.readInt(stream);
        rgn.penStyle.width = DataReader.readInt(stream);
        rgn.penStyle.color = DataReader.readInt(stream);
        rgn.bounds.x = rec.minX / 1E07;
        rgn.bounds.y = rec.minY / 1E07;
        rgn.bounds.width = (rec.maxX - rec.minX) / 1E07;
        rgn.bounds.height = (rec.maxY - rec.minY) / 1E07;
        int x = DataReader.readInt(stream);
        int y = DataReader.readInt(stream);
        rgn.centerPt.x = x / 1E07;
        rgn.centerPt.y = y / 1E07;
        int n = DataReader.readInt(stream);
        rgn.regions = new GeoPolygon[n];
        GeoLatLng[] ps;
        for(int j = 0; j < n; j++) {
            int m = DataReader.readInt(stream);
            ps = new GeoLatLng[m];
            for(int i = 0; i < m; i++) {
                y = DataReader.readInt(stream);
                x = DataReader.readInt(stream);
                ps[i] = new GeoLatLng(x / 1E07, y / 1E07);
            }
            // Every polygon gets the shared pen plus the brush foreground and pattern; backColor
            // is kept only on rgn.
            GeoPolygon ply = new GeoPolygon(ps, rgn.penStyle.color, rgn.penStyle.width, rgn.penStyle.pattern, rgn.brushStyle.foreColor, rgn.brushStyle.pattern);
            rgn.regions[j] = ply;
        }
        return rgn;
    }

    /**
     * Works like readMultiPline but with a single vertex list, a count followed by y,x pairs.
     */
    private MapPline readPline(MapInfoRecord rec) throws IOException {
        MapPline pln = new MapPline();
        pln.penStyle.pattern = rec.firstParam;
        pln.penStyle.width = rec.secondParam;
        pln.penStyle.color = rec.thirdParam;
        pln.bounds.x = rec.minX / 1E07;
        pln.bounds.y = rec.minY / 1E07;
        pln.bounds.width = (rec.maxX - rec.minX) / 1E07;
        pln.bounds.height = (rec.maxY - rec.minY) / 1E07;
        int n = DataReader.readInt(stream);
        GeoLatLng[] ps = new GeoLatLng[n];
        for(int i = 0; i < n; i++) {
            int y = DataReader.readInt(stream);
            int x = DataReader.readInt(stream);
            ps[i] = new GeoLatLng(x / 1E07, y / 1E07);
        }
        pln.pline = new GeoPolyline(ps, pln.penStyle.color, pln.penStyle.width, pln.penStyle.pattern);
        return pln;
    }

    /**
     * Reads nothing from the stream, so it declares no IOException. The point is the record's min
     * corner: minX 5000000 and minY -20000000 give (0.5, -2.0), and the bounds collapse to that
     * point with zero size.
     */
    private MapPoint readPoint(MapInfoRecord rec) {
        MapPoint pt = new MapPoint();
        pt.symbolType.shape = rec.firstParam;
        pt.symbolType.color = rec.secondParam;
        pt.symbolType.size = rec.thirdParam;
        pt.point.x = rec.minX / 1E07;
        pt.point.y = rec.minY / 1E07;
        pt.bounds.x = pt.point.x;
        pt.bounds.y = pt.point.y;
        pt.bounds.width = 0.0;
        pt.bounds.height = 0.0;
        return pt;
    }

    /**
     * Same stream layout as readMultiRegion up to the center point, followed by one vertex list
     * instead of a ring count.
     */
    private MapRegion readRegion(MapInfoRecord rec) throws IOException {
        MapRegion rgn = new MapRegion();
        rgn.brushStyle.pattern = rec.firstParam;
        rgn.brushStyle.foreColor = rec.secondParam;
        rgn.brushStyle.backColor = rec.thirdParam;
        rgn.penStyle.pattern = DataReader.readInt(stream);
        rgn.penStyle.width = DataReader.readInt(stream);
        rgn.penStyle.color = DataReader.readInt(stream);
        rgn.bounds.x = rec.minX / 1E07;
        rgn.bounds.y = rec.minY / 1E07;
        rgn.bounds.width = (rec.maxX - rec.minX) / 1E07;
        rgn.bounds.height = (rec.maxY - rec.minY) / 1E07;
        int x = DataReader.readInt(stream);
        int y = DataReader.readInt(stream);
        rgn.centerPt.x = x / 1E07;
        rgn.centerPt.y = y / 1E07;
        int n = DataReader.readInt(stream);
        GeoLatLng[] ps = new GeoLatLng[n];
        for(int i = 0; i < n; i++) {
            // x and y are reused here only after the center has been stored, so overwriting them
            // does not change centerPt.
            y = DataReader.readInt(stream);
            x = DataReader.readInt(stream);
            ps[i] = new GeoLatLng(x / 1E07, y / 1E07);
        }
        GeoPolygon ply = new GeoPolygon(ps, rgn.penStyle.color, rgn.penStyle.width, rgn.penStyle.pattern, rgn.brushStyle.foreColor, rgn.brushStyle.pattern);
        rgn.region = ply;
        return rgn;
    }

    /**
     * The record parameters hold the angle and the two colors. The stream then supplies
     * justification, spacing and line type as ints, followed by the text read through
     * DataReader.readString.
     */
    private MapText readText(MapInfoRecord rec) throws IOException {
        MapText text = new MapText();
        text.angle = rec.firstParam;
        text.foreColor = rec.secondParam;
        text.backColor = rec.thirdParam;
        text.bounds.x = rec.minX / 1E07;
        text.bounds.y = rec.minY / 1E07;
        text.bounds.width = (rec.maxX - rec.minX) / 1E07;
        text.bounds.height = (rec.maxY - rec.minY) / 1E07;
        text.justification = DataReader.readInt(stream);
        text.spacing = DataReader.readInt(stream);
        text.lineType = DataReader.readInt(stream);
        text.textString = DataReader.readString(stream);
        return text;
    }

    public MapObject readObject(MapInfoRecord rec) throws IOException {
        // Seeking first means this read does not depend on where the previous object's read
        // stopped.
        DataReader.seek(stream, rec.dataOffset);
        MapObject result = null;
        // Codes 0 to 8 map to the readers above; any other code leaves result null, so callers
        // must handle a null object.
        switch(rec.recordType){
        case 0:
            result = new MapNoneObject();
            break;
        case 1:
            result = readPoint(rec);
            break;
        case 2:
            result = readMultiPoint(rec);
            break;
        case 3:
            result = readPline(rec);
            break;
        case 4:
            result = readMultiPline(rec);
            break;
        case 5:
            result = readRegion(rec);
            break;
        case 6:
            result = readMultiRegion(rec);
            break;
        case 7:
            result = readCollection(rec);
            break;
        case 8:
            result = readText(rec);
            break;
        default:
            break;
        }
        return result;
    }
}
