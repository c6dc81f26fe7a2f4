/*
 * Holds one colour as a packed ARGB int, forced opaque unless the caller says the int carries
 * alpha.
 */
package com.drameria.drawing;

/**
 * An ARGB colour.
 */
public class Color {
	public static final Color WHITE = new Color(0xFFFFFFFF, true);

	public final int argb;

	/**
	 * Without hasAlpha the colour is opaque whatever the top byte of argb.
	 */
	public Color(int argb, boolean hasAlpha) {
		// Example: 0x00112233 without alpha is stored as 0xFF112233.
		this.argb = hasAlpha ? argb : argb | 0xFF000000;
	}

	public int getAlpha() {
		// Unsigned shift, so the alpha is 0 to 255 and not negative for opaque colours.
		return argb >>> 24;
	}
}
