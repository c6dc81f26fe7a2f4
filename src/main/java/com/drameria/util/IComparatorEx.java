/*
 * Comparison contract for plain Objects, told by the sign of the returned int.
 */
package com.drameria.util;

/**
 * Orders two objects: negative, zero or positive.
 */
public interface IComparatorEx {
	int compare(Object o1, Object o2);
}
