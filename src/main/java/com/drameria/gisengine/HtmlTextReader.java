/*
 * Reads characters from an in-memory String, keeping a current position that read and skip
 * advance. mark saves that position and reset returns to it, with no read-ahead limit because the
 * whole text is in memory. close drops the text, and after that every method that calls ensureOpen
 * throws an IOException.
 */
package com.drameria.gisengine;

import com.drameria.util.HTML2Text;

import java.io.IOException;
import java.io.Reader;

//A Reader over a string of text, with mark and reset support.
public class HtmlTextReader extends Reader {

    private final HTML2Text html;
    private int pos;
    private int markPos;
    private final Object lock;
    private String text;
    private int length;

    /**
     * Creates a new string reader.
     *
     * @param html the HTML2Text instance kept by this reader
     * @param htmlstr the text to read
     */
    public HtmlTextReader(HTML2Text html, String htmlstr) {
        this.html = html;
        this.pos = 0;
        this.markPos = 0;
        // A private lock object guards pos and markPos, so readers on several threads do not
        // interleave position updates.
        this.lock = new Object();
        this.text = htmlstr;
        // A null htmlstr fails here with a NullPointerException.
        this.length = text.length();
    }

    private void ensureOpen() throws IOException {
        if (this.text == null) {
            throw new IOException("Stream closed");
        }
    }

    @Override
    public void close() {
        // Calling close more than once has no further effect.
        this.text = null;
    }

    @Override
    public void mark(int readAheadLimit) throws IOException {
        // The limit is only checked for being non-negative; it never restricts a later reset.
        if (readAheadLimit < 0) {
            throw new IllegalArgumentException("Read-ahead limit < 0");
        }
        synchronized (this.lock) {
            this.ensureOpen();
            this.markPos = this.pos;
        }
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public int read() throws IOException {
        synchronized (this.lock) {
            this.ensureOpen();
            int ch;
            if (this.pos >= this.length) {
                ch = -1;
            } else ch = text.charAt(this.pos++);
            return ch;
        }
    }

    @Override
    public int read(char cbuf[], int off, int len) throws IOException {
        synchronized (this.lock) {
            this.ensureOpen();
            // The (off + len) < 0 test catches int overflow when off and len are both large.
            if ((off < 0) || (off > cbuf.length) || (len < 0) ||
                    ((off + len) > cbuf.length) || ((off + len) < 0)) {
                throw new IndexOutOfBoundsException();
            } else if (len == 0) {
                return 0;
            }
            if (this.pos >= this.length) {
                return -1;
            }
            // Copies what is left, up to len: with length 10, pos 7 and len 5, n = 3 and pos
            // becomes 10.
            int n = Math.min(this.length - this.pos, len);
            text.getChars(this.pos, this.pos + n, cbuf, off);
            this.pos += n;
            return n;
        }
    }

    @Override
    public boolean ready() throws IOException {
        synchronized (this.lock) {
            this.ensureOpen();
            return true;
        }
    }

    @Override
    public void reset() throws IOException {
        synchronized (this.lock) {
            this.ensureOpen();
            this.pos = this.markPos;
        }
    }

    @Override
    public long skip(long ns) throws IOException {
        synchronized (this.lock) {
            this.ensureOpen();
            if (this.pos >= this.length) {
                return 0;
            }
            long n = Math.min(this.length - this.pos, ns);
            // A negative ns moves backward but never before the start: at pos 4 with ns = -10, n
            // becomes max(-4, -10) = -4 and pos becomes 0. At the end of the text it returns 0
            // even for a negative ns.
            n = Math.max(-this.pos, n);
            this.pos += n;
            return n;
        }
    }

}
