/*
 * Requests one page of sign-in stores for placeId and curPage. The answer's flat keys feed
 * Results, and each object of its items array becomes one Items row.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * Sign-in stores of place placeId; totalNum is the item count.
 */
public class CmdGetAroundStoreSignInEstate extends CmdBase {

	public CmdGetAroundStoreSignInEstate(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("GET_AROUND_STORE_SIGNIN_ESTATE", "placeId", "curPage");
	}

	@Override
	public void fillParams(HashMap results) {
		// Items::new gives each entry of the items array a fresh row of its own.
		fillParams(results, new Results(), Items::new);
	}

	public static class Results extends CmdRow {
		public String getTotalPages() {
			// Returns the raw totalNum string, so callers must parse it before using it as a
			// number.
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

		public String getAddr() {
			return get("addr");
		}

		public String getTotalCount() {
			return get("totalCount");
		}

		public String getResid() {
			return get("resid");
		}
	}
}
