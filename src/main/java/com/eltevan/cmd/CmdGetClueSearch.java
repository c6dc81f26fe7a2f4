/*
 * Sends key alone and returns each suggestion as an Items row whose only read field is name.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * Store and coupon names containing key, as search suggestions.
 */
public class CmdGetClueSearch extends CmdBase {

	public CmdGetClueSearch(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("GET_CLUE_SEARCH", "key");
	}

	@Override
	public void fillParams(HashMap results) {
		// An answer without an items string leaves the list empty, but the callback still runs.
		fillParams(results, new Results(), Items::new);
	}

	public static class Results extends CmdRow {
		public List getItems() {
			return items;
		}
	}

	public static class Items extends CmdRow {
		public String getName() {
			return get("name");
		}
	}
}
