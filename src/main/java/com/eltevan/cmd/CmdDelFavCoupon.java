/*
 * Builds the DEL_FAV_COUPON request from the mobile and couponId entries. It wraps the flat answer
 * in a Results row that can also be written to a Parcel.
 */
package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DelFavCouponResultsCreator;
import unnamed.ResultCallback;

/**
 * Removes the comma-separated couponId list from the favourites of user mobile; status "1" is done.
 */
public class CmdDelFavCoupon extends CmdBase {

	public CmdDelFavCoupon(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("DEL_FAV_COUPON", "mobile", "couponId");
	}

	@Override
	public void fillParams(HashMap results) {
		// A null supplier makes fillParams skip any items list.
		fillParams(results, new Results(), null);
	}

	public static class Results extends CmdRow implements Parcelable {
		public static final Parcelable.Creator CREATOR = new DelFavCouponResultsCreator();

		/**
		 * Stores status under the same key that getStatus and writeToParcel read.
		 */
		public static void setResult(Results results, String value) {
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
