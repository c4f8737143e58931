// Stand-in for MPAndroidChart v3.0.3 (not served): turns a "#rrggbb" string into an opaque colour.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {

  private ColorTemplate() {
  }

  public static int rgb(String hex) {
    int color = (int) Long.parseLong(hex.replace("#", ""), 16);
    return Color.rgb((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
  }
}
