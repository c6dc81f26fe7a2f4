package unnamed;

/**
 * One MC_City row: id and display name as stored strings.
 */
public class City extends BaseEntity
{
  private String cityId;
  private String cityName;

  public String getCityId()
  {
    return this.cityId;
  }

  public void setCityId(String paramString)
  {
    this.cityId = paramString;
  }

  public String getCityName()
  {
    return this.cityName;
  }

  public void setCityName(String paramString)
  {
    this.cityName = paramString;
  }
}
