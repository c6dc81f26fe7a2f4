/*
 * Package-private fields of one licence, set and read directly by code in the same package.
 */
package com.drameria.licence;

/**
 * One licence: from the licence file, or as added with its keys.
 */
class LicenceEntry {
    String appName;
    long id;
    /**
     * Epoch milliseconds.
     */
    long expiry;
    long[] keys;
    boolean valid;
}
