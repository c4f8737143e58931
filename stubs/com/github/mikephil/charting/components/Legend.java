// Stand-in for MPAndroidChart v3.0.3 (not served): the chart legend; its layout settings are accepted and ignored since nothing is drawn.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

  public enum LegendForm {
    LINE
  }

  public enum LegendHorizontalAlignment {
    CENTER
  }

  public enum LegendVerticalAlignment {
    TOP
  }

  public enum LegendOrientation {
    HORIZONTAL
  }

  public void setForm(LegendForm shape) {
  }

  public void setHorizontalAlignment(LegendHorizontalAlignment value) {
  }

  public void setVerticalAlignment(LegendVerticalAlignment value) {
  }

  public void setOrientation(LegendOrientation value) {
  }

  public void setDrawInside(boolean value) {
  }

  public void setXEntrySpace(float space) {
  }

  public void setYEntrySpace(float space) {
  }
}
