/*
 * Requests the sign-in banner entries for os. Each answer object becomes an Items row with ad,
 * position, city, picture and link fields.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * The sign-in ad banner of the current city.
 */
public class CmdGetSigninAdPositions extends CmdBase {

	public CmdGetSigninAdPositions(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("GET_SIGNIN_AD_POSITIONS", "os");
	}

	@Override
	public void fillParams(HashMap results) {
		// One Items row is built per object of the items array.
		fillParams(results, new Results(), Items::new);
	}

	public static class Results extends CmdRow {
		public List getItems() {
			// Returns the live list that fillParams filled.
			return items;
		}
	}

	public static class Items extends CmdRow {
		public String getAdId() {
			return get("adId");
		}

		public String getAdpId() {
			return get("adpId");
		}

		public String getCityId() {
			return get("cityId");
		}

		public String getPicName() {
			return get("picName");
		}

		public String getTargetUrl() {
			return get("targetUrl");
		}
	}
}
