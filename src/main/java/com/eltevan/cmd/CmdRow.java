/*
 * Backs every Results and Items row: getters read raw strings from values, and fillParams appends
 * list rows to items.
 */
package com.eltevan.cmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** One answer object of a command: its string values by key, and for a Results its list rows. */
public class CmdRow {

	final HashMap values = new HashMap();
	final List items = new ArrayList();

	String get(String key) {
		return (String) values.get(key);
	}
}
