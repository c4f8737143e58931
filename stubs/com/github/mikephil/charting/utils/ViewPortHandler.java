// Stand-in for MPAndroidChart v3.0.3 (not served): the drawing area type passed to value formatters; nothing is drawn here.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
