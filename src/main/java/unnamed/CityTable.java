package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CityTable extends BaseDbTable
{
  /**
   * Index 0 is the id and index 1 the name; queryCities reads the cursor by these positions.
   */
  public static final String[] columnNames = { "vc2CityId", "vc2CityName" };

  public static final String[] columnTypes = { "varchar", "varchar" };

  private List cache = new ArrayList();

  public CityTable(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Once the final comma is removed this gives "CREATE TABLE IF NOT EXISTS MC_City ( vc2CityId
   * varchar,vc2CityName varchar ); ".
   */
  public static String createTableSql()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("CREATE TABLE IF NOT EXISTS ");
    localStringBuffer.append("MC_City");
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
    return "DROP TABLE IF EXISTS MC_City;";
  }

  /**
   * Null when no database is open. A null id returns all cities; otherwise only matching vc2CityId
   * rows, or an empty list.
   */
  public List queryCities(String paramString)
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
    Cursor localCursor = this.db.query("MC_City", null, str, arrayOfString, null, null, null);

    if (localCursor.moveToFirst()) {
      int i = localCursor.getCount();
      for (int j = 0; j < i; j++) {
        City localCity = new City();
        localCity.setCityId(localCursor.getString(0));
        localCity.setCityName(localCursor.getString(1));
        localArrayList.add(localCity);
        localCursor.moveToNext();
      }
    }
    localCursor.close();
    return localArrayList;
  }
}
