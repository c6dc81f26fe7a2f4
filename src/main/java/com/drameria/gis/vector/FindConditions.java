/*
 * Collects pairs of field index and prefix into a Vector in the order they are added, with a
 * result cap that starts at 100.
 */
package com.drameria.gis.vector;

import java.util.Vector;

/**
 * A search of the string table: rows whose field starts with a given text.
 */
public class FindConditions {
	public int maxMatchRecord = 100;
	private Vector conditions = new Vector();

	public void addCondition(int fieldIndex, String matchString) {
		conditions.addElement(new FindCondition(fieldIndex, matchString));
	}

	public Vector getConditions() {
		return conditions;
	}
}
