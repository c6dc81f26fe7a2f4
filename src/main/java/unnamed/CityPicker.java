/*
 * Shows a single-choice dialog of cities. Ids and names are loaded once from CityTable into two
 * parallel static arrays, and their index is the item index that CityPickListener receives. The
 * saved city name picks the checked item.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.eltevan.R;

import java.util.List;

public class CityPicker {
  static String[] cityIds = null;
  static String[] cityNames = null;

  /**
   * Returns the first index whose name contains the given name, or -1, which leaves no item
   * checked.
   */
  private static int indexOfCity(String cityName) {
    if (cityName == null || cityNames == null) return -1;

    for (int i = 0, size = cityNames.length; i < size; i++) {
      if (cityNames[i].indexOf(cityName) != -1) return i;
    }
    return -1;
  }

  public static void showCityPicker(Context context) {
    // If the query returns null, the arrays stay null and loading is tried again on the next call.
    if (cityIds == null || cityNames == null) {
      CityTable cityTable = new CityTable(context);
      List<City> cities = cityTable.queryCities(null);
      cityTable.close();
      if (cities != null) {
        int size = cities.size();
        cityIds = new String[size];
        cityNames = new String[size];
        for (int i = 0; i < size; i++) {
          City city = cities.get(i);
          cityIds[i] = city.getCityId();
          cityNames[i] = city.getCityName();
        }
      }
    }
    String cityName = PreferenceStore.getString(context, "cityName", null);
    String[] items = cityNames;
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    int index = indexOfCity(cityName);
    builder.setTitle(R.string.button_change_city);
    builder.setSingleChoiceItems(items, index, new CityPickListener(context));
    builder.show();
  }
}
