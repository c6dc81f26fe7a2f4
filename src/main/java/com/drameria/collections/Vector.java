/*
 * Extends java.util.Vector with collection-style method names that delegate to its inherited
 * methods, and copies its elements out into arrays.
 */
package com.drameria.collections;

import java.util.Arrays;

/**
 * A java.util.Vector with additional convenience methods.
 */
public class Vector extends java.util.Vector {

    public Vector() {
        super();
    }

    public Vector(final int initialCapacity) {
        super(initialCapacity);
    }

    public Vector(final int initialCapacity,
                  final int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }

    /**
     * The index comes first here, the reverse of the argument order of insertElementAt.
     */
    public void add(final int index, final Object element) {
        insertElementAt(element, index);
    }

    public void append(final Object element) {
        addElement(element);
    }

    public void clear() {
        removeAllElements();
    }

    public Object get(final int index) {
        return elementAt(index);
    }

    public Object[] toArray() {
        // The array is sized exactly to the element count, so an empty vector gives a zero-length
        // array.
        final Object[] newArray = new Object[size()];
        copyInto(newArray);

        return newArray;
    }

    public Object[] toArray(final Object[] array) {
        final Object[] target;
        int size = size();

        // A too-small array is left untouched and a new one of its component type and exactly
        // size() elements is returned.
        if (array.length < size) {
            target = Arrays.copyOf(this.elementData, size, array.getClass());

        } else {
            System.arraycopy(this.elementData, 0, array, 0, size);
            // A larger array gets null right after the last copied element, as Collection.toArray
            // does. With size 3 and length 5, index 3 becomes null and index 4 is left as it was.
            if (array.length > size) {
                array[size] = null;
            }
            target = array;

        }
        
        return target;
    }
}
