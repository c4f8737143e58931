/*
 * Names ViewPager.OnPageChangeListener under its own type, adding no methods.
 */
package com.quanenia.robomateplus.circularslider;

import androidx.viewpager.widget.ViewPager;

public interface SlidePageChangeListener extends ViewPager.OnPageChangeListener{
}
