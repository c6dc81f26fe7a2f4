package com.drameria.gisengine;

/**
 * One part of a multipart POST body.
 */
public class MultipartPart
{
    private final KeyValuePair[] headers;
    private final byte[] data;

    public MultipartPart(KeyValuePair[] headers, byte[] data)
    {
        this.headers = headers;
        this.data = data;
    }

    public KeyValuePair[] getHeaders()
    {
        return headers;
    }

    public byte[] getData()
    {
        return data;
    }
}
