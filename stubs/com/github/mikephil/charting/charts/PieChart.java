// Stand-in for MPAndroidChart v3.0.3 (not served): a pie chart view that draws nothing; holds its data, centre text and percent mode; other visual settings are accepted and ignored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

  private CharSequence centerText = "";
  private boolean usePercentValues;

  public PieChart(Context context) {
    super(context);
  }

  public PieChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PieChart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setCenterText(CharSequence text) {
    centerText = text == null ? "" : text;
  }

  public void setUsePercentValues(boolean enabled) {
    usePercentValues = enabled;
  }

  public void setCenterTextTypeface(Typeface typeface) {
  }

  public void setCenterTextSize(float sizeDp) {
  }

  public void setCenterTextOffset(float x, float y) {
  }

  public void setDrawCenterText(boolean enabled) {
  }

  public void setDrawHoleEnabled(boolean enabled) {
  }

  public void setHoleColor(int color) {
  }

  public void setHoleRadius(float percent) {
  }

  public void setTransparentCircleColor(int color) {
  }

  public void setTransparentCircleAlpha(int alpha) {
  }

  public void setTransparentCircleRadius(float percent) {
  }

  public void setRotationEnabled(boolean enabled) {
  }

  public void setRotationAngle(float angle) {
  }

  /**
   * MPAndroidChart clamps this to between 90 and 360 degrees; no check or clamp is made here.
   */
  public void setMaxAngle(float maxAngle) {
  }

  public void setEntryLabelColor(int color) {
  }

  public void setEntryLabelTypeface(Typeface typeface) {
  }

  public void setEntryLabelTextSize(float size) {
  }
}
