/*
 * Builds the CHECK_AUTO_LOGIN request, which carries no parameters. Copies the reply's gid,
 * username, mobile, token and tokenSecret into a Parcelable Results that is handed to the
 * callback.
 */
package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CheckAutoLoginResultsCreator;
import unnamed.JsonConvertible;
import unnamed.ResultCallback;

public class CmdCheckAutoLogin implements JsonConvertible {
	ResultCallback callback;

	public CmdCheckAutoLogin(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// Output is {"cmd":"CHECK_AUTO_LOGIN","params":[]}; the empty array keeps the same shape
		// as the commands that send parameters.
		JSONObject obj = new JSONObject();

		JSONArray params = new JSONArray();

		obj.put("cmd", "CHECK_AUTO_LOGIN");
		obj.put("params", params);

		return obj;
	}

	@Override
	public void fillParams(HashMap results) {
		// The callback fires for any non-null map, even an empty one. Absent keys leave the
		// matching fields null, and a non-String value throws ClassCastException. Null results
		// produce no callback.
		if (null != results) {
			String gid = (String) results.get("gid");
			String username = (String) results.get("username");
			String mobile = (String) results.get("mobile");
			String token = (String) results.get("token");
			String tokenSecret = (String) results.get("tokenSecret");

			Results result = new Results();
			result.setGid(gid);
			result.setUsername(username);
			result.setMobile(mobile);
			result.setToken(token);
			result.setTokenSecret(tokenSecret);

			callback.onSuccess(result);
		}

	}

	public static class Results implements Parcelable {

		public static final Parcelable.Creator CREATOR = new CheckAutoLoginResultsCreator();

		private String gid;
		private String username;
		private String mobile;
		private String token;
		private String tokenSecret;

		public Results() {

		}

		public String getGid() {
			return gid;
		}

		public void setGid(String gid) {
			this.gid = gid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setToken(String token) {
			this.token = token;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public void setTokenSecret(String tokenSecret) {
			this.tokenSecret = tokenSecret;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes gid, username, mobile, token and tokenSecret in that order; the read side
			// must follow it, because Parcel values are positional.
			dest.writeString(this.gid);
			dest.writeString(this.username);
			dest.writeString(this.mobile);
			dest.writeString(this.token);
			dest.writeString(this.tokenSecret);
		}
	}
}
