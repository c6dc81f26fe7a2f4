/*
 * Exposes a multipart body as the boundary string that separates it and its array of parts.
 */
package com.drameria.gisengine;

/**
 * A multipart POST body: its parts and the boundary between them. Nothing builds one yet (only
 * GET requests are made), so this is the reading side alone.
 */
public interface MultipartForm
{
    public String getBoundary();

    public MultipartPart[] getParts();
}
