/*
 * Sends the five sign-in fields in a fixed order. Results exposes errorNo, desc, point and linkUrl
 * from the flat answer.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * Signs user userId in at store storeId; errorNo "0" is a failure, desc "1" a prize.
 */
public class CmdSignInPrize extends CmdBase {

	public CmdSignInPrize(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// Order: userId, storeId, patronized, serviceCode, comment, each in its own params object.
		return toJson("SIGN_IN_PRIZE", "userId", "storeId", "patronized", "serviceCode", "comment");
	}

	@Override
	public void fillParams(HashMap results) {
		// A null supplier means no items list is parsed.
		fillParams(results, new Results(), null);
	}

	public static class Results extends CmdRow {
		public String getErrorNo() {
			return get("errorNo");
		}

		public String getDesc() {
			return get("desc");
		}

		public String getPoint() {
			return get("point");
		}

		public String getLinkUrl() {
			return get("linkUrl");
		}
	}
}
