// Stand-in for MPAndroidChart v3.0.3 (not served): holds a chart's data sets and value formatter; text styling is accepted and ignored since nothing is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {

  private final List<T> dataSets;
  private IValueFormatter valueFormatter;

  @SafeVarargs
  public ChartData(T... dataSets) {
    this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
  }

  public int getDataSetCount() {
    return dataSets.size();
  }

  public T getDataSetByIndex(int index) {
    return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
  }

  public void notifyDataChanged() {
  }

  public void setValueFormatter(IValueFormatter formatter) {
    valueFormatter = formatter;
  }

  public void setValueTextSize(float size) {
  }

  public void setValueTextColor(int color) {
  }

  public void setValueTypeface(Typeface typeface) {
  }
}
