/*
 * Wraps one row of text values and reads them as typed columns by index. Every getter returns a
 * default (false, null or 0) for an index outside the array. The numeric getters also return that
 * default for text that fails to parse. toString joins the values with commas and quotes those
 * that do not parse as a double.
 */
package com.drameria.gis.vector;

public final class DataRowValue {
	private String[] values;

	public DataRowValue(String[] values) {
		this.values=values;
	}
	
	/**
	 * Any text Double.parseDouble accepts, such as "3.5" or "NaN", is numeric; null and other text
	 * are not.
	 */
	private boolean isNumeric(String s){
		boolean b = false;
		try {
			Double.parseDouble(s);
			b = true;
		} catch (Exception e) {
			
		}
		return b;

	}
	
	public boolean getBoolean(int columnIndex){

		try {
			if(columnIndex>=0 && columnIndex<values.length){
				// Only text that parses as a byte counts, so "1" gives true, while "true" or "300"
				// (out of byte range) gives false.
				byte b=Byte.parseByte(values[columnIndex]);
				if( b!=0 )
					return true;
			}
		} catch (Exception e) {
			
		}
		return false;
	}
	
	public String getDate(int columnIndex){
		try {
			if(columnIndex>=0 && columnIndex<values.length){
				return values[columnIndex];
			}
		} catch (Exception e) {}
		return null;
	}
	
	public double getDouble(int columnIndex){
		try {
			if(columnIndex>=0 && columnIndex<values.length){
				return Double.parseDouble(values[columnIndex]);
			}
		} catch (Exception e) {}
		return 0;		
	}
	
	public int getInt(int columnIndex){
		try {
			if(columnIndex>=0 && columnIndex<values.length){
				return Integer.parseInt(values[columnIndex]);
			}
		} catch (Exception e) {}
		return 0;		
	}
	
	public short getShort(int columnIndex){
		try {
			if(columnIndex>=0 && columnIndex<values.length){
				return Short.parseShort(values[columnIndex]);
			}
		} catch (Exception e) {}
		return 0;		
	}		
	public String getString(int columnIndex){
		if(columnIndex>=0 && columnIndex<values.length){
			return values[columnIndex];
		}		
		return null;
	}
	
	@Override
	public String toString(){
		String rez="";
		for(int i=0;i<values.length-1;i++)
		{
			if(isNumeric(values[i]))
			{
				rez=rez+values[i]+",";
			}else 
			{
				rez=rez+"\""+values[i]+"\""+",";
			}
			
			
		}
		// The last value gets no trailing comma, so ["12","ab"] becomes 12,"ab"; an empty array
		// makes this index -1 and throws.
		if(isNumeric(values[values.length-1]))
		{
			rez=rez+values[values.length-1];
		}else 
		{
			rez=rez+"\""+values[values.length-1]+"\"";
		}
		
		return rez;
	}
}
