/*
 * Command that names the device fields to send under REPORT_DEVICE_INFO and turns the server's
 * answer into a CityInfo for its callback.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.eltevan.cmd.CmdBase;

/**
 * Reports the device on first run; the answer is the default city, delivered as a CityInfo.
 */
public class CmdReportDeviceInfo extends CmdBase {

	public CmdReportDeviceInfo(Map params, ResultCallback callback) {
		super(params, callback);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return toJson("REPORT_DEVICE_INFO", "manufacturer", "model", "sdkVersion", "resolution", "appVersion",
				"os", "channel");
	}

	@Override
	public void fillParams(HashMap results) {
		// A null answer calls nothing, so onSuccess never comes. An answer without cityId or
		// cityName gives a CityInfo with null in that field.
		if (null != results) {
			callback.onSuccess(new CityInfo((String) results.get("cityId"), (String) results.get("cityName")));
		}
	}
}
