/*
 * Holds one category id and name as read from MC_Category; CategoryTable.queryCategories sets both
 * fields.
 */
package unnamed;

public class Category extends BaseEntity
{
  private String categoryId;
  private String categoryName;

  public String getCategoryId()
  {
    return this.categoryId;
  }

  public void setCategoryId(String categoryId)
  {
    this.categoryId = categoryId;
  }

  public String getCategoryName()
  {
    return this.categoryName;
  }

  public void setCategoryName(String categoryName)
  {
    this.categoryName = categoryName;
  }
}
