package unnamed;

/**
 * A city's id and name, as the server answers REPORT_DEVICE_INFO (the default city).
 */
public class CityInfo {

	private String cityId;
	private String cityName;

	public CityInfo(String cityId, String cityName) {
		this.cityId = cityId;
		this.cityName = cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}
}
