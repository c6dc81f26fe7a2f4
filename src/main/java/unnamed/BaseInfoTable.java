/*
 * Defines the MC_Base table and reads its rows as BaseInfo objects. createTableSql builds the
 * CREATE statement from the parallel name and type arrays. queryBaseInfo reads columns in the same
 * index order, so the arrays and the setter calls must stay aligned.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class BaseInfoTable extends BaseDbTable
{
  /**
   * This order differs from BaseInfo's fields: the user name and password come before the city
   * columns, and queryBaseInfo follows this order.
   */
  public static final String[] columnNames = { "vc2ClientId", "vc2UserName", "vc2Password", "vc2CityId", "vc2CityName", "vc2ClientXY", "vc2Token", "vc2TokenSecret", "vc2AroundDistance", "vc2RefreshDistance" };

  public static final String[] columnTypes = { "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar" };

  private List cache = new ArrayList();

  public BaseInfoTable(Context context)
  {
    super(context);
  }

  public static String createTableSql()
  {
    StringBuffer sql = new StringBuffer();
    sql.append("CREATE TABLE IF NOT EXISTS ");
    sql.append("MC_Base");
    sql.append(" ( ");
    for (int i = 0; i < columnNames.length; i++) {
      sql.append(columnNames[i]);
      sql.append(" ");
      sql.append(columnTypes[i]);
      sql.append(",");
    }
    // Removes the trailing comma so the column list closes as "... vc2RefreshDistance varchar );".
    sql.deleteCharAt(sql.lastIndexOf(","));
    sql.append(" ); ");
    return sql.toString();
  }

  public static String dropTableSql() {
    return "DROP TABLE IF EXISTS MC_Base;";
  }

  public List queryBaseInfo(String clientId)
  {
    // Null means no database is held; an empty list means no rows matched.
    if (this.db == null) return null;
    ArrayList baseInfos = new ArrayList();
    if (!this.cache.isEmpty()) {
      this.cache.clear();
    }
    String[] selectionArgs = null;
    String selection = null;
    // A null clientId returns every stored row; otherwise only rows with that client id are
    // returned.
    if (clientId != null) {
      selection = columnNames[0] + " = ?";

      selectionArgs = new String[] { clientId };
    }
    Cursor cursor = this.db.query("MC_Base", null, selection, selectionArgs, null, null, null);

    if (cursor.moveToFirst()) {
      int i = cursor.getCount();
      for (int j = 0; j < i; j++) {
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.setClientId(cursor.getString(0));
        baseInfo.setUserName(cursor.getString(1));
        // Index 2 is the password column and index 3 is the city id, matching columnNames rather
        // than the field order in BaseInfo.
        baseInfo.setPassword(cursor.getString(2));
        baseInfo.setCityId(cursor.getString(3));
        baseInfo.setCityName(cursor.getString(4));
        baseInfo.setClientXY(cursor.getString(5));
        baseInfo.setToken(cursor.getString(6));
        baseInfo.setTokenSecret(cursor.getString(7));
        baseInfo.setAroundDistance(cursor.getString(8));
        baseInfo.setRefreshDistance(cursor.getString(9));
        baseInfos.add(baseInfo);
        cursor.moveToNext();
      }
    }
    cursor.close();
    return baseInfos;
  }
}
