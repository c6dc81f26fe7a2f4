/*
 * Requests the activity list with testFlag. Each answer object becomes an Items row with its id,
 * name, description, organiser, join count and expireFlag.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * The activities of the current city.
 */
public class CmdGetHD extends CmdBase {

	public CmdGetHD(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("GET_HD", "testFlag");
	}

	@Override
	public void fillParams(HashMap results) {
		// One Items row is built per object of the items array.
		fillParams(results, new Results(), Items::new);
	}

	public static class Results extends CmdRow {
		public List getItems() {
			return items;
		}
	}

	public static class Items extends CmdRow {
		public String getHdId() {
			return get("hdId");
		}

		public String getHdName() {
			return get("hdName");
		}

		public String getHdDesc() {
			return get("hdDesc");
		}

		public String getHdOrg() {
			return get("hdOrg");
		}

		public String getJoinCount() {
			return get("joinCount");
		}

		public String getExpireFlag() {
			// Returns the flag as the answer's string; it is not turned into a boolean here.
			return get("expireFlag");
		}
	}
}
