// Stand-in for ExoPlayer 2.5 (not served): the helpers the app calls (content type from a file name, storage permission request, user agent).
package com.google.android.exoplayer2.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class Util {

  public static final int TYPE_DASH = 0;
  public static final int TYPE_SS = 1;
  public static final int TYPE_HLS = 2;
  public static final int TYPE_OTHER = 3;

  private Util() {
  }

  public static int inferContentType(Uri uri) {
    String path = uri.getPath();
    return path == null ? TYPE_OTHER : inferContentType(path);
  }

  public static int inferContentType(String fileName) {
    String name = fileName.toLowerCase(Locale.US);
    if (name.endsWith(".mpd")) {
      return TYPE_DASH;
    } else if (name.endsWith(".m3u8")) {
      return TYPE_HLS;
    } else if (name.matches(".*\\.isml?(/manifest(\\(.+\\))?)?")) {
      return TYPE_SS;
    }
    return TYPE_OTHER;
  }

  /**
   * Asks for storage permission when a local file is to be played and it is not granted yet.
   * Returns true when the request was made, in which case the caller must wait for its result.
   */
  public static boolean maybeRequestReadExternalStoragePermission(Activity activity, Uri... uris) {
    if (Build.VERSION.SDK_INT < 23) {
      return false;
    }
    for (Uri uri : uris) {
      String scheme = uri.getScheme();
      if (TextUtils.isEmpty(scheme) || "file".equals(scheme)) {
        if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          activity.requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
          return true;
        }
        break;
      }
    }
    return false;
  }

  public static String getUserAgent(Context context, String applicationName) {
    String versionName;
    try {
      versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      versionName = "?";
    }
    return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.5.4";
  }
}
