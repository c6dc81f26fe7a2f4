/*
 * Requests one page of stores around a point, sending six keys in a fixed order. Results exposes
 * totalNum and the list of Items rows, one per answer object.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * Stores with coupons within "around" km of lon/lat, nearest first; totalNum is the item count.
 */
public class CmdGetAroundStores extends CmdBase {

	public CmdGetAroundStores(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// Each of the six keys is read from params and sent in its own object, in this order.
		return toJson("GET_AROUND_STORES", "lon", "lat", "around", "c1Id", "placeId", "curPage");
	}

	@Override
	public void fillParams(HashMap results) {
		fillParams(results, new Results(), Items::new);
	}

	public static class Results extends CmdRow {
		public String getTotal() {
			return get("totalNum");
		}

		public List getItems() {
			return items;
		}
	}

	public static class Items extends CmdRow {
		public String getBizcardId() {
			return get("bizcardId");
		}

		public String getStoreId() {
			return get("storeId");
		}

		public String getStoreName() {
			return get("storeName");
		}

		public String getCouponName() {
			return get("couponName");
		}

		public String getDistance() {
			// Returned as the string the answer holds; no unit conversion happens here.
			return get("distance");
		}

		public String getResid() {
			return get("resid");
		}

		public String getCouponNum() {
			return get("couponNum");
		}
	}
}
