// Stand-in for MaterialScrollBar (not served): an indicator showing the adapter's own text (ICustomAdapter).
package com.turingtechnologies.materialscrollbar;

import android.content.Context;

public class CustomIndicator extends Indicator {
    public CustomIndicator(Context context) {
        super(context);
    }
}
