/*
 * Each deflate call moves all available input into the Deflater when it wants more and fills
 * pendingBuf once the earlier batch has been drained. It then copies as much as fits through
 * flushOutput. To finish, callers repeat the call with flush 4 until it returns 1.
 */
package com.drameria.gisengine;

import java.util.zip.Deflater;

/**
 * The compressing (deflate) side of a zlib stream, over java.util.zip.Deflater.
 * Input is taken with DeflateStream.read; output is staged in pendingBuf and handed on with
 * DeflateStream.flushOutput. Results: 0 ok, 1 stream end.
 */
final class DeflateState {

	/**
	 * Set to 1 for a raw stream, and DeflateStream.read then leaves the checksum alone.
	 */
	int noHeader;

	byte[] pendingBuf = new byte[4096];

	int pending;

	/**
	 * The offset in pendingBuf of the next byte not yet copied out.
	 */
	int pendingOut;

	private Deflater deflater;

	/**
	 * Negative bits give a raw stream with no zlib header and trailer.
	 */
	int init(DeflateStream z, int level, int bits) {
		noHeader = bits < 0 ? 1 : 0;
		deflater = new Deflater(level, noHeader == 1);
		// A null buffer makes the checksum start at the Adler-32 initial value 1.
		z.checksum = z.checker.update(0, null, 0, 0);
		return 0;
	}

	int end() {
		deflater.end();
		return 0;
	}

	/**
	 * flush 0 compresses what is available; 4 finishes the stream and returns 1 once all of it
	 * has been handed out.
	 */
	int deflate(DeflateStream z, int flush) {
		if (z.availIn > 0 && deflater.needsInput()) {
			byte[] in = new byte[z.availIn];
			z.read(in, 0, in.length);
			deflater.setInput(in);
		}
		if (flush == 4) {
			deflater.finish();
		}
		// New output is made only once the earlier batch is fully handed out, so staged bytes are
		// never overwritten.
		if (pending == 0) {
			pendingOut = 0;
			pending = deflater.deflate(pendingBuf, 0, pendingBuf.length);
		}
		z.flushOutput();
		return flush == 4 && pending == 0 && deflater.finished() ? 1 : 0;
	}
}
