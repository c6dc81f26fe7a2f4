/*
 * One table set, built once at class load by AesTables.build(true).
 */
package com.drameria.gisengine;

/**
 * AES inner decryption round: inverse S-box, then InvMixColumns, packed as AesTables.
 */
class InverseRoundTables {
    static long[][] tables = AesTables.build(true);
}
