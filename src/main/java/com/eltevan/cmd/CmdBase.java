/*
 * Builds a command's request JSON from its parameter map, and turns the parsed answer map into
 * typed rows that go to the callback. Subclasses call toJson(cmd, keys) from their own toJson(),
 * which fixes the key order. They call fillParams(results, row, supplier) from their
 * fillParams(HashMap) and pass a null supplier when the answer has no list.
 */
package com.eltevan.cmd;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommandExecutor;
import unnamed.JsonConvertible;
import unnamed.ResultCallback;

/**
 * What the commands share: the request {"cmd":…,"params":[{k1:v1},{k2:v2},…]} and the answer read into a
 * Results row (flat keys) with its list of Items rows (the JSON list under "items").
 */
public abstract class CmdBase implements JsonConvertible {

	/**
	 * May be null for commands that pass no keys, because toJson reads it only inside the key
	 * loop.
	 */
	protected Map params;
	protected ResultCallback callback;

	protected CmdBase(Map params, ResultCallback callback) {
		this.params = params;
		this.callback = callback;
	}

	/** One key per object, in the order given. */
	protected JSONObject toJson(String cmd, String... keys) throws JSONException {
		// Example: keys "mobile", "couponId" give "params":[{"mobile":…},{"couponId":…}].
		JSONArray array = new JSONArray();
		for (String key : keys) {
			JSONObject param = new JSONObject();
			param.put(key, params.get(key));
			array.put(param);
		}
		JSONObject obj = new JSONObject();
		obj.put("cmd", cmd);
		obj.put("params", array);
		return obj;
	}

	/** No callback for a null map; items stays empty when the answer has none. */
	void fillParams(HashMap results, CmdRow result, Supplier<CmdRow> item) {
		if (null != results) {
			result.values.putAll(results);
			// The raw items string also stays in result.values, since it was copied in with the
			// other keys.
			String jsonArrayStr = (String) results.get("items");
			if (null != item && null != jsonArrayStr) {
				try {
					JSONArray jsonArray = new JSONArray(jsonArrayStr);
					for (int i = 0; i < jsonArray.length(); i++) {
						CmdRow row = item.get();
						row.values.putAll(CommandExecutor.toMap(jsonArray.getJSONObject(i)));
						result.items.add(row);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			callback.onSuccess(result);
		}
	}
}
