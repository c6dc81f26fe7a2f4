/*
 * Map object for a text label: the string plus angle, colours, justification, spacing and line
 * type as raw ints.
 */
package com.drameria.gis;

public class MapText extends MapObject {

	public int angle, foreColor, backColor, justification, spacing, lineType;

	public String textString;
}
