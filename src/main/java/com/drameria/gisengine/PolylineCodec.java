package com.drameria.gisengine;

import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.util.MathEx;

import java.util.Vector;

/**
 * This class provides methods for decoding "Encoded Polylines" for use in google maps.
 */
public class PolylineCodec {
    
    private int levelCount = 18;
    private int base = 2;
    private double epsilon = 0.00001;
    private boolean enabled = true;
    private double levelTolerances[];

    public PolylineCodec() {
        levelTolerances = new double[levelCount];

        for (int i = 0; i < levelCount; i++) {
            // Each level's tolerance is epsilon * base^(levelCount - i - 1). With 18 levels, level
            // 0 gets 0.00001 * 2^17 = 1.31072 and level 17 gets 0.00001.
            levelTolerances[i] = epsilon * MathEx.pow(base, (double) (levelCount - i - 1));
        }
    }

    /**
     * This "byte stream" decoder implements efficient textual representation of sequences of numbers by omitting values that can be reasonably inferred. 
     * 
     * @param encodedString the encoded String, like "_p~iF~ps|U_ulLnnqC_mqNvxq`@"
     * @return A {@link Vector} of {@link GeoLatLng}s representing this set of coordinates.
     */
    public static Vector decodePolyline(String encodedString) {
        
        // getBytes uses the platform default charset. Each character is expected to map to one
        // byte.
        byte[] encoded = encodedString.getBytes(); 

        int len = encoded.length;
        int index= 0;
        Vector points = new Vector();
        int lat = 0, lng = 0;
        

        while(index < len){
            int shift = 0;
            int result = 0;
            int firstBit;
            // A value is read as 5-bit chunks, lowest first, from each byte minus 63. A chunk of
            // 32 or more means another chunk follows. Input that ends inside a value throws
            // ArrayIndexOutOfBoundsException.
            do{
                firstBit = encoded[index]-63;
                result |= (firstBit &31) << shift;
                shift += 5;
                index++;
            }while(firstBit >= 32);
            // If the low bit is set the value is negative and stored as ~(result >> 1). Example:
            // result 3 gives -2 and result 2 gives 1. Values are deltas added onto the running
            // total.
            lat +=(((result & 1) == 1) ? ~(result >> 1) : (result >> 1));

            shift = 0;
            result = 0;
            do{
                firstBit = encoded[index]-63;
                result |= (firstBit &31) << shift;
                shift += 5;
                index++;
            }while(firstBit >= 32);
            lng += (((result & 1) == 1) ? ~(result >> 1) : (result >> 1));
            // Totals are integer units of 1e-5 degrees, so 3850000 becomes 38.5.
            GeoLatLng p = new GeoLatLng(lat * 1e-5, lng * 1e-5);
            points.addElement(p);
        }
        return points;
    }

    /**
     * This "byte stream" decoder implements efficient textual representation of
     * sequences of numbers by omitting values that can be reasonably inferred.
     * 
     * @param encodedLevels
     *            the encoded zoom levels String
     * @return an array of zoom levels
     */    
    public static int[] decodeLevels(String encodedLevels) {
        int len = encodedLevels.length();
        int[] levelArray = new int[len];

        for (int i = 0; i < len; i++) {
            // Each character gives one level, its code minus 63, with no continuation chunks.
            levelArray[i] = (encodedLevels.charAt(i) - 63);
        }
        return levelArray;
    }
}
