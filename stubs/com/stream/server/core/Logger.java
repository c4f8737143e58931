// Stand-in for the local decrypting media stream server's logger (not served): writes to the Android log when enabled.
package com.stream.server.core;

import android.util.Log;

public class Logger {
    public static boolean enabled;

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void info(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.i(tag, String.valueOf(message), throwable);
        }
    }

    public static void info(String tag, Throwable throwable) {
        if (enabled) {
            Log.i(tag, "", throwable);
        }
    }
}
