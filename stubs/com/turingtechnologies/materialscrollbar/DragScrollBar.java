// Stand-in for MaterialScrollBar (not served): a plain view that holds the indicator set on it; it draws no scroll bar.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DragScrollBar extends RelativeLayout {
    private Indicator indicator;

    public DragScrollBar(Context context) {
        super(context);
    }

    public DragScrollBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DragScrollBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public DragScrollBar setIndicator(Indicator indicator, boolean addSpaceSide) {
        this.indicator = indicator;
        return this;
    }
}
