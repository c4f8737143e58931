package app.logging;

import android.util.Log;

public final class AppLogger {

    public static void log(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
