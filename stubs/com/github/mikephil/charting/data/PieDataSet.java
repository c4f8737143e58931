// Stand-in for MPAndroidChart v3.0.3 (not served): a set of pie slices; slice spacing and selection shift are accepted and ignored since nothing is drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

  public PieDataSet(List<PieEntry> values, String label) {
    super(values, label);
  }

  public void setSliceSpace(float spaceDp) {
  }

  public void setSelectionShift(float shift) {
  }
}
