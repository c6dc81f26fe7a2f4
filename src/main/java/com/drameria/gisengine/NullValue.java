package com.drameria.gisengine;

final class NullValue {
	/**
	 * The private constructor means instances come only from this class. Equality holds only for
	 * the same instance.
	 */
	private NullValue(){}
	@Override
	public boolean equals(Object object) {
		return object instanceof NullValue && (object == null || object == this);
	}
	@Override
	public String toString() {
		return "null";
	}
}
