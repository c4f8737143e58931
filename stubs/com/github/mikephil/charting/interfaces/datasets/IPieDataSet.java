// Stand-in for MPAndroidChart v3.0.3 (not served): pie data set type held by PieData.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
}
