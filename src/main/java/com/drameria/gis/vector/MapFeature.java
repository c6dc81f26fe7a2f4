/*
 * Ties a numeric ID to a map object and its attribute row; toString throws unless both are set.
 */
package com.drameria.gis.vector;

import com.drameria.gis.MapObject;

public class MapFeature {

	public int mapInfoID = -1;
	public MapObject mapObject = null;
	public DataRowValue dataRowValue = null;

	MapFeature() 
	{
	}
	
	@Override
	public String toString()
	{
		String message="MapInfo ID:"+mapInfoID+"\t"+"Name:"+mapObject.name+"\n";
		message=message+dataRowValue.toString()+"\n";
		message=message+mapObject.toString();
		return message;
		
	}	
	
}
