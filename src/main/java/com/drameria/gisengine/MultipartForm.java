package com.drameria.gisengine;

/**
 * A multipart POST body: its parts and the boundary between them.
 */
public class MultipartForm
{
    private final String boundary;
    private final MultipartPart[] parts;

    public MultipartForm(String boundary, MultipartPart[] parts)
    {
        this.boundary = boundary;
        this.parts = parts;
    }

    public String getBoundary()
    {
        return boundary;
    }

    public MultipartPart[] getParts()
    {
        return parts;
    }
}
