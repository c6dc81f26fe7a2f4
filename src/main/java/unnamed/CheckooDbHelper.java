/*
 * Opens the checkoo.db file at schema version 1 and owns its schema. On first open it creates all
 * five tables at once. When the version changes it drops each table and creates it again, so
 * stored rows are lost. Each table object builds its own helper and passes itself in.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CheckooDbHelper extends SQLiteOpenHelper
{
  private BaseDbTable table;

  public CheckooDbHelper(Context context, BaseDbTable table)
  {
    super(context, "checkoo.db", null, 1);
    this.table = table;
  }

  private void createTables(SQLiteDatabase db)
  {
    db.execSQL(BaseInfoTable.createTableSql());
    db.execSQL(AdInfoTable.createTableSql());
    db.execSQL(CityTable.createTableSql());
    db.execSQL(CategoryTable.createTableSql());
    db.execSQL(PageHistoryTable.createTableSql());
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    // The table reference is only checked for null. When it is null, no tables are created and the
    // database stays empty.
    if (this.table == null) {
      LbsLog.logWarning(getClass().getName(), "The table object to be created is null!");
    }
    else
      createTables(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    if (this.table == null) {
      LbsLog.logWarning(getClass().getName(), "The table object to be deleted is null!");
    } else {
      LbsLog.logWarning(getClass().getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data.");

      db.execSQL(BaseInfoTable.dropTableSql());
      db.execSQL(AdInfoTable.dropTableSql());
      db.execSQL(CityTable.dropTableSql());
      db.execSQL(CategoryTable.dropTableSql());
      db.execSQL(PageHistoryTable.dropTableSql());
      createTables(db);
    }
  }
}
