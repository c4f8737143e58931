/*
 * Converts dp and sp to pixels from the display metrics; dpToPx adds 0.5, so 10dp at density 2
 * gives 20.5.
 */
package com.quanenia.roboassessment.dynamicTest;

import android.content.res.Resources;

public final class DensityUtils {

    public static float dpToPx(Resources resources, float dp) {
        return dp * resources.getDisplayMetrics().density + 0.5F;
    }

    public static float spToPx(Resources resources, float sp) {
        return  sp * resources.getDisplayMetrics().scaledDensity;
    }


}
