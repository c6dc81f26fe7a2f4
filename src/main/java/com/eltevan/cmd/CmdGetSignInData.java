/*
 * Requests the latest sign-ins with no parameters. Each answer object becomes an Items row with
 * title, type and url.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * The latest sign-ins of the current city.
 */
public class CmdGetSignInData extends CmdBase {

	public CmdGetSignInData(ResultCallback callback) {
		// params can be null because toJson below passes no keys.
		super(null, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// No keys gives an empty params array.
		return toJson("GET_SIGNIN_DATA");
	}

	@Override
	public void fillParams(HashMap results) {
		fillParams(results, new Results(), Items::new);
	}

	public static class Results extends CmdRow {
		public List getItems() {
			return items;
		}
	}

	public static class Items extends CmdRow {
		public String getTitle() {
			return get("title");
		}

		public String getType() {
			return get("type");
		}

		public String getUrl() {
			return get("url");
		}
	}
}
