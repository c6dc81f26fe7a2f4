/*
 * Values are scaled by 65536, so 1.5 becomes 98304 and toString turns it back into "1.5".
 */
package com.drameria.gisengine;

/**
 * Converts to and prints 16.16 fixed-point numbers.
 */
public class FixedNumber {
	private final int value;

	public FixedNumber(int value) {
		this.value = value;
	}

	public static int toFixed(double d) {
		// The cast truncates toward zero. For example, 0.00001 gives 0.65536, which toFixed makes
		// 0 and toFixedRound makes 1.
		return (int) (d * 65536);
	}

	public static int toFixedRound(double d) {
		return (int) Math.floor(d * 65536 + 0.5);
	}

	@Override
	public String toString() {
		return String.valueOf(value / 65536.0);
	}
}
