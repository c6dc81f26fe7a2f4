/*
 * A command whose JSON is built by CmdBase's toJson from the name ALTER_PASSWORD and the keys gid,
 * newPW, newPW2 and oldPW, and whose reply fills a new Results row. Results keeps the reply's
 * result value in its values map and writes only that string to a Parcel; its CREATOR is an
 * AlterPasswordResultsCreator.
 */
package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlterPasswordResultsCreator;
import unnamed.ResultCallback;

/**
 * Changes the password of user gid; result 8000 done, 8012 new ones differ, 8013 old one wrong.
 */
public class CmdAlterPassword extends CmdBase {

	public CmdAlterPassword(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("ALTER_PASSWORD", "gid", "newPW", "newPW2", "oldPW");
	}

	@Override
	public void fillParams(HashMap results) {
		fillParams(results, new Results(), null);
	}

	public static class Results extends CmdRow implements Parcelable {
		public static final Parcelable.Creator CREATOR = new AlterPasswordResultsCreator();

		public static void setResult(Results results, String value) {
			results.values.put("result", value);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(get("result"));
		}

		public String getResult() {
			return get("result");
		}
	}
}
