// Stand-in for MPAndroidChart v3.0.3 (not served): base of the axes; keeps the minimum and value formatter, drawing settings are accepted and ignored since nothing is drawn.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

  private IAxisValueFormatter valueFormatter;
  private float axisMinimum;

  public void setValueFormatter(IAxisValueFormatter formatter) {
    valueFormatter = formatter;
  }

  public void setAxisMinimum(float min) {
    axisMinimum = min;
  }

  public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
  }

  public void setLabelCount(int count) {
  }

  public void setGranularity(float granularity) {
  }

  public void setGranularityEnabled(boolean enabled) {
  }

  public void removeAllLimitLines() {
  }
}
