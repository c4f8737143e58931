// Stand-in for MPAndroidChart v3.0.3 (not served): holds a data set's entries, label, colours and value formatter; drawing settings are accepted and ignored since nothing is drawn.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

  private List<T> values;
  private final String label;
  private final List<Integer> colors = new ArrayList<>();
  private IValueFormatter valueFormatter;

  /**
   * MPAndroidChart swaps a null list for an empty one; here null is kept.
   */
  public DataSet(List<T> values, String label) {
    this.values = values;
    this.label = label;
  }

  public void setValues(List<T> values) {
    this.values = values;
  }

  /**
   * Copies the colours; MPAndroidChart keeps the caller's list itself.
   */
  public void setColors(List<Integer> colors) {
    this.colors.clear();
    this.colors.addAll(colors);
  }

  public void setColors(int... colors) {
    this.colors.clear();
    for (int color : colors) {
      this.colors.add(color);
    }
  }

  public void setValueFormatter(IValueFormatter formatter) {
    valueFormatter = formatter;
  }

  public void setDrawIcons(boolean enabled) {
  }

  public void setValueTextSize(float size) {
  }

  public void setFormLineWidth(float formLineWidth) {
  }

  public void setFormLineDashEffect(DashPathEffect dashPathEffect) {
  }

  public void setFormSize(float formSize) {
  }
}
