package unnamed;

/**
 * One MC_AdInfo row. Only adId and targetUrl can be read back. clientPosition holds the "coupon"
 * or "signin" tag written by AdPositionStore.
 */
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

  public void setAdId(String paramString) {
    this.adId = paramString;
  }

  public void setCityId(String paramString) {
    this.cityId = paramString;
  }

  public void setPicName(String paramString) {
    this.picName = paramString;
  }

  public void setTargetUrl(String paramString) {
    this.targetUrl = paramString;
  }

  public void setAdpId(String paramString) {
    this.adpId = paramString;
  }

  public void setClientPosition(String paramString) {
    this.clientPosition = paramString;
  }
}
