// Stand-in for MPAndroidChart v3.0.3 (not served): a chart view that draws nothing; holds its data, description, legend and selection listener; visual settings and animations are accepted and ignored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

  private T data;
  private final Description description = new Description();
  private final Legend legend = new Legend();
  private OnChartValueSelectedListener selectionListener;
  private boolean touchEnabled = true;

  public Chart(Context context) {
    super(context);
  }

  public Chart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Chart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Unlike MPAndroidChart, gives the data sets no default value formatter and still asks for a
   * redraw when data is null.
   */
  public void setData(T data) {
    this.data = data;
    notifyDataSetChanged();
  }

  public T getData() {
    return data;
  }

  /**
   * MPAndroidChart recomputes axis ranges and offsets here; this only requests a redraw.
   */
  public void notifyDataSetChanged() {
    invalidate();
  }

  public Description getDescription() {
    return description;
  }

  public Legend getLegend() {
    return legend;
  }

  public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    selectionListener = listener;
  }

  public void setTouchEnabled(boolean enabled) {
    touchEnabled = enabled;
  }

  public void setHighlightPerTapEnabled(boolean enabled) {
  }

  public void setExtraLeftOffset(float offset) {
  }

  public void setExtraRightOffset(float offset) {
  }

  public void setExtraBottomOffset(float offset) {
  }

  public void animateX(int durationMillis, Easing.EasingOption easing) {
  }

  public void animateY(int durationMillis, Easing.EasingOption easing) {
  }

  public void animateXY(int durationMillisX, int durationMillisY) {
  }
}
