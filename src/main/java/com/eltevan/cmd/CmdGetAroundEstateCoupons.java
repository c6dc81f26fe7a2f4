/*
 * Builds the GET_AROUND_ESTATES_COUPONS request from lon, lat and around. Turns the reply's
 * "items" JSON string into a list of place id and name pairs, wrapped in a Parcelable Results for
 * the callback. toJson has no null check on params. A parse error is only logged, so the callback
 * still gets success with the entries read before the error.
 */
package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AroundCouponItemsCreator;
import unnamed.AroundCouponResultsCreator;
import unnamed.JsonConvertible;
import unnamed.ResultCallback;

/**
 * JSON around estate coupons
 */
public class CmdGetAroundEstateCoupons implements JsonConvertible {

	HashMap params;
	ResultCallback callback;

	/**
	 * Leaves params null; toJson reads this.params directly, so building a request needs the
	 * two-argument form.
	 */
	public CmdGetAroundEstateCoupons(ResultCallback callback) {
		this(null, callback);
	}

	public CmdGetAroundEstateCoupons(HashMap params, ResultCallback callback) {
		this.params = params;
		this.callback = callback;
	}

	/**
	 * 获取JSON对象
	 */
	@Override
	public JSONObject toJson() throws JSONException {
		// Shape: {"cmd":"GET_AROUND_ESTATES_COUPONS","params":[{"lon":x},{"lat":y},{"around":r}]}.
		// A null map value drops that key, leaving {} in its slot.
		JSONObject obj = new JSONObject();
		JSONArray params = new JSONArray();

		JSONObject stuParams = new JSONObject();
		stuParams.put("lon", this.params.get("lon"));
		params.put(stuParams);

		JSONObject stuParams1 = new JSONObject();
		stuParams1.put("lat", this.params.get("lat"));
		params.put(stuParams1);

		JSONObject stuParams2 = new JSONObject();
		stuParams2.put("around", this.params.get("around"));
		params.put(stuParams2);

		obj.put("cmd", "GET_AROUND_ESTATES_COUPONS");
		obj.put("params", params);

		return obj;
	}

	/**
	 * 返回结果集
	 */
	@Override
	public void fillParams(HashMap results) {
		// No callback at all when results is null or has no "items" entry.
		if (null != results) {
			String jsonArrayStr = (String) results.get("items");

			if (null != jsonArrayStr) {

				// 解析数组集.
				List items = new ArrayList();
				// A JSONException ends the loop but is only logged, so the entries parsed before
				// it are still delivered as success. Example: with three elements where the third
				// lacks "placeName", the callback gets a list of the first two.
				try {
					JSONArray jsonArray = new JSONArray(jsonArrayStr);
					int count = jsonArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);

						Items childEstate = new Items();
						childEstate.setPlaceId(jsonObj.getString("placeId"));
						childEstate.setPlaceName(jsonObj.getString("placeName"));

						items.add(childEstate);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Results result = new Results();
				result.setItems(items);

				callback.onSuccess(result);
			}
		}
	}

	/**
	 * One place from the reply, holding its placeId and placeName as strings.
	 */
	public static class Items implements Parcelable {
		public static final Parcelable.Creator CREATOR = new AroundCouponItemsCreator();
		private String placeId;
		private String placeName;

		public Items() {

		}

		public String getPlaceId() {
			return placeId;
		}

		public void setPlaceId(String placeId) {
			this.placeId = placeId;
		}

		public String getPlaceName() {
			return placeName;
		}

		public void setPlaceName(String placeName) {
			this.placeName = placeName;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.placeId);
			dest.writeString(this.placeName);
		}
	}

	public static class Results implements Parcelable {

		public static final Parcelable.Creator CREATOR = new AroundCouponResultsCreator();
		private List items;

		public Results() {
			items = new ArrayList();
		}

		public List getItems() {
			return items;
		}

		public void setItems(List items) {
			this.items = items;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Only the list is written; each element goes through its own Items writeToParcel.
			dest.writeList(items);
		}
	}
}
