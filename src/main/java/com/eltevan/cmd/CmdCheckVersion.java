/*
 * Builds the CHECK_VERSION request from versionCode and os and turns the reply into a Parcelable
 * Results for the callback. With the one-argument constructor params is null, and toJson returns
 * null instead of a request. fillParams delivers a Results for every non-null reply, but fills it
 * only when the reply has entries.
 */
package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CheckVersionResultsCreator;
import unnamed.JsonConvertible;
import unnamed.ResultCallback;

public class CmdCheckVersion implements JsonConvertible {
	HashMap params;
	ResultCallback callback;

	public CmdCheckVersion(ResultCallback callback) {
		this(null, callback);
	}

	/**
	 * The map argument, named results, is stored as the request parameters.
	 */
	public CmdCheckVersion(HashMap results, ResultCallback callback) {
		this.params = results;
		this.callback = callback;
	}

	/**
	 * Json Object
	 */
	@Override
	public JSONObject toJson() throws JSONException {
		if (null == params) {
			return null;
		} else {
			// Non-null shape: {"cmd":"CHECK_VERSION","params":[{"versionCode":v},{"os":o}]}; a
			// null map value drops that key.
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

			Results result = new Results();
			// An empty map still yields a Results with all fields null, so the caller sees success
			// with no version data rather than no callback.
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
				// fileSize is assigned straight to the private field, which is allowed because
				// Results is nested in this class; it has no setter.
				result.fileSize = (String) results.get("fileSize");
			}
			callback.onSuccess(result);
		}
	}

	/**
	 * Pojo Class
	 */
	public static class Results implements Parcelable {

		public static final Parcelable.Creator CREATOR = new CheckVersionResultsCreator();

		private String appVersion;
		private String versionCode;
		private String intro;
		private String url;
		private String forceFlag;
		private String fileSize;

		public Results() {

		}

		public String getAppVersion() {
			return appVersion;
		}

		public void setAppVersion(String appVersion) {
			this.appVersion = appVersion;
		}

		/**
		 * getVersion and getNewVersion both return appVersion, and getForceUpdate and
		 * getDeprecated both return forceFlag, so each pair always gives the same value.
		 */
		public String getVersion() {
			return appVersion;
		}

		public String getNewVersion() {
			return appVersion;
		}

		public String getDescription() {
			return intro;
		}

		public String getDownloadUrl() {
			return url;
		}

		public String getForceUpdate() {
			return forceFlag;
		}

		public String getDeprecated() {
			return forceFlag;
		}

		public String getFileSize() {
			return fileSize;
		}

		public String getIntro() {
			return intro;
		}

		public String getUrl() {
			return url;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public void setVersionCode(String versionCode) {
			this.versionCode = versionCode;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getForceFlag() {
			return forceFlag;
		}

		public void setForceFlag(String forceFlag) {
			this.forceFlag = forceFlag;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order is appVersion, versionCode, intro, url, forceFlag; the read side must
			// match it.
			dest.writeString(this.appVersion);
			dest.writeString(this.versionCode);
			dest.writeString(this.intro);
			dest.writeString(this.url);
			dest.writeString(this.forceFlag);
		}
	}
}
