/*
 * The cipher's sixteen-int key, a single public static array shared program-wide.
 */
package com.drameria.gisengine;

/**
 * Key of the licence key cipher. The real key is not part of this tree: a placeholder of zeros,
 * with which no licence key validates.
 */
public class KeyTableC {
    public static final int[] table = new int[16];
}
