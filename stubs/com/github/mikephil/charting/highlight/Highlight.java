// Stand-in for MPAndroidChart v3.0.3 (not served): the highlight passed with a selected value; nothing is read from it here.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
