package com.eltevan.cmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
		// Returns null when params is null. Otherwise the output is params
		// [{"lon":…},{"lat":…},{"curPage":…}] in that order.
		if (null == params) {
			return null;
		} else {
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
		// No callback is made unless "items" is present. totalNum is passed through unparsed and
		// may be null. If a JSONException occurs partway, the items parsed before it are kept.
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

						CmdGetAroundEstates$Items childEstate = new CmdGetAroundEstates$Items();
						childEstate.setPlaceId(jsonObj.getString("placeId"));
						childEstate.setPlaceName(jsonObj.getString("placeName"));

						items.add(childEstate);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				CmdGetAroundEstates$Results result = new CmdGetAroundEstates$Results();
				result.setTotalNum(totalNum);
				result.setItems(items);

				callback.onSuccess(result);
			}
		}
	}
}
