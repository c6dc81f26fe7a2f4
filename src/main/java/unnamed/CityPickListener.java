/*
 * Handles a tap in the city list dialog. When the chosen city differs from the saved one, it saves
 * the new id and name, notifies city observers, shows a toast and writes the city to the MC_Base
 * table. In every case it dismisses the dialog. The item index is read from the static arrays that
 * CityPicker fills, so the dialog must be built by CityPicker first.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.eltevan.R;
import com.eltevan.widget.CityChangedSubject;

final class CityPickListener implements DialogInterface.OnClickListener {
  final Context context;

  CityPickListener(Context context) {
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int item) {
    String oldId = PreferenceStore.getString(context, "cityId", null);
    String newId = CityPicker.cityIds[item];
    // A missing saved id counts as a change; picking the current city only closes the dialog.
    if (oldId == null || !oldId.equals(newId)) {
      String unit = context.getString(R.string.sys_city_unit);
      String newName = CityPicker.cityNames[item];
      // When the name ends with the unit string, one trailing character is dropped before the name
      // is saved and shown.
      if (newName != null && newName.endsWith(unit)) {
        newName = newName.substring(0, newName.length() - 1);
      }
      PreferenceStore.saveString(context, "cityId", newId);
      PreferenceStore.saveString(context, "cityName", newName);
      CityChangedSubject.getInstance().notifyChanged();
      Toast.makeText(context, context.getString(R.string.sys_change2city) + newName,
          Toast.LENGTH_LONG).show();

      // 更新数据库
      BaseInfoTable mBaseTable = new BaseInfoTable(context);
      ContentValues cv = new ContentValues();
      cv.put(BaseInfoTable.columnNames[3], newId);
      cv.put(BaseInfoTable.columnNames[4], newName);
      mBaseTable.update("MC_Base", cv, null, null);
      mBaseTable.close();
    }
    dialog.dismiss();
  }
}
