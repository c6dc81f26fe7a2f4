package com.drameria.gisengine;

/**
 * Holds the stream state shared with DeflateState. The caller sets nextIn/availIn and
 * nextOut/availOut, then calls deflate. read moves input into the Deflater and updates the
 * checksum, and flushOutput copies staged output into nextOut. The index fields advance, so
 * repeated calls carry on where the last one stopped. deflateInit must run before deflate, and end
 * releases the Deflater.
 */
final class DeflateStream {

	DeflateState state;

	// next input byte
	byte[] nextIn; 

	// number of bytes available at next_in
	int availIn; 

	// total nb of input bytes read so far
	long totalIn; 

	// next output byte shoud be put there
	byte[] nextOut;

	// number of bytes available at next_out
	int availOut;

	// total nb of bytes output so far
	long totalOut; 

	String message; 

	long checksum; // checksum of the input copied by read()

	Adler32Checksum checker;

	DeflateStream() {
		checker = new Adler32Checksum();
	}

	/**
	 * w is the compression level passed on to the Deflater.
	 */
	private int initDeflate(int w, int bits) {
		return initWithWindow(w, bits, false);
	}

	private int initWithWindow(int w, int bits, boolean nowrap) {
		state = new DeflateState();
		// When nowrap is set, bits is negated before being passed to state.init.
		return state.init( this, w, nowrap ? -bits : bits);
	}

	int end() {
		// Returns -2 when there is no state, for example on a second end() call. state is null
		// after any end().
		if(state == null)
			return -2; // stream error
		int ret =  state.end();
		state=null;
		return ret;
	}

	int deflateInit( int w) {
		// The window bits are fixed at 15.
		return initDeflate( w, 15);
	}

	// copies input bytes into buf, updating the checksum
	int read( byte[] buf, int start, int size) {
		// Copies at most min(availIn, size) bytes and returns 0 when none are available. The field
		// nextInIndex serves as the read offset into nextIn.
		int len = availIn;    
		if(len > size)
			len = size;
		if(len==0)
			return 0;
		// Example: with availIn 10 and size 4, 4 bytes are copied, availIn drops to 6 and
		// nextInIndex moves on by 4.
		availIn -= len;
		// The checksum is updated only when state.noHeader is 0.
		if(state.noHeader == 0) {
			// The checksum is updated before nextInIndex moves, so it covers exactly the bytes
			// copied below.
			checksum = checker.update(checksum, nextIn, nextInIndex, len);
		}
		System.arraycopy(nextIn, nextInIndex, buf, start, len);
		nextInIndex += len;
		totalIn += len;
		return len;
	}

	void flushOutput() {
		// Flushes at most min(pending, availOut) bytes. pendingOut goes back to 0 once everything
		// pending is drained.
		int len = state.pending;
		if(len > availOut)
			len = availOut;
		if(len == 0)
			return;
		// This only prints the offsets. The arraycopy below still runs and throws if they are out
		// of range.
		if(state.pendingBuf.length<=state.pendingOut || nextOut.length<=nextOutIndex ||
				state.pendingBuf.length<state.pendingOut+len || nextOut.length<nextOutIndex+len){
			System.out.println(state.pendingBuf.length+", "+state.pendingOut+", "+
					nextOut.length+", "+nextOutIndex+", "+len);
			System.out.println("avail_out="+availOut);
		}
		// Copying starts at pendingOut, so a batch larger than availOut goes out over several
		// calls.
		System.arraycopy(state.pendingBuf, state.pendingOut,
				nextOut, nextOutIndex,
				len);
		nextOutIndex += len;
		state.pendingOut += len;
		totalOut += len; 
		availOut -= len;
		state.pending -= len;
		if(state.pending == 0) {
			state.pendingOut = 0;
		}
	}
	// runs the deflater with the given flush mode
	int deflate( int f){
		// Before deflateInit or after end, this returns -2 without touching any buffer.
		if(state == null) {
			return -2; // stream error
		}
		return  state.deflate( this, f);
	}

	/**
	 * The read offset into nextIn. The caller sets it together with nextIn, and read advances it.
	 */
	int nextInIndex; 
	int lastFlag;

	int nextOutIndex; // next output byte should be put there

}
