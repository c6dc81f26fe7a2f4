package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CategoryTable extends BaseDbTable
{
  /**
   * Index 0 is the id and index 1 the name; queryCategories reads the cursor by these positions.
   */
  public static final String[] columnNames = { "vc2C1Id", "vc2C1Name" };

  public static final String[] columnTypes = { "varchar", "varchar" };

  private List cache = new ArrayList();

  public CategoryTable(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * After the trailing comma is removed this gives "CREATE TABLE IF NOT EXISTS MC_Category (
   * vc2C1Id varchar,vc2C1Name varchar ); ".
   */
  public static String createTableSql()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("CREATE TABLE IF NOT EXISTS ");
    localStringBuffer.append("MC_Category");
    localStringBuffer.append(" ( ");
    for (int i = 0; i < columnNames.length; i++) {
      localStringBuffer.append(columnNames[i]);
      localStringBuffer.append(" ");
      localStringBuffer.append(columnTypes[i]);
      localStringBuffer.append(",");
    }
    localStringBuffer.deleteCharAt(localStringBuffer.lastIndexOf(","));
    localStringBuffer.append(" ); ");
    return localStringBuffer.toString();
  }

  public static String dropTableSql() {
    return "DROP TABLE IF EXISTS MC_Category;";
  }

  /**
   * Null when no database is open. A null id returns all categories; otherwise only rows with a
   * matching vc2C1Id. An empty table gives an empty list.
   */
  public List queryCategories(String paramString)
  {
    if (this.db == null) return null;
    ArrayList localArrayList = new ArrayList();
    if (!this.cache.isEmpty()) {
      this.cache.clear();
    }
    String[] arrayOfString = null;
    String str = null;
    if (paramString != null) {
      str = columnNames[0] + " = ?";

      arrayOfString = new String[] { paramString };
    }
    Cursor localCursor = this.db.query("MC_Category", null, str, arrayOfString, null, null, null);

    if (localCursor.moveToFirst()) {
      int i = localCursor.getCount();
      for (int j = 0; j < i; j++) {
        Category localCategory = new Category();
        localCategory.setCategoryId(localCursor.getString(0));
        localCategory.setCategoryName(localCursor.getString(1));
        localArrayList.add(localCategory);
        localCursor.moveToNext();
      }
    }
    localCursor.close();
    return localArrayList;
  }
}
