/*
 * Static helpers that read and write single float or string values in shared preferences. Each
 * save opens an editor, sets one key and commits.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method uses the same "com.eltevan" preferences file in private mode, so values saved here
 * are read back by the getters.
 */
public class PreferenceStore {

	public PreferenceStore()
	{
		super();
	}

	public static void saveFloat(Context context, String key, float floatValue)
	{
		SharedPreferences.Editor edit = context.getSharedPreferences(
				"com.eltevan", Context.MODE_PRIVATE).edit();
		edit.putFloat(key, floatValue);
		// commit writes the change before it returns; its boolean result is not checked.
		edit.commit();
	}

	public static void saveString(Context context, String key, String value)
	{
		SharedPreferences.Editor edit = context.getSharedPreferences(
				"com.eltevan", Context.MODE_PRIVATE).edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static float getFloat(Context context, String key,
			float defaultValue)
	{
		// The given default is returned when the key is absent.
		return context.getSharedPreferences("com.eltevan", Context.MODE_PRIVATE).getFloat(key,
				defaultValue);
	}

	public static String getString(Context context, String key,
			String defaultValue)
	{
		return context.getSharedPreferences("com.eltevan", Context.MODE_PRIVATE).getString(key,
				defaultValue);
	}

}
