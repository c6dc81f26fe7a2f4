/*
 * Sends diId and exposes each place in the answer as an Items row with id and name.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * The places (estates) of district diId.
 */
public class CmdGetPlace extends CmdBase {

	public CmdGetPlace(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("GET_PLACE", "diId");
	}

	@Override
	public void fillParams(HashMap results) {
		// One Items row is built per object of the items array; with no items string the list
		// stays empty.
		fillParams(results, new Results(), Items::new);
	}

	public static class Results extends CmdRow {
		public List getItems() {
			return items;
		}
	}

	public static class Items extends CmdRow {
		public String getId() {
			return get("id");
		}

		public String getName() {
			return get("name");
		}
	}
}
