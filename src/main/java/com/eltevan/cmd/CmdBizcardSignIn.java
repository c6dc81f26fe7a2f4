/*
 * Builds the GET_BIZCARD_SIGNIN request and turns its reply into Parcelable results. toJson reads
 * hdId and curPage from the params map given to the two-argument constructor. fillParams parses
 * the reply's "items" JSON string into Items objects, wraps them with "totalNum" in a Results and
 * passes it to the callback. Items and Results are written to a Parcel field by field and read
 * back through their CREATOR objects.
 */
package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BizcardSignInItemsCreator;
import unnamed.BizcardSignInResultsCreator;
import unnamed.JsonConvertible;
import unnamed.ResultCallback;

/**
 * JSON Bizcard sign-In
 */
public class CmdBizcardSignIn implements JsonConvertible {

	/**
	 * Stays null after the no-argument constructor; toJson and fillParams need both fields set.
	 */
	Map params;
	ResultCallback callback;

	public CmdBizcardSignIn() {

	}

	public CmdBizcardSignIn(Map params, ResultCallback callback) {
		this.params = params;
		this.callback = callback;
	}

	/**
	 * 获取JSON对象
	 */
	@Override
	public JSONObject toJson() throws JSONException {
		// Output shape: {"cmd":"GET_BIZCARD_SIGNIN","params":[{"hdId":h},{"curPage":p}]}, with
		// each parameter in its own one-key object inside the array. A null map value makes
		// JSONObject.put drop the key, which leaves an empty object in that slot.
		JSONObject obj = new JSONObject();
		JSONArray params = new JSONArray();

		JSONObject stuParams = new JSONObject();
		stuParams.put("hdId", this.params.get("hdId"));
		params.put(stuParams);

		JSONObject stuParams1 = new JSONObject();
		stuParams1.put("curPage", this.params.get("curPage"));
		params.put(stuParams1);

		obj.put("cmd", "GET_BIZCARD_SIGNIN");
		obj.put("params", params);

		return obj;
	}

	/**
	 * 返回结果集
	 */
	@Override
	public void fillParams(HashMap results) {
		// No callback is made when results or "items" is null. A JSONException partway (getString
		// throws when a key is missing) goes to onError, and no items are delivered.
		if (null != results) {
			// Values are cast to String, so a non-String value under these keys throws
			// ClassCastException.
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

						Items coupon = new Items();
						// getString turns a non-string JSON value into its text, so a numeric
						// storeId or totalCount is stored as a string.
						coupon.setStoreId(jsonObj.getString("storeId"));
						coupon.setStoreName(jsonObj.getString("storeName"));
						// The reply key "addr" fills the address field, which is read back through
						// getAddr.
						coupon.setAddress(jsonObj.getString("addr"));
						coupon.setTotalCount(jsonObj.getString("totalCount"));
						coupon.setResid(jsonObj.getString("resid"));

						items.add(coupon);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onError(e.toString());
					return;
				}

				Results result = new Results();
				result.setTotalNum(totalNum);
				result.setItems(items);

				callback.onSuccess(result);
			}
		}
	}

	/**
	 * One sign-in entry from the reply; every field is a string.
	 */
	public static class Items implements Parcelable {

		public static final Parcelable.Creator CREATOR = new BizcardSignInItemsCreator();

		private String storeId;
		private String storeName;
		private String address;
		private String totalCount;
		private String resid;

		public Items() {

		}

		public String getStoreId() {
			return storeId;
		}

		public String getStoreName() {
			return storeName;
		}

		public String getAddr() {
			return address;
		}

		public String getTotalCount() {
			return totalCount;
		}

		public String getResid() {
			return resid;
		}

		public void setStoreId(String storeId) {
			this.storeId = storeId;
		}

		public void setStoreName(String storeName) {
			this.storeName = storeName;
		}

		public void setResid(String resid) {
			this.resid = resid;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public void setTotalCount(String totalCount) {
			this.totalCount = totalCount;
		}

		/**
		 * Parcel data is positional: storeId, storeName, address, totalCount and resid must be
		 * read back in this same order.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.storeId);
			dest.writeString(this.storeName);
			dest.writeString(this.address);
			dest.writeString(this.totalCount);
			dest.writeString(this.resid);
		}
	}

	public static class Results implements Parcelable {
		public static final Parcelable.Creator CREATOR = new BizcardSignInResultsCreator();
		private String totalNum;
		private List items;

		public Results() {
			items = new ArrayList();
		}

		/**
		 * Returns the totalNum value set from the reply.
		 */
		public String getPageCount() {
			return totalNum;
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
			dest.writeString(this.totalNum);
			// totalNum is written before the list. writeList stores each Items with its class name
			// and its own writeToParcel output.
			dest.writeList(this.items);
		}
	}
}
