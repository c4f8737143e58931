// Stand-in for MPAndroidChart v3.0.3 (not served): one pie slice (value and label).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

  private final String label;

  public PieEntry(float value, String label) {
    super(0f, value);
    this.label = label;
  }
}
