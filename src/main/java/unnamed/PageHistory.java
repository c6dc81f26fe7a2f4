package unnamed;

/**
 * One MC_Page_History row; pageId is the table's autoincrement key.
 */
public class PageHistory extends BaseEntity
{
  private int pageId;
  private String pageTitle;
  private String pageUrl;

  public int getPageId()
  {
    return this.pageId;
  }

  public void setPageId(int paramInt)
  {
    this.pageId = paramInt;
  }

  public void setPageTitle(String paramString) {
    this.pageTitle = paramString;
  }

  public String getPageTitle() {
    return this.pageTitle;
  }

  public void setPageUrl(String paramString) {
    this.pageUrl = paramString;
  }

  public String getPageUrl() {
    return this.pageUrl;
  }
}
