/*
 * Reports a clicked view and its list position; ProductAdapter calls it on header taps.
 */
package com.quanenia.robomateplus.listener;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int pos);
}
