/*
 * Requests one page of the user's sign-ins, sending curPage only. Results exposes totalNum and one
 * Items row per sign-in object.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * The sign-ins of the logged-in user; totalNum is the item count.
 */
public class CmdGetUserSignInData extends CmdBase {

	public CmdGetUserSignInData(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// Only curPage is sent; nothing here identifies the user.
		return toJson("GET_USER_SIGNIN_DATA", "curPage");
	}

	@Override
	public void fillParams(HashMap results) {
		// One Items row is built per object of the items array.
		fillParams(results, new Results(), Items::new);
	}

	public static class Results extends CmdRow {
		public String getPageCount() {
			// Returns totalNum as a raw string.
			return get("totalNum");
		}

		public List getItems() {
			return items;
		}
	}

	public static class Items extends CmdRow {
		public String getStoreId() {
			return get("storeId");
		}

		public String getStoreName() {
			return get("storeName");
		}

		public String getComment() {
			return get("comment");
		}

		public String getSignInDate() {
			return get("signInDate");
		}

		public String getResid() {
			return get("resid");
		}
	}
}
