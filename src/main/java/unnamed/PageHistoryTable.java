package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PageHistoryTable extends BaseDbTable
{
  public static final String[] columnNames = { "intPageId", "vc2PageTitle", "vc2PageUrl" };

  /**
   * intPageId is an autoincrement key, so inserts can leave it out and SQLite assigns it.
   */
  public static final String[] columnTypes = { "INTEGER PRIMARY KEY AUTOINCREMENT", "varchar", "varchar" };

  private List cache = new ArrayList();

  public PageHistoryTable(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * The key clause comes in through columnTypes: "... ( intPageId INTEGER PRIMARY KEY
   * AUTOINCREMENT,vc2PageTitle varchar,vc2PageUrl varchar ); ".
   */
  public static String createTableSql()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("CREATE TABLE IF NOT EXISTS ");
    localStringBuffer.append("MC_Page_History");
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
    return "DROP TABLE IF EXISTS MC_Page_History;";
  }

  /**
   * Null when no database is open. A null id returns every row; otherwise only the row whose
   * intPageId matches, with the id passed as a string argument. No sort order is requested.
   */
  public List queryPageHistory(String paramString)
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
    Cursor localCursor = this.db.query("MC_Page_History", null, str, arrayOfString, null, null, null);

    if (localCursor.moveToFirst()) {
      int i = localCursor.getCount();
      for (int j = 0; j < i; j++) {
        PageHistory localPageHistory = new PageHistory();
        // Column 0 is read as an int, matching its INTEGER key.
        localPageHistory.setPageId(localCursor.getInt(0));
        localPageHistory.setPageTitle(localCursor.getString(1));
        localPageHistory.setPageUrl(localCursor.getString(2));
        localArrayList.add(localPageHistory);
        localCursor.moveToNext();
      }
    }
    localCursor.close();
    return localArrayList;
  }
}
