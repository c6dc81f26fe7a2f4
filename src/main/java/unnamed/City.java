/*
 * Holds a city id and name as read from MC_City; CityTable.queryCities sets both through the
 * setters.
 */
package unnamed;

public class City extends BaseEntity
{
  private String cityId;
  private String cityName;

  public String getCityId()
  {
    return this.cityId;
  }

  public void setCityId(String cityId)
  {
    this.cityId = cityId;
  }

  public String getCityName()
  {
    return this.cityName;
  }

  public void setCityName(String cityName)
  {
    this.cityName = cityName;
  }
}
