/*
 * Replaces the stored ad rows for one city and one position tag, "coupon" or "signin", with items
 * from the matching command. Each save opens its own AdInfoTable, deletes the old rows for the
 * first item's city and that tag, and inserts one row per item. It then closes the table. A null
 * or empty list leaves the stored rows untouched.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.eltevan.cmd.CmdGetCouponAdPositions;
import com.eltevan.cmd.CmdGetSigninAdPositions;

import java.util.ArrayList;
import java.util.List;

public class AdPositionStore
{
  private Context context;
  private ArrayList adPositions;

  public AdPositionStore(Context context)
  {
    this.context = context;
    this.adPositions = new ArrayList();
  }

  public void saveCouponAds(List items)
  {
    if (items == null) return;
    int i = items.size();
    AdInfoTable adInfoTable = new AdInfoTable(this.context);
    // Only the first item's city picks which rows are deleted, so items for other cities in the
    // same list are added without their old rows being cleared.
    if (i > 0)
    {
      adInfoTable.delete("MC_AdInfo", AdInfoTable.columnNames[2] + " = ?" + " and " + AdInfoTable.columnNames[5] + " = ?", new String[] { ((CmdGetCouponAdPositions.Items)items.get(0)).getCityId(), "coupon" });
    }

    for (int j = 0; j < i; j++) {
      CmdGetCouponAdPositions.Items item = (CmdGetCouponAdPositions.Items)items.get(j);
      ContentValues values = new ContentValues();
      values.put(AdInfoTable.columnNames[0], item.getAdId());
      values.put(AdInfoTable.columnNames[1], item.getAdpId());
      values.put(AdInfoTable.columnNames[2], item.getCityId());
      values.put(AdInfoTable.columnNames[3], item.getPicName());
      values.put(AdInfoTable.columnNames[4], item.getTargetUrl());
      // The position is written as a literal tag rather than taken from the item, so
      // queryAdInfo(city, "coupon") finds these rows.
      values.put(AdInfoTable.columnNames[5], "coupon");
      adInfoTable.insert("MC_AdInfo", null, values);
    }
    // Closes both the database and its helper; the next save opens them again with a new
    // AdInfoTable.
    adInfoTable.close();
  }

  public void saveSigninAds(List items)
  {
    if (items == null) return;
    int i = items.size();
    AdInfoTable adInfoTable = new AdInfoTable(this.context);
    if (i > 0)
    {
      // Same replace step as for coupons, but keyed on the "signin" tag, so the coupon rows for
      // that city stay.
      adInfoTable.delete("MC_AdInfo", AdInfoTable.columnNames[2] + " = ?" + " and " + AdInfoTable.columnNames[5] + " = ?", new String[] { ((CmdGetSigninAdPositions.Items)items.get(0)).getCityId(), "signin" });
    }

    for (int j = 0; j < i; j++) {
      CmdGetSigninAdPositions.Items item = (CmdGetSigninAdPositions.Items)items.get(j);
      ContentValues values = new ContentValues();
      values.put(AdInfoTable.columnNames[0], item.getAdId());
      values.put(AdInfoTable.columnNames[1], item.getAdpId());
      values.put(AdInfoTable.columnNames[2], item.getCityId());
      values.put(AdInfoTable.columnNames[3], item.getPicName());
      values.put(AdInfoTable.columnNames[4], item.getTargetUrl());
      values.put(AdInfoTable.columnNames[5], "signin");
      adInfoTable.insert("MC_AdInfo", null, values);
    }
    adInfoTable.close();
  }
}
