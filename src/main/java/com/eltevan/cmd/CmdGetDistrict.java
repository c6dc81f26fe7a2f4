/*
 * Requests the district list with no parameters, and exposes each answer object as an Items row
 * with id and name.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * The districts of the current city.
 */
public class CmdGetDistrict extends CmdBase {

	public CmdGetDistrict(ResultCallback callback) {
		// params can be null because toJson below passes no keys.
		super(null, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// No keys gives an empty params array.
		return toJson("GET_DISTRICT");
	}

	@Override
	public void fillParams(HashMap results) {
		fillParams(results, new Results(), Items::new);
	}

	public static class Results extends CmdRow {
		public List getDistricts() {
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
