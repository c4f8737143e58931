/*
 * Passes a subject's code, display name, icon view, colour and icon text.
 */
package com.quanenia.robomateplus.listener;

import android.widget.TextView;

public interface TextUpdateListener {

    void onTextUpdate(String subjectCode,String subjectDisplayName,TextView subjectIcon,String color,String iconText);
}
