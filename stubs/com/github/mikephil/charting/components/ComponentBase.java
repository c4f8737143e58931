// Stand-in for MPAndroidChart v3.0.3 (not served): base of legend, axes and description; keeps the enabled flag, text styling is accepted and ignored since nothing is drawn.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {

  private boolean enabled = true;

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setYOffset(float yOffset) {
  }

  public void setTypeface(Typeface typeface) {
  }

  public void setTextSize(float size) {
  }
}
