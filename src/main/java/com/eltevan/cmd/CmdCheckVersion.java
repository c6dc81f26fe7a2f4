package com.eltevan.cmd;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonConvertible;
import unnamed.ResultCallback;

public class CmdCheckVersion implements JsonConvertible {
	HashMap params;
	ResultCallback callback;

	public CmdCheckVersion(ResultCallback callback) {
		this(null, callback);
	}

	public CmdCheckVersion(HashMap results, ResultCallback callback) {
		this.params = results;
		this.callback = callback;
	}

	/**
	 * Json Object
	 */
	@Override
	public JSONObject toJson() throws JSONException {
		// Returns null when built with the one-argument constructor. Otherwise the output is
		// params [{"versionCode":…},{"os":…}] in that order.
		if (null == params) {
			return null;
		} else {
			JSONObject obj = new JSONObject();

			JSONArray params = new JSONArray();

			JSONObject stuParams = new JSONObject();
			stuParams.put("versionCode", this.params.get("versionCode"));
			params.put(stuParams);

			JSONObject stuParams1 = new JSONObject();
			stuParams1.put("os", this.params.get("os"));
			params.put(stuParams1);

			obj.put("cmd", "CHECK_VERSION");
			obj.put("params", params);

			return obj;
		}
	}

	/**
	 * results
	 */
	@Override
	public void fillParams(HashMap results) {
		if (null != results) {

			CmdCheckVersion$Results result = new CmdCheckVersion$Results();
			// An empty map still produces a callback, carrying a Results object whose fields are
			// all null.
			if (0 < results.size()) {
				String appVersion = (String) results.get("appVersion");
				String versionCode = (String) results.get("versionCode");
				String intro = (String) results.get("intro");
				String url = (String) results.get("url");
				String forceFlag = (String) results.get("forceFlag");

				result.setAppVersion(appVersion);
				result.setVersionCode(versionCode);
				result.setIntro(intro);
				result.setUrl(url);
				result.setForceFlag(forceFlag);
			}
			callback.onSuccess(result);
		}
	}
}
