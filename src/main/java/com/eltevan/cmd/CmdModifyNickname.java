/*
 * Sends userId and nickname in that order, and reads the flat answer into Results, whose only read
 * field is result.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * Sets the nickname of user userId; result "1" is done.
 */
public class CmdModifyNickname extends CmdBase {

	public CmdModifyNickname(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("MODIFY_NICKNAME", "userId", "nickname");
	}

	@Override
	public void fillParams(HashMap results) {
		// A null supplier means no items list is parsed.
		fillParams(results, new Results(), null);
	}

	public static class Results extends CmdRow {
		public String getResult() {
			return get("result");
		}
	}
}
