// Stand-in for MPAndroidChart v3.0.3 (not served): formats an axis label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

  String getFormattedValue(float value, AxisBase axis);
}
