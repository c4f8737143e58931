// Stand-in for MPAndroidChart v3.0.3 (not served): the data of a pie chart (one data set).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieData extends ChartData<IPieDataSet> {

  public PieData(IPieDataSet dataSet) {
    super(dataSet);
  }
}
