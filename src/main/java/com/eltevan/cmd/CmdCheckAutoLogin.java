package com.eltevan.cmd;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonConvertible;
import unnamed.ResultCallback;

public class CmdCheckAutoLogin implements JsonConvertible {
	ResultCallback callback;

	public CmdCheckAutoLogin(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// Sends an empty parameter array: {"cmd":"CHECK_AUTO_LOGIN","params":[]}.
		JSONObject obj = new JSONObject();

		JSONArray params = new JSONArray();

		obj.put("cmd", "CHECK_AUTO_LOGIN");
		obj.put("params", params);

		return obj;
	}

	@Override
	public void fillParams(HashMap results) {
		// Any non-null map triggers the callback, even an empty one. Keys that are absent become
		// null fields.
		if (null != results) {
			String gid = (String) results.get("gid");
			String username = (String) results.get("username");
			String mobile = (String) results.get("mobile");
			String token = (String) results.get("token");
			String tokenSecret = (String) results.get("tokenSecret");

			CmdCheckAutoLogin$Results result = new CmdCheckAutoLogin$Results();
			result.setGid(gid);
			result.setUsername(username);
			result.setMobile(mobile);
			result.setToken(token);
			result.setTokenSecret(tokenSecret);

			callback.onSuccess(result);
		}

	}
}
