package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class AdInfoTable extends BaseDbTable
{
  /**
   * Order matters: queryAdInfo reads values by position 0 to 5, and callers address columns as
   * columnNames[2] and [5].
   */
  public static final String[] columnNames = { "vc2AdId", "vc2AdpId", "vc2CityId", "vc2PicName", "vc2TargetUrl", "vc2ClientPosition" };

  /**
   * Must match columnNames in length and order; createTableSql pairs them by index.
   */
  public static final String[] columnTypes = { "varchar", "varchar", "varchar", "varchar", "varchar", "varchar" };

  public AdInfoTable(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Gives "CREATE TABLE IF NOT EXISTS MC_AdInfo ( vc2AdId varchar,...,vc2ClientPosition varchar );
   * ".
   */
  public static String createTableSql()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("CREATE TABLE IF NOT EXISTS ");
    localStringBuffer.append("MC_AdInfo");
    localStringBuffer.append(" ( ");
    for (int i = 0; i < columnNames.length; i++) {
      localStringBuffer.append(columnNames[i]);
      localStringBuffer.append(" ");
      localStringBuffer.append(columnTypes[i]);
      localStringBuffer.append(",");
    }
    // Removes the comma after the last column.
    localStringBuffer.deleteCharAt(localStringBuffer.lastIndexOf(","));
    localStringBuffer.append(" ); ");
    return localStringBuffer.toString();
  }

  public static String dropTableSql() {
    return "DROP TABLE IF EXISTS MC_AdInfo;";
  }

  /**
   * Null when no database is open. A null city id returns every row; otherwise rows are matched on
   * both city id and client position. No rows gives an empty list.
   */
  public List queryAdInfo(String cityId, String clientPosition)
  {
    if (this.db == null) return null;
    ArrayList localArrayList = new ArrayList();
    String[] arrayOfString = null;
    String str = null;
    if (cityId != null) {
      str = columnNames[2] + " = ?" + " and " + columnNames[5] + " = ?";

      arrayOfString = new String[] { cityId, clientPosition };
    }
    Cursor localCursor = this.db.query("MC_AdInfo", null, str, arrayOfString, null, null, null);

    if (localCursor.moveToFirst()) {
      // The count is read once and the cursor is stepped that many times.
      int i = localCursor.getCount();
      for (int j = 0; j < i; j++) {
        AdInfo localAdInfo = new AdInfo();
        localAdInfo.setAdId(localCursor.getString(0));
        localAdInfo.setAdpId(localCursor.getString(1));
        localAdInfo.setCityId(localCursor.getString(2));
        localAdInfo.setPicName(localCursor.getString(3));
        localAdInfo.setTargetUrl(localCursor.getString(4));
        localAdInfo.setClientPosition(localCursor.getString(5));
        localArrayList.add(localAdInfo);
        localCursor.moveToNext();
      }
    }
    localCursor.close();
    return localArrayList;
  }
}
