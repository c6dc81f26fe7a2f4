/*
 * Sends LOGOUT with no keys and reads the flat answer into Results, whose only read field is
 * result.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * Ends the session of this client; result "1" is done.
 */
public class CmdLogout extends CmdBase {

	public CmdLogout(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// No keys are sent, so the params map given to the constructor is never read.
		return toJson("LOGOUT");
	}

	@Override
	public void fillParams(HashMap results) {
		fillParams(results, new Results(), null);
	}

	public static class Results extends CmdRow {
		public String getResult() {
			return get("result");
		}
	}
}
