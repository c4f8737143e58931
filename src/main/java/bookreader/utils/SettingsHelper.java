package bookreader.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

import lorritra.lorritra.PreferenceUtils;

/**
 * Reader settings and the download state of books on this device.
 */
public class SettingsHelper {

    /**
     * The settings the reader reads, kept in the app's default preferences.
     */
    public static SharedPreferences getSettings(Context context) {
        return PreferenceUtils.getDefaultPreferences(context);
    }

    /**
     * A book counts as downloaded when its folder holds the book database, named after the book's
     * web id: first under the app's external files (.Books), then under the stored sdcard location
     * (Books), the same two places the book detail screen opens it from.
     */
    public static boolean isBookDownloaded(String bookWebId, String dbUrl, Context context) {
        String dbName = bookWebId + File.separator + bookWebId + ".db";
        File external = context.getExternalFilesDir(null);
        if (external != null && new File(external, ".Books" + File.separator + dbName).exists()) {
            return true;
        }
        String sdcard = PreferenceUtils.getString2("pref_key_sdcard_location", "", context);
        return !TextUtils.isEmpty(sdcard) && new File(sdcard + File.separator + "Books" + File.separator + dbName).exists();
    }
}
