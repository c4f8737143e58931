/*
 * Reports a clicked view and its position.
 */
package com.quanenia.robomateplus.listener;

import android.view.View;

public interface ViewClickListener {

    void onViewClick(View view,int pos);
}
