/*
 * Sends userId and reads the flat answer into Results, whose only read field is nickname.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * The nickname of user userId.
 */
public class CmdGetNickname extends CmdBase {

	public CmdGetNickname(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("GET_NICKNAME", "userId");
	}

	@Override
	public void fillParams(HashMap results) {
		// A null supplier means no items list is parsed.
		fillParams(results, new Results(), null);
	}

	public static class Results extends CmdRow {
		public String getNickname() {
			return get("nickname");
		}
	}
}
