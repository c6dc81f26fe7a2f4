/*
 * Holds one static table of sixteen int codes; the private constructor prevents instances.
 */
package com.drameria.gisengine;

public class LookupTable
{
    private LookupTable() {}

    public static final int codes[] =  new int[]
        {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
        };

}
