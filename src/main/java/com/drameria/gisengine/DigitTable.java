/*
 * Holds one public table of 24 integer constants and cannot be instantiated.
 */
package com.drameria.gisengine;

public class DigitTable {

  public final static int[] WIDTHS={ 201 , 207 , 181 , 219 , 177 , 163 , 211 , 211 , 198 , 189 , 176 , 178 , 207 , 178 , 192 , 214 , 205, 242 , 202 ,194 , 203 , 179 , 208 , 196 };
  

	private DigitTable() {}

}
