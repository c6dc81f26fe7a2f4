package com.drameria.gisengine;

/**
 * A simple immutable key-value pair.
 */
public final class KeyValuePair {
	
	
    private final String key;

    private final String value;

    /**
     * Creates a pair with the specified key and value. The key may not be null, but the value may be null.
     */
    public KeyValuePair(String key, String value) {
        // Null and empty keys are rejected here, so equals and hashCode can call methods on key
        // without a null check.
        if (key == null || key.length() == 0) throw new IllegalArgumentException("invalid key");

        this.key = key;
        this.value = value;
    }

    /**
     * Return the key.
     * 
     * @return the key of this pair
     */
    public String getKey() {
        return key;
    }

    /**
     * Return the value, which may be null.
     * 
     * @return the value contained in this pair
     */
    public String getValue() {
        return value;
    }

    /**
     * Determines whether the given object is equal to this object. Another object is equal to this one, 
     * if it is also a KeyValuePair and the values of the <Code>getKey</Code> 
     * and <Code>getValue</Code> methods are equal; a pair with no value equals
     * only a pair with the same key and no value.
     *
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj instanceof KeyValuePair) {
        	KeyValuePair other = (KeyValuePair) obj;
            // A null value equals only another null value, so equality holds both ways.
            if (value == null) {
                equal = key.equals(other.key) && other.value == null;
            } else {
                equal = key.equals(other.key) && value.equals(other.value);
            }
        }
        return equal;
    }

    /**
     * Returns a hash code for this pair.
     */
    @Override
    public int hashCode() {
        // Uses the key hash alone when the value is null. Otherwise it is the key hash XOR the
        // value hash.
        return value == null ? key.hashCode() : key.hashCode() ^ value.hashCode();
    }
}
