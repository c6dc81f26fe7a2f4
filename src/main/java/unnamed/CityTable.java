/*
 * Defines the MC_City table and returns its rows as City objects. createTableSql turns the
 * parallel name and type arrays into one CREATE statement. queryCities reads column 0 into the id
 * and column 1 into the name, so both arrays must keep this order.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CityTable extends BaseDbTable
{
  public static final String[] columnNames = { "vc2CityId", "vc2CityName" };

  public static final String[] columnTypes = { "varchar", "varchar" };

  private List cache = new ArrayList();

  public CityTable(Context context)
  {
    super(context);
  }

  public static String createTableSql()
  {
    StringBuffer sql = new StringBuffer();
    sql.append("CREATE TABLE IF NOT EXISTS ");
    sql.append("MC_City");
    sql.append(" ( ");
    for (int i = 0; i < columnNames.length; i++) {
      sql.append(columnNames[i]);
      sql.append(" ");
      sql.append(columnTypes[i]);
      sql.append(",");
    }
    // Cuts the comma after the last column, giving ( vc2CityId varchar,vc2CityName varchar ).
    sql.deleteCharAt(sql.lastIndexOf(","));
    sql.append(" ); ");
    return sql.toString();
  }

  public static String dropTableSql() {
    return "DROP TABLE IF EXISTS MC_City;";
  }

  public List queryCities(String cityId)
  {
    if (this.db == null) return null;
    ArrayList cities = new ArrayList();
    if (!this.cache.isEmpty()) {
      this.cache.clear();
    }
    String[] selectionArgs = null;
    String selection = null;
    // Passing null reads every city; an id limits the rows to that id.
    if (cityId != null) {
      selection = columnNames[0] + " = ?";
      selectionArgs = new String[] { cityId };
    }
    Cursor cursor = this.db.query("MC_City", null, selection, selectionArgs, null, null, null);

    // moveToFirst is false when there are no rows, so an empty list is returned.
    if (cursor.moveToFirst()) {
      int i = cursor.getCount();
      for (int j = 0; j < i; j++) {
        City city = new City();
        city.setCityId(cursor.getString(0));
        city.setCityName(cursor.getString(1));
        cities.add(city);
        cursor.moveToNext();
      }
    }
    cursor.close();
    return cities;
  }
}
