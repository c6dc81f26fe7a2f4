/*
 * Sends nextUrl and lifecycle in that order. Results has no getters, but the callback still gets a
 * row holding every answer key.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * Keeps nextUrl for this client for lifecycle seconds (the page to open after login).
 */
public class CmdSaveNextUrl extends CmdBase {

	public CmdSaveNextUrl(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("SAVE_NEXT_URL", "nextUrl", "lifecycle");
	}

	@Override
	public void fillParams(HashMap results) {
		// A null supplier means no items list is parsed.
		fillParams(results, new Results(), null);
	}

	public static class Results extends CmdRow {
	}
}
