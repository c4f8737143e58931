// Stand-in for MaterialScrollBar (not served): the bubble shown beside the scroll bar.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class Indicator extends RelativeLayout {
    public Indicator(Context context) {
        super(context);
    }
}
