package com.drameria.gisengine;

import java.io.DataInputStream;

/**
 * This class represents a section within a data stream.
 */
public abstract class FileSection {

    /**
     * The offset within the stream.
     */
    protected long offset = 0;
    protected long length = 0;

    /**
     * The corresponding input stream.
     */
    protected DataInputStream stream;

    /**
     * Records where the section starts and how many bytes it spans. Neither value is checked
     * against the stream.
     */
    public FileSection(DataInputStream in, long offset, long length) {
        this.offset = offset;
        this.stream = in;
        this.length = length;
    }
}
