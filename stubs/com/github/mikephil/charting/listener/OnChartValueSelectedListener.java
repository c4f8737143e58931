// Stand-in for MPAndroidChart v3.0.3 (not served): told when a chart value is selected.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

  void onValueSelected(Entry entry, Highlight highlight);

  void onNothingSelected();
}
