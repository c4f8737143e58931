/*
 * Static shortcuts to the app's default SharedPreferences: each getter reads one typed value and
 * falls back to the given default, and each putter opens a fresh editor, writes one key and saves
 * it with apply. Every call looks the preferences up again through getDefaultPreferences, so this
 * class holds no state of its own.
 */
package lorritra.lorritra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class PreferenceUtils {

    public static int getInt2(String key, int defaultValue, Context context) {
        return getDefaultPreferences(context).getInt(key, defaultValue);
    }

    /**
     * Returns a new editor that has not been saved; changes made through it are lost unless the
     * caller calls apply or commit.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getDefaultPreferences(context).edit();
    }

    public static String getString2(String key, String defaultValue, Context context) {
        return getDefaultPreferences(context).getString(key, defaultValue);
    }

    public static Set<String> getStringSet2(String key, Set<String> defaultValue, Context context) {
        return getDefaultPreferences(context).getStringSet(key, defaultValue);
    }

    public static boolean getBoolean2(String key, boolean defaultValue, Context context) {
        return getDefaultPreferences(context).getBoolean(key, defaultValue);
    }

    public static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so it does
     * not report whether the write failed.
     */
    public static void putInt2(String key, int value, Context context) {
        PreferenceUtils.getEditor(context).putInt(key, value).apply();
    }

    public static void putString2(String key, String value, Context context) {
        PreferenceUtils.getEditor(context).putString(key, value).apply();
    }

    public static void putStringSet2(String key, Set<String> value, Context context) {
        PreferenceUtils.getEditor(context).putStringSet(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value, Context context) {
        PreferenceUtils.getEditor(context).putBoolean(key, value).apply();
    }

}
