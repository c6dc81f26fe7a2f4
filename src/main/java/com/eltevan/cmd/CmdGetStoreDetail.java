/*
 * Sends storeId and reads the flat answer into Results, exposing name, address, tel and pic.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * Name, address, phone and picture (resid) of store storeId.
 */
public class CmdGetStoreDetail extends CmdBase {

	public CmdGetStoreDetail(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("GET_STORE_DETAIL", "storeId");
	}

	@Override
	public void fillParams(HashMap results) {
		// A null supplier means any items list is ignored; only the flat keys are kept.
		fillParams(results, new Results(), null);
	}

	public static class Results extends CmdRow {
		public String getName() {
			return get("name");
		}

		public String getAddress() {
			return get("address");
		}

		public String getTel() {
			return get("tel");
		}

		public String getPic() {
			return get("pic");
		}
	}
}
