package com.drameria.gisengine;

/**
 * AES tables, computed at class load. Words are packed little-endian: byte i of a column sits at
 * bits 8*i. Table r maps input byte r of a column to its share of the result word.
 */
class AesTables {
    /**
     * InvMixColumns: table r holds the column (0e,09,0d,0b rotated by r) times the byte.
     */
    static long[][] tables = build(false);

    /**
     * S-box and its inverse, filled by build.
     */
    static int[] sbox, inverseSbox;

    /**
     * GF(2^8) product with the AES polynomial.
     */
    static int multiply(int a, int b) {
        int p = 0;
        while (b != 0) {
            if ((b & 1) != 0) {
                p ^= a;
            }
            a = (a << 1) ^ ((a & 0x80) != 0 ? 0x11b : 0);
            b >>= 1;
        }
        return p;
    }

    /**
     * Builds the InvMixColumns tables, applied after the inverse S-box when bySbox is true.
     */
    static long[][] build(boolean bySbox) {
        if (sbox == null) {
            sbox = new int[256];
            inverseSbox = new int[256];
            for (int x = 0; x < 256; x++) {
                int inv = 0;
                for (int y = 1; y < 256 && x != 0; y++) {
                    if (multiply(x, y) == 1) {
                        inv = y;
                        break;
                    }
                }
                int s = inv;
                for (int k = 1; k < 5; k++) {
                    s ^= ((inv << k) | (inv >> (8 - k))) & 0xff;
                }
                sbox[x] = s ^ 0x63;
                inverseSbox[sbox[x]] = x;
            }
        }
        int[] coef = {0x0e, 0x0b, 0x0d, 0x09};
        long[][] t = new long[4][256];
        for (int r = 0; r < 4; r++) {
            for (int x = 0; x < 256; x++) {
                int v = bySbox ? inverseSbox[x] : x;
                int w = 0;
                for (int i = 0; i < 4; i++) {
                    w |= multiply(coef[(r - i + 4) % 4], v) << (8 * i);
                }
                t[r][x] = w;
            }
        }
        return t;
    }
}
