/*
 * City subclass whose constructor fills id and name in one step through the inherited setters.
 */
package unnamed;

/**
 * A city's id and name, as the server answers REPORT_DEVICE_INFO (the default city).
 */
public class CityInfo extends City {

	public CityInfo(String cityId, String cityName) {
		setCityId(cityId);
		setCityName(cityName);
	}
}
