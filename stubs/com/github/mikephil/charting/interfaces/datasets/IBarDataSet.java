// Stand-in for MPAndroidChart v3.0.3 (not served): bar data set type held by BarData.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
