/*
 * Builds a GET_COUPONS request whose keys depend on type. It always sends type and num, then the
 * filter keys of that type, then curPage. The answer is read into Results and one Items row per
 * coupon.
 */
package com.eltevan.cmd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultCallback;

/**
 * Coupons of the current city, by type: 1 hot, 2 latest, 3 industry c1Id, 4 sub-category c2Id, 5 industry
 * and district diId, 6 industry and emporium emId, 7 industry and place esId, 8 keyword. num "-1" is the
 * server's page size; totalNum is the item count.
 */
public class CmdGetCoupons extends CmdBase {

	/**
	 * Indexed by type minus 1, so row 0 is type 1; types 1 and 2 add no filter keys.
	 */
	private static final String[][] FILTERS = { {}, {}, { "c1Id" }, { "c2Id" }, { "c1Id", "diId" },
			{ "c1Id", "emId" }, { "c1Id", "esId" }, { "keyword" } };

	public CmdGetCoupons(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		List<String> keys = new ArrayList<String>(Arrays.asList("type", "num"));
		// type must be a string from "1" to "8". For example, "5" picks {c1Id, diId}, giving the
		// keys type, num, c1Id, diId, curPage.
		keys.addAll(Arrays.asList(FILTERS[Integer.parseInt((String) params.get("type")) - 1]));
		keys.add("curPage");
		return toJson("GET_COUPONS", keys.toArray(new String[0]));
	}

	@Override
	public void fillParams(HashMap results) {
		fillParams(results, new Results(), Items::new);
	}

	public static class Results extends CmdRow {
		public String getTotalPages() {
			// Returns totalNum, the same value as getPageCount.
			return get("totalNum");
		}

		public String getPageCount() {
			return get("totalNum");
		}

		public List getItems() {
			return items;
		}

		public List getCoupons() {
			// Returns the same list as getItems.
			return items;
		}
	}

	public static class Items extends CmdRow {
		public String getBizcardId() {
			return get("bizcardId");
		}

		public String getStoreName() {
			return get("storeName");
		}

		public String getResid() {
			return get("resid");
		}

		public String getAd() {
			return get("ad");
		}

		public String getCouponName() {
			return get("couponName");
		}

		public String getAddr() {
			return get("addr");
		}

		public String getPhone() {
			return get("phone");
		}

		public String getCouponNum() {
			return get("couponNum");
		}
	}
}
