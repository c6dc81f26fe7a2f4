/*
 * Builds the GET_AROUND_ESTATES request from lon, lat and curPage. Parses the reply's "items"
 * string into place id and name pairs, wrapped with "totalNum" in a Parcelable Results passed to
 * the callback. With the one-argument constructor toJson returns null. Parsing stops at the first
 * malformed element but still reports success with the elements read so far.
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

import unnamed.AroundEstateItemsCreator;
import unnamed.AroundEstateResultsCreator;
import unnamed.JsonConvertible;
import unnamed.ResultCallback;

public class CmdGetAroundEstates implements JsonConvertible {
	HashMap params;
	ResultCallback callback;

	public CmdGetAroundEstates(ResultCallback callback) {
		this(null, callback);
	}

	public CmdGetAroundEstates(HashMap params, ResultCallback callback) {
		this.params = params;
		this.callback = callback;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// Returns null rather than throwing when no params map was given, so the caller must
		// handle a null request.
		if (null == params) {
			return null;
		} else {
			// Shape: {"cmd":"GET_AROUND_ESTATES","params":[{"lon":x},{"lat":y},{"curPage":p}]}; a
			// null map value drops that key.
			JSONObject obj = new JSONObject();
			JSONArray params = new JSONArray();

			JSONObject stuParams = new JSONObject();
			stuParams.put("lon", this.params.get("lon"));
			params.put(stuParams);

			JSONObject stuParams1 = new JSONObject();
			stuParams1.put("lat", this.params.get("lat"));
			params.put(stuParams1);

			JSONObject stuParams2 = new JSONObject();
			stuParams2.put("curPage", this.params.get("curPage"));
			params.put(stuParams2);

			obj.put("cmd", "GET_AROUND_ESTATES");
			obj.put("params", params);

			return obj;
		}
	}

	@Override
	public void fillParams(HashMap results) {
		// No callback when results is null or lacks "items". totalNum is simply null if its key is
		// absent.
		if (null != results) {
			String totalNum = (String) results.get("totalNum");
			String jsonArrayStr = (String) results.get("items");

			if (null != jsonArrayStr) {

				// 解析数组集.
				List items = new ArrayList();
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
					// Errors are only logged. Example: if the second of four elements is not an
					// object, getJSONObject throws and the delivered list holds just the first
					// one.
					e.printStackTrace();
				}

				Results result = new Results();
				result.setTotalNum(totalNum);
				result.setItems(items);

				callback.onSuccess(result);
			}
		}
	}

	/**
	 * Holds the same two string fields as the coupon command's Items, parcelled as placeId then
	 * placeName.
	 */
	public static class Items implements Parcelable {

		public static final Parcelable.Creator CREATOR = new AroundEstateItemsCreator();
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

		public static final Parcelable.Creator CREATOR = new AroundEstateResultsCreator();
		private String totalNum;
		private List items;

		public Results() {
			items = new ArrayList();
		}

		public List getItems() {
			return items;
		}

		public void setTotalNum(String totalNum) {
			this.totalNum = totalNum;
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
			// totalNum is written before the list, so the read side must take them in that order.
			dest.writeString(this.totalNum);
			dest.writeList(items);
		}
	}
}
