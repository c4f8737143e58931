// Stand-in for MPAndroidChart v3.0.3 (not served): base of bar-type charts; holds the axes, gesture and grid settings are accepted and ignored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

  private final XAxis xAxis = new XAxis();
  private final YAxis axisLeft = new YAxis();
  private final YAxis axisRight = new YAxis();

  public BarLineChartBase(Context context) {
    super(context);
  }

  public BarLineChartBase(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public XAxis getXAxis() {
    return xAxis;
  }

  public YAxis getAxisLeft() {
    return axisLeft;
  }

  public YAxis getAxisRight() {
    return axisRight;
  }

  /**
   * MPAndroidChart lets the user pan the chart with this; here it changes nothing.
   */
  public void setDragEnabled(boolean enabled) {
  }

  public void setScaleEnabled(boolean enabled) {
  }

  public void setPinchZoom(boolean enabled) {
  }

  public void setDrawGridBackground(boolean enabled) {
  }
}
