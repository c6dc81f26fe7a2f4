/*
 * Describes an APPRAISE command whose JSON CmdBase's toJson builds from gid, bid, the three
 * scores, comment and os, and whose reply fills a new Results row. Results holds just the result
 * value in its values map and parcels that one string; its CREATOR is an AppraiseResultsCreator.
 */
package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppraiseResultsCreator;
import unnamed.ResultCallback;

/**
 * Rates and comments store bid; result "0" is a failure.
 */
public class CmdAppraise extends CmdBase {

	public CmdAppraise(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("APPRAISE", "gid", "bid", "score", "env_score", "service_score", "comment", "os");
	}

	@Override
	public void fillParams(HashMap results) {
		fillParams(results, new Results(), null);
	}

	public static class Results extends CmdRow implements Parcelable {
		public static final Parcelable.Creator CREATOR = new AppraiseResultsCreator();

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
