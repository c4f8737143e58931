// Stand-in for MPAndroidChart v3.0.3 (not served): the data type of a combined chart; the app sets none.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
}
