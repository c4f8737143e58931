// Stand-in for MPAndroidChart v3.0.3 (not served): labels an axis position with the string at that index.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public class IndexAxisValueFormatter implements IAxisValueFormatter {

  private final String[] values;

  public IndexAxisValueFormatter(String[] values) {
    this.values = values == null ? new String[0] : values;
  }

  @Override
  public String getFormattedValue(float value, AxisBase axis) {
    int index = Math.round(value);
    return index < 0 || index >= values.length ? "" : values[index];
  }
}
