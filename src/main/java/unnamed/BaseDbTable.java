/*
 * Base for each table class. The constructor opens the shared database file through a
 * CheckooDbHelper straight away. The methods below pass directly to SQLiteDatabase and return -1
 * when no database is held.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDbTable
{
  SQLiteDatabase db;
  CheckooDbHelper helper;

  public BaseDbTable(Context context)
  {
    this.helper = new CheckooDbHelper(context, this);
    // The first call to getWritableDatabase runs the helper's onCreate or onUpgrade, which creates
    // every table, not just this one.
    this.db = this.helper.getWritableDatabase();
  }

  public void close() {
    if (this.db != null) {
      this.db.close();
    }

    if (this.helper != null)
      this.helper.close();
  }

  public int delete(String table, String whereClause, String[] whereArgs)
  {
    if (this.db == null) {
      return -1;
    }
    return this.db.delete(table, whereClause, whereArgs);
  }

  public long insert(String table, String nullColumnHack, ContentValues values)
  {
    if (this.db == null) {
      return -1L;
    }
    return this.db.insert(table, nullColumnHack, values);
  }

  public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
  {
    if (this.db == null) {
      return -1;
    }
    return this.db.update(table, values, whereClause, whereArgs);
  }
}
