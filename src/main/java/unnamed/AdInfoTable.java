/*
 * Defines the MC_AdInfo table and reads its rows back as AdInfo objects. The two parallel arrays
 * give each column's name and type by index, and createTableSql joins them into the CREATE
 * statement that CheckooDbHelper runs. queryAdInfo and AdPositionStore both address columns by
 * these same indices, so the order of columnNames must not change.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class AdInfoTable extends BaseDbTable
{
  public static final String[] columnNames = { "vc2AdId", "vc2AdpId", "vc2CityId", "vc2PicName", "vc2TargetUrl", "vc2ClientPosition" };

  public static final String[] columnTypes = { "varchar", "varchar", "varchar", "varchar", "varchar", "varchar" };

  public AdInfoTable(Context context)
  {
    super(context);
  }

  public static String createTableSql()
  {
    StringBuffer sql = new StringBuffer();
    sql.append("CREATE TABLE IF NOT EXISTS ");
    sql.append("MC_AdInfo");
    sql.append(" ( ");
    for (int i = 0; i < columnNames.length; i++) {
      sql.append(columnNames[i]);
      sql.append(" ");
      sql.append(columnTypes[i]);
      sql.append(",");
    }
    // Removes the comma after the last column, so the statement ends "... vc2ClientPosition
    // varchar );".
    sql.deleteCharAt(sql.lastIndexOf(","));
    sql.append(" ); ");
    return sql.toString();
  }

  public static String dropTableSql() {
    return "DROP TABLE IF EXISTS MC_AdInfo;";
  }

  public List queryAdInfo(String cityId, String clientPosition)
  {
    // Returns null, not an empty list, when no database is held.
    if (this.db == null) return null;
    ArrayList adInfos = new ArrayList();
    String[] selectionArgs = null;
    String selection = null;
    // A null cityId selects every row, whatever clientPosition is. Otherwise both the city and the
    // position must match.
    if (cityId != null) {
      selection = columnNames[2] + " = ?" + " and " + columnNames[5] + " = ?";

      selectionArgs = new String[] { cityId, clientPosition };
    }
    Cursor cursor = this.db.query("MC_AdInfo", null, selection, selectionArgs, null, null, null);

    if (cursor.moveToFirst()) {
      int i = cursor.getCount();
      for (int j = 0; j < i; j++) {
        AdInfo adInfo = new AdInfo();
        // Columns are read by position, which matches columnNames because a null projection
        // returns all columns in table order.
        adInfo.setAdId(cursor.getString(0));
        adInfo.setAdpId(cursor.getString(1));
        adInfo.setCityId(cursor.getString(2));
        adInfo.setPicName(cursor.getString(3));
        adInfo.setTargetUrl(cursor.getString(4));
        adInfo.setClientPosition(cursor.getString(5));
        adInfos.add(adInfo);
        cursor.moveToNext();
      }
    }
    // Only the cursor is closed here; the caller still owns the table and must call close().
    cursor.close();
    return adInfos;
  }
}
