// Stand-in for MPAndroidChart v3.0.3 (not served): the data of a bar chart; the bar width is accepted and ignored since nothing is drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {

  public BarData(IBarDataSet... dataSets) {
    super(dataSets);
  }

  public void setBarWidth(float width) {
  }
}
