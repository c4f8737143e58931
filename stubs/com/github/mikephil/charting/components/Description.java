// Stand-in for MPAndroidChart v3.0.3 (not served): the chart description label.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
