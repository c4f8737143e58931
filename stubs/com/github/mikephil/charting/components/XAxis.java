// Stand-in for MPAndroidChart v3.0.3 (not served): the x axis; position and label rotation are accepted and ignored since nothing is drawn.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

  public enum XAxisPosition {
    BOTTOM
  }

  public void setPosition(XAxisPosition pos) {
  }

  public void setLabelRotationAngle(float rotation) {
  }
}
