package unnamed;

/**
 * One MC_Base row. Every value is kept as the stored string, including distances and coordinates,
 * and none is parsed here.
 */
public class BaseInfo extends BaseEntity
{
  private String clientId;
  private String cityId;
  private String cityName;
  private String userName;
  private String password;
  private String clientXY;
  private String token;
  private String tokenSecret;
  private String aroundDistance;
  private String refreshDistance;

  public String getClientId()
  {
    return this.clientId;
  }

  public void setClientId(String paramString) {
    this.clientId = paramString;
  }

  public String getCityId() {
    return this.cityId;
  }

  public void setCityId(String paramString) {
    this.cityId = paramString;
  }

  public String getCityName() {
    return this.cityName;
  }

  public void setCityName(String paramString) {
    this.cityName = paramString;
  }

  public String getUserName() {
    return this.userName;
  }

  public void setUserName(String paramString) {
    this.userName = paramString;
  }

  public String getAroundDistance() {
    return this.aroundDistance;
  }

  /**
   * password, clientXY, token and tokenSecret have setters only. queryBaseInfo fills them, but
   * this class gives no getter for them.
   */
  public void setPassword(String paramString) {
    this.password = paramString;
  }

  public String getRefreshDistance() {
    return this.refreshDistance;
  }

  public void setClientXY(String paramString) {
    this.clientXY = paramString;
  }
  public void setToken(String paramString) {
    this.token = paramString;
  }
  public void setTokenSecret(String paramString) {
    this.tokenSecret = paramString;
  }
  public void setAroundDistance(String paramString) {
    this.aroundDistance = paramString;
  }
  public void setRefreshDistance(String paramString) {
    this.refreshDistance = paramString;
  }
}
