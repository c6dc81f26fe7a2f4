/*
 * Built once at class load: entry x of table r is inverse S-box value x shifted left 8·r bits,
 * e.g. by 16 in table 2.
 */
package com.drameria.gisengine;

/**
 * AES last decryption round: table r holds the inverse S-box shifted into byte lane r.
 */
class InverseLastRoundTables {
    static long[][] tables = new long[4][256];

    static {
        for (int r = 0; r < 4; r++) {
            for (int x = 0; x < 256; x++) {
                tables[r][x] = AesTables.inverseSbox[x] << (8 * r);
            }
        }
    }
}
