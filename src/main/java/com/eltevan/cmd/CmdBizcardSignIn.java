package com.eltevan.cmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonConvertible;
import unnamed.ResultCallback;

/**
 * JSON Bizcard sign-In
 */
public class CmdBizcardSignIn implements JsonConvertible {

	HashMap params;
	ResultCallback callback;

	public CmdBizcardSignIn() {

	}

	/**
	 * 获取JSON对象
	 */
	@Override
	public JSONObject toJson() throws JSONException {
		// Output shape: {"cmd":"GET_BIZCARD_SIGNIN","params":[{"hdId":…},{"curPage":…}]}. Each
		// value sits in its own one-key object, in this order. A null value makes JSONObject.put
		// drop the key, which leaves an empty {}.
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
		// No callback is made when results or "items" is null. If a JSONException occurs partway,
		// the items parsed before it are still delivered. getString throws when a key is missing.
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

						CmdBizcardSignIn$Items coupon = new CmdBizcardSignIn$Items();
						coupon.setStoreId(jsonObj.getString("storeId"));
						coupon.setStoreName(jsonObj.getString("storeName"));
						coupon.setAddress(jsonObj.getString("addr"));
						coupon.setTotalCount(jsonObj.getString("totalCount"));
						coupon.setResid(jsonObj.getString("resid"));

						items.add(coupon);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				CmdBizcardSignIn$Results result = new CmdBizcardSignIn$Results();
				result.setTotalNum(totalNum);
				result.setItems(items);

				callback.onSuccess(result);
			}
		}
	}
}
