// Stand-in for MPAndroidChart v3.0.3 (not served): a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
