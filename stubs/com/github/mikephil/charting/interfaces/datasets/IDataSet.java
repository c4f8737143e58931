// Stand-in for MPAndroidChart v3.0.3 (not served): data set type held by ChartData.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
}
