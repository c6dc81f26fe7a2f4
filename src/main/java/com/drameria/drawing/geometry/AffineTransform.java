/*
 * Stores an affine matrix as six 16.16 fixed-point ints, reports them as doubles by dividing by
 * 65536, and maps arrays of integer points through the matrix.
 */
package com.drameria.drawing.geometry;

/**
 * Affine transform with 16.16 fixed-point entries: x' = m00*x + m01*y + m02 and
 * y' = m10*x + m11*y + m12, applied to integer coordinates.
 */
public class AffineTransform {
	/**
	 * These defaults make the identity, since 0x10000 is 1.0 in 16.16.
	 */
	int m00 = 0x10000, m10, m01, m11 = 0x10000, m02, m12;

	public AffineTransform() {
	}

	public AffineTransform(AffineTransform at) {
		this(at.m00, at.m10, at.m01, at.m11, at.m02, at.m12);
	}

	public AffineTransform(int m00, int m10, int m01, int m11, int m02, int m12) {
		this.m00 = m00;
		this.m10 = m10;
		this.m01 = m01;
		this.m11 = m11;
		this.m02 = m02;
		this.m12 = m12;
	}

	public boolean isIdentity() {
		return m00 == 0x10000 && m11 == 0x10000 && m10 == 0 && m01 == 0 && m02 == 0 && m12 == 0;
	}

	public double getScaleX() {
		return m00 / 65536.0;
	}

	public double getScaleY() {
		return m11 / 65536.0;
	}

	// The shears follow Matrix2D, whose rx (filled from getShearX) is the y-from-x entry.
	public double getShearX() {
		return m10 / 65536.0;
	}

	public double getShearY() {
		return m01 / 65536.0;
	}

	public double getTranslateX() {
		return m02 / 65536.0;
	}

	public double getTranslateY() {
		return m12 / 65536.0;
	}

	/**
	 * Transforms numPts (x, y) pairs, rounding to the nearest integer. src and dst may be the
	 * same array.
	 */
	public void transform(int[] src, int srcOff, int[] dst, int dstOff, int numPts) {
		for (int i = 0; i < numPts * 2; i += 2) {
			// Both coordinates are read before either is written, which is what lets dst be the
			// same array and offset as src.
			long x = src[srcOff + i], y = src[srcOff + i + 1];
			// The products are long, so large coordinates do not overflow int; adding 0x8000, one
			// half, before the shift rounds to nearest with halves going up. Example: m00 =
			// 0x18000 (1.5), x = 3, others zero: 294912 + 32768 = 327680, shifted right 16 gives
			// 5.
			dst[dstOff + i] = (int) ((m00 * x + m01 * y + m02 + 0x8000) >> 16);
			dst[dstOff + i + 1] = (int) ((m10 * x + m11 * y + m12 + 0x8000) >> 16);
		}
	}
}
