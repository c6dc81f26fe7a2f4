package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens version 1 of checkoo.db. All five tables are created or dropped together, whichever table
 * object owns this helper.
 */
public class CheckooDbHelper extends SQLiteOpenHelper
{
  private BaseDbTable table;

  public CheckooDbHelper(Context paramContext, BaseDbTable paramBaseDbTable)
  {
    // Raising this version makes onUpgrade drop and recreate every table.
    super(paramContext, "checkoo.db", null, 1);
    this.table = paramBaseDbTable;
  }

  private void createTables(SQLiteDatabase paramSQLiteDatabase)
  {
    paramSQLiteDatabase.execSQL(BaseInfoTable.createTableSql());
    paramSQLiteDatabase.execSQL(AdInfoTable.createTableSql());
    paramSQLiteDatabase.execSQL(CityTable.createTableSql());
    paramSQLiteDatabase.execSQL(CategoryTable.createTableSql());
    paramSQLiteDatabase.execSQL(PageHistoryTable.createTableSql());
  }

  @Override
  public void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    // With no owning table object, no table is created and only a warning is logged.
    if (this.table == null) {
      LbsLog.logWarning(getClass().getName(), "The table object to be created is null!");
    }
    else
      createTables(paramSQLiteDatabase);
  }

  @Override
  public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int oldVersion, int newVersion)
  {
    if (this.table == null) {
      LbsLog.logWarning(getClass().getName(), "The table object to be deleted is null!");
    } else {
      // Upgrade keeps nothing: all five tables are dropped and recreated empty, whatever the old
      // and new versions are.
      LbsLog.logWarning(getClass().getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data.");

      paramSQLiteDatabase.execSQL(BaseInfoTable.dropTableSql());
      paramSQLiteDatabase.execSQL(AdInfoTable.dropTableSql());
      paramSQLiteDatabase.execSQL(CityTable.dropTableSql());
      paramSQLiteDatabase.execSQL(CategoryTable.dropTableSql());
      paramSQLiteDatabase.execSQL(PageHistoryTable.dropTableSql());
      createTables(paramSQLiteDatabase);
    }
  }
}
