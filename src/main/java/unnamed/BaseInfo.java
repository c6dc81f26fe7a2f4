package unnamed;

/**
 * Carries one row of the MC_Base table: the client identity, the chosen city, the login name and
 * password, a position string, a token pair and two distance settings, all as strings.
 * BaseInfoTable.queryBaseInfo sets every field from the cursor. Only some fields have getters, so
 * the password, position and token values can be written but not read back through this class.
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
  /**
   * Distances are kept as text, as stored in their varchar columns; parse them before doing any
   * arithmetic.
   */
  private String aroundDistance;
  private String refreshDistance;

  public String getClientId()
  {
    return this.clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public String getCityId() {
    return this.cityId;
  }

  public void setCityId(String cityId) {
    this.cityId = cityId;
  }

  public String getCityName() {
    return this.cityName;
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  public String getUserName() {
    return this.userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getAroundDistance() {
    return this.aroundDistance;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getRefreshDistance() {
    return this.refreshDistance;
  }

  public void setClientXY(String clientXY) {
    this.clientXY = clientXY;
  }
  public void setToken(String token) {
    this.token = token;
  }
  public void setTokenSecret(String tokenSecret) {
    this.tokenSecret = tokenSecret;
  }
  public void setAroundDistance(String aroundDistance) {
    this.aroundDistance = aroundDistance;
  }
  public void setRefreshDistance(String refreshDistance) {
    this.refreshDistance = refreshDistance;
  }
}
