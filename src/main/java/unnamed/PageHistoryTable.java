/*
 * Defines the MC_Page_History table and reads its rows as PageHistory objects. Unlike the other
 * tables, its first column is an autoincrement integer key, so SQLite assigns the page id when a
 * row is inserted without one.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PageHistoryTable extends BaseDbTable
{
  public static final String[] columnNames = { "intPageId", "vc2PageTitle", "vc2PageUrl" };

  /**
   * The type string carries the key clause, so createTableSql writes "intPageId INTEGER PRIMARY
   * KEY AUTOINCREMENT" with no extra step.
   */
  public static final String[] columnTypes = { "INTEGER PRIMARY KEY AUTOINCREMENT", "varchar", "varchar" };

  private List cache = new ArrayList();

  public PageHistoryTable(Context context)
  {
    super(context);
  }

  public static String createTableSql()
  {
    StringBuffer sql = new StringBuffer();
    sql.append("CREATE TABLE IF NOT EXISTS ");
    sql.append("MC_Page_History");
    sql.append(" ( ");
    for (int i = 0; i < columnNames.length; i++) {
      sql.append(columnNames[i]);
      sql.append(" ");
      sql.append(columnTypes[i]);
      sql.append(",");
    }
    sql.deleteCharAt(sql.lastIndexOf(","));
    sql.append(" ); ");
    return sql.toString();
  }

  public static String dropTableSql() {
    return "DROP TABLE IF EXISTS MC_Page_History;";
  }

  public List queryPageHistory(String pageId)
  {
    // Null means no database is held; an empty list means no pages matched.
    if (this.db == null) return null;
    ArrayList pageHistories = new ArrayList();
    if (!this.cache.isEmpty()) {
      this.cache.clear();
    }
    String[] selectionArgs = null;
    String selection = null;
    // A null pageId returns every page. No ordering is requested.
    if (pageId != null) {
      selection = columnNames[0] + " = ?";

      selectionArgs = new String[] { pageId };
    }
    Cursor cursor = this.db.query("MC_Page_History", null, selection, selectionArgs, null, null, null);

    if (cursor.moveToFirst()) {
      int i = cursor.getCount();
      for (int j = 0; j < i; j++) {
        PageHistory page = new PageHistory();
        // Column 0 is read with getInt because the key is an integer.
        page.setPageId(cursor.getInt(0));
        page.setPageTitle(cursor.getString(1));
        page.setPageUrl(cursor.getString(2));
        pageHistories.add(page);
        cursor.moveToNext();
      }
    }
    cursor.close();
    return pageHistories;
  }
}
