package com.drameria.gisengine;

final class NullValue {
	/**
	 * JsonObject makes the one shared instance, JsonObject.NULL. It equals null and itself.
	 */
	NullValue(){}
	@Override
	public boolean equals(Object object) {
		return object == null || object == this;
	}
	@Override
	public String toString() {
		return "null";
	}
}
