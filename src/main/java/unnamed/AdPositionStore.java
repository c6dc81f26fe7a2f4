package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.eltevan.cmd.CmdGetCouponAdPositions;
import com.eltevan.cmd.CmdGetSigninAdPositions;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes coupon and signin ad positions to MC_AdInfo. Each call replaces one city's stored ads for
 * that tag.
 */
public class AdPositionStore
{
  private Context context;
  private ArrayList adPositions;

  public AdPositionStore(Context paramContext)
  {
    this.context = paramContext;
    this.adPositions = new ArrayList();
  }

  /**
   * A null list does nothing. An empty list opens and closes the table but deletes nothing.
   */
  public void saveCouponAds(List paramList)
  {
    if (paramList == null) return;
    int i = paramList.size();
    AdInfoTable localAdInfoTable = new AdInfoTable(this.context);
    // Only the first item's city id chooses which rows to delete, so one call should carry the ads
    // of one city. Items for other cities are added next to their old rows.
    if (i > 0)
    {
      localAdInfoTable.delete("MC_AdInfo", AdInfoTable.columnNames[2] + " = ?" + " and " + AdInfoTable.columnNames[5] + " = ?", new String[] { ((CmdGetCouponAdPositions.Items)paramList.get(0)).getCityId(), "coupon" });
    }

    for (int j = 0; j < i; j++) {
      CmdGetCouponAdPositions.Items localItems = (CmdGetCouponAdPositions.Items)paramList.get(j);
      ContentValues localContentValues = new ContentValues();
      localContentValues.put(AdInfoTable.columnNames[0], localItems.getAdId());
      localContentValues.put(AdInfoTable.columnNames[1], localItems.getAdpId());
      localContentValues.put(AdInfoTable.columnNames[2], localItems.getCityId());
      localContentValues.put(AdInfoTable.columnNames[3], localItems.getPicName());
      localContentValues.put(AdInfoTable.columnNames[4], localItems.getTargetUrl());
      // "coupon" is the tag that the delete above matches and that queryAdInfo filters on.
      localContentValues.put(AdInfoTable.columnNames[5], "coupon");
      localAdInfoTable.insert("MC_AdInfo", null, localContentValues);
    }
    localAdInfoTable.close();
  }

  /**
   * Same steps as saveCouponAds but with the "signin" tag, so the coupon and signin sets of a city
   * never replace each other.
   */
  public void saveSigninAds(List paramList)
  {
    if (paramList == null) return;
    int i = paramList.size();
    AdInfoTable localAdInfoTable = new AdInfoTable(this.context);
    if (i > 0)
    {
      localAdInfoTable.delete("MC_AdInfo", AdInfoTable.columnNames[2] + " = ?" + " and " + AdInfoTable.columnNames[5] + " = ?", new String[] { ((CmdGetSigninAdPositions.Items)paramList.get(0)).getCityId(), "signin" });
    }

    for (int j = 0; j < i; j++) {
      CmdGetSigninAdPositions.Items localItems = (CmdGetSigninAdPositions.Items)paramList.get(j);
      ContentValues localContentValues = new ContentValues();
      localContentValues.put(AdInfoTable.columnNames[0], localItems.getAdId());
      localContentValues.put(AdInfoTable.columnNames[1], localItems.getAdpId());
      localContentValues.put(AdInfoTable.columnNames[2], localItems.getCityId());
      localContentValues.put(AdInfoTable.columnNames[3], localItems.getPicName());
      localContentValues.put(AdInfoTable.columnNames[4], localItems.getTargetUrl());
      localContentValues.put(AdInfoTable.columnNames[5], "signin");
      localAdInfoTable.insert("MC_AdInfo", null, localContentValues);
    }
    localAdInfoTable.close();
  }
}
