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
 * JSON around estate coupons
 */
public class CmdGetAroundEstateCoupons implements JsonConvertible {

	HashMap params;
	ResultCallback callback;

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
		// Needs params to be set. After the one-argument constructor, this.params is null and the
		// first get throws NullPointerException. The output order is lon, lat, around, each in its
		// own one-key object.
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
		// No callback is made when "items" is absent. A JSONException ends parsing, but the
		// entries parsed so far are still passed on.
		if (null != results) {
			String jsonArrayStr = (String) results.get("items");

			if (null != jsonArrayStr) {

				// 解析数组集.
				List items = new ArrayList();
				try {
					JSONArray jsonArray = new JSONArray(jsonArrayStr);
					int count = jsonArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);

						CmdGetAroundEstateCoupons$Items childEstate = new CmdGetAroundEstateCoupons$Items();
						childEstate.setPlaceId(jsonObj.getString("placeId"));
						childEstate.setPlaceName(jsonObj.getString("placeName"));

						items.add(childEstate);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				CmdGetAroundEstateCoupons$Results result = new CmdGetAroundEstateCoupons$Results();
				result.setItems(items);

				callback.onSuccess(result);
			}
		}
	}
}
