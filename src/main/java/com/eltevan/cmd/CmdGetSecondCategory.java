/*
 * Sends c1Id and exposes each sub-category in the answer as an Items row with id and name.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * The sub-categories of industry c1Id.
 */
public class CmdGetSecondCategory extends CmdBase {

	public CmdGetSecondCategory(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("GET_SECOND_CATEGORY", "c1Id");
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
