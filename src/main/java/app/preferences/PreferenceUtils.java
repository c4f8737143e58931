/*
 * Static helpers over the app's default SharedPreferences: saveLong gets a fresh editor through
 * getEditor and commits one long value synchronously under the given key.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {

	private static SharedPreferences.Editor getEditor(Context context){
		return getPreferences(context).edit();
	}

	public static void saveLong(Context context, String key, long value){
			getEditor(context).putLong(key, value).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

}
