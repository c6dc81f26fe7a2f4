/*
 * Holds one visited page: its integer id from the autoincrement key, its title and its URL.
 * PageHistoryTable.queryPageHistory sets these from MC_Page_History.
 */
package unnamed;

public class PageHistory extends BaseEntity
{
  private int pageId;
  private String pageTitle;
  private String pageUrl;

  public int getPageId()
  {
    return this.pageId;
  }

  public void setPageId(int pageId)
  {
    this.pageId = pageId;
  }

  public void setPageTitle(String pageTitle) {
    this.pageTitle = pageTitle;
  }

  public String getPageTitle() {
    return this.pageTitle;
  }

  public void setPageUrl(String pageUrl) {
    this.pageUrl = pageUrl;
  }

  public String getPageUrl() {
    return this.pageUrl;
  }
}
