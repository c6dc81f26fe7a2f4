/*
 * Holds a column index and text to match, with the match mode fixed at 0 by its package-private
 * constructor.
 */
package com.drameria.gis.vector;

public class FindCondition {
    public int fieldIndex; 
    private int matchMode;
    public String matchString = "";    

    FindCondition(int fieldIndex, String matchString) {
        this.fieldIndex = fieldIndex;
        this.matchMode = 0;
        this.matchString = matchString;
    }
}
