package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class BaseInfoTable extends BaseDbTable
{
  /**
   * Order is fixed: queryBaseInfo reads values by position 0 to 9, so reordering or inserting a
   * column shifts every field.
   */
  public static final String[] columnNames = { "vc2ClientId", "vc2UserName", "vc2Password", "vc2CityId", "vc2CityName", "vc2ClientXY", "vc2Token", "vc2TokenSecret", "vc2AroundDistance", "vc2RefreshDistance" };

  /**
   * Same length and order as columnNames; createTableSql pairs them by index.
   */
  public static final String[] columnTypes = { "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar" };

  private List cache = new ArrayList();

  public BaseInfoTable(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Appends "name type," for each column and then drops the last comma, giving "CREATE TABLE IF
   * NOT EXISTS MC_Base ( vc2ClientId varchar,...,vc2RefreshDistance varchar ); ".
   */
  public static String createTableSql()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("CREATE TABLE IF NOT EXISTS ");
    localStringBuffer.append("MC_Base");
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
    return "DROP TABLE IF EXISTS MC_Base;";
  }

  /**
   * Null when no database is open. A null client id returns every row; otherwise only rows whose
   * vc2ClientId matches. No rows gives an empty list.
   */
  public List queryBaseInfo(String paramString)
  {
    if (this.db == null) return null;
    ArrayList localArrayList = new ArrayList();
    // cache is cleared here, but the results go into a new list.
    if (!this.cache.isEmpty()) {
      this.cache.clear();
    }
    String[] arrayOfString = null;
    String str = null;
    if (paramString != null) {
      str = columnNames[0] + " = ?";

      arrayOfString = new String[] { paramString };
    }
    Cursor localCursor = this.db.query("MC_Base", null, str, arrayOfString, null, null, null);

    if (localCursor.moveToFirst()) {
      int i = localCursor.getCount();
      for (int j = 0; j < i; j++) {
        BaseInfo localBaseInfo = new BaseInfo();
        localBaseInfo.setClientId(localCursor.getString(0));
        localBaseInfo.setUserName(localCursor.getString(1));
        localBaseInfo.setPassword(localCursor.getString(2));
        localBaseInfo.setCityId(localCursor.getString(3));
        localBaseInfo.setCityName(localCursor.getString(4));
        localBaseInfo.setClientXY(localCursor.getString(5));
        localBaseInfo.setToken(localCursor.getString(6));
        localBaseInfo.setTokenSecret(localCursor.getString(7));
        localBaseInfo.setAroundDistance(localCursor.getString(8));
        localBaseInfo.setRefreshDistance(localCursor.getString(9));
        localArrayList.add(localBaseInfo);
        localCursor.moveToNext();
      }
    }
    localCursor.close();
    return localArrayList;
  }
}
