/*
 * One part's headers as key/value pairs and its raw bytes.
 */
package com.drameria.gisengine;

/**
 * One part of a multipart POST body.
 */
public interface MultipartPart
{
    public KeyValuePair[] getHeaders();

    public byte[] getData();
}
