/*
 * Defines the two-column MC_Category table and returns its rows as Category objects.
 * createTableSql pairs each column name with its type by index. queryCategories reads column 0 as
 * the id and column 1 as the name, in that same order.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CategoryTable extends BaseDbTable
{
  public static final String[] columnNames = { "vc2C1Id", "vc2C1Name" };

  public static final String[] columnTypes = { "varchar", "varchar" };

  private List cache = new ArrayList();

  public CategoryTable(Context context)
  {
    super(context);
  }

  public static String createTableSql()
  {
    StringBuffer sql = new StringBuffer();
    sql.append("CREATE TABLE IF NOT EXISTS ");
    sql.append("MC_Category");
    sql.append(" ( ");
    for (int i = 0; i < columnNames.length; i++) {
      sql.append(columnNames[i]);
      sql.append(" ");
      sql.append(columnTypes[i]);
      sql.append(",");
    }
    // Once the last comma is cut, the result is CREATE TABLE IF NOT EXISTS MC_Category ( vc2C1Id
    // varchar,vc2C1Name varchar );
    sql.deleteCharAt(sql.lastIndexOf(","));
    sql.append(" ); ");
    return sql.toString();
  }

  public static String dropTableSql() {
    return "DROP TABLE IF EXISTS MC_Category;";
  }

  public List queryCategories(String categoryId)
  {
    // Null means no database is held; an empty list means no rows matched.
    if (this.db == null) return null;
    ArrayList categories = new ArrayList();
    if (!this.cache.isEmpty()) {
      this.cache.clear();
    }
    String[] selectionArgs = null;
    String selection = null;
    // A null id returns all categories; otherwise only rows whose id equals it are returned.
    if (categoryId != null) {
      selection = columnNames[0] + " = ?";

      selectionArgs = new String[] { categoryId };
    }
    Cursor cursor = this.db.query("MC_Category", null, selection, selectionArgs, null, null, null);

    if (cursor.moveToFirst()) {
      int i = cursor.getCount();
      for (int j = 0; j < i; j++) {
        Category category = new Category();
        category.setCategoryId(cursor.getString(0));
        category.setCategoryName(cursor.getString(1));
        categories.add(category);
        cursor.moveToNext();
      }
    }
    cursor.close();
    return categories;
  }
}
