/*
 * Sends email and suggestion in that order. It reads status into a Results row that can also be
 * written to a Parcel.
 */
package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SuggestResultsCreator;
import unnamed.ResultCallback;

/**
 * Sends a suggestion; status "1" is received.
 */
public class CmdSuggest extends CmdBase {

	public CmdSuggest(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("SUGGEST", "email", "suggestion");
	}

	@Override
	public void fillParams(HashMap results) {
		// A null supplier means no items list is parsed.
		fillParams(results, new Results(), null);
	}

	public static class Results extends CmdRow implements Parcelable {
		public static final Parcelable.Creator CREATOR = new SuggestResultsCreator();

		/**
		 * Stores status under the same key that getStatus and writeToParcel read.
		 */
		public static void setResultText(Results results, String value) {
			results.values.put("status", value);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Only status is written, so other answer keys do not travel through the Parcel.
			dest.writeString(get("status"));
		}

		public String getStatus() {
			return get("status");
		}
	}
}
