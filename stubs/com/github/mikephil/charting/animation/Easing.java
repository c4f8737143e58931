// Stand-in for MPAndroidChart v3.0.3 (not served): the easing option type of chart animations; nothing is animated here.
package com.github.mikephil.charting.animation;

public class Easing {

  public enum EasingOption {
    EaseInOutExpo
  }
}
