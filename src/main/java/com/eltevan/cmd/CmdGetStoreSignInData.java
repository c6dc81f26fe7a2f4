/*
 * Sends storeId and exposes each sign-in in the answer as an Items row with username, comment and
 * signInDate.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * The latest sign-ins at store storeId.
 */
public class CmdGetStoreSignInData extends CmdBase {

	public CmdGetStoreSignInData(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("GET_STORE_SIGNIN_DATA", "storeId");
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
		public String getUsername() {
			return get("username");
		}

		public String getComment() {
			return get("comment");
		}

		public String getSignInDate() {
			// Returned as the answer's string; no date parsing happens here.
			return get("signInDate");
		}
	}
}
