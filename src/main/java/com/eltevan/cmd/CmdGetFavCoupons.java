/*
 * Requests one page of favourite coupons for mobile and curPage. Results exposes totalNum and the
 * list of Items rows, one per coupon object in the answer.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * The favourite coupons of user mobile; totalNum is the item count.
 */
public class CmdGetFavCoupons extends CmdBase {

	public CmdGetFavCoupons(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// mobile comes first and curPage second, each in its own params object.
		return toJson("GET_FAV_COUPONS", "mobile", "curPage");
	}

	@Override
	public void fillParams(HashMap results) {
		// One Items row is built per object of the items array.
		fillParams(results, new Results(), Items::new);
	}

	public static class Results extends CmdRow {
		public String getTotalCount() {
			// Returns totalNum as a string; callers parse it.
			return get("totalNum");
		}

		public List getItems() {
			return items;
		}
	}

	public static class Items extends CmdRow {
		public String getCouponId() {
			return get("couponId");
		}

		public String getCouponName() {
			return get("couponName");
		}

		public String getExpireDate() {
			return get("expireDate");
		}

		public String getCouponDetail() {
			return get("couponDetail");
		}

		public String getSn() {
			return get("sn");
		}

		public String getResId() {
			return get("resId");
		}
	}
}
