/*
 * Splits a property path such as a.b[2] into tokens. Each '.', '[' or ']' is a token by itself,
 * and each run of other characters forms one token, giving a, ., b, [, 2, ].
 */
package com.drameria.gisengine;

import java.util.Vector;

class PathTokenizer {

	private final String path;

	private final int length;

	private int position;

	PathTokenizer(String path) {
		if (path == null) {
			throw new IllegalArgumentException("path cannot be null");
		} else {
			this.path = path;
			this.length = this.path.length();
			this.position = 0;
		}
	}

	/**
	 * Returns an empty string only at end of input, since every other token has at least one
	 * character. A name stops just before a delimiter so that the next call returns that
	 * delimiter.
	 */
	private String nextToken() {
		StringBuffer buffer = new StringBuffer();

		if (this.position >= this.length) {
			return buffer.toString();
		} else {
			// The position is on the start of a token,
			// this is either a special character or a
			// name up to the first delimiter
			char c = this.path.charAt(this.position);
			if (isDelimiter(c)) {
				++this.position;
				buffer.append(c);
				return buffer.toString();
			} else {
				int end = this.position;
				while (end < this.length) {
					c = this.path.charAt(end);
					if (isDelimiter(c)) {
						this.position = end;
						return buffer.toString();
					} else {
						buffer.append(c);
					}
					++end;
				}
				this.position = this.length;
				return buffer.toString();
			}
		}
	}

	static boolean isDelimiter(char c) {
		switch (c) {
		case '.':
		case '[':
		case ']':
			return true;
		default:
			return false;
		}
	}

	Vector tokenize() {
		Vector v = new Vector();
		// Resetting the position lets tokenize run again on the same path.
		this.position = 0;
		String token = this.nextToken();
		while (!"".equals(token)) {
			v.addElement(token);
			token = this.nextToken();
		}
		return v;
	}
}
