/*
 * Holds one ad row read from the MC_AdInfo table. AdInfoTable.queryAdInfo fills every field
 * through the setters, in column order. Only the ad id and the target URL can be read back out of
 * this class.
 */
package unnamed;

public class AdInfo extends BaseEntity
{
  private String adId;
  private String adpId;
  private String cityId;
  private String picName;
  private String targetUrl;
  private String clientPosition;

  public String getAdId()
  {
    return this.adId;
  }

  public String getTargetUrl() {
    return this.targetUrl;
  }

  public void setAdId(String adId) {
    this.adId = adId;
  }

  public void setCityId(String cityId) {
    this.cityId = cityId;
  }

  public void setPicName(String picName) {
    this.picName = picName;
  }

  public void setTargetUrl(String targetUrl) {
    this.targetUrl = targetUrl;
  }

  public void setAdpId(String adpId) {
    this.adpId = adpId;
  }

  public void setClientPosition(String clientPosition) {
    this.clientPosition = clientPosition;
  }
}
