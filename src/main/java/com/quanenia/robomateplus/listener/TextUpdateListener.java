package com.quanenia.robomateplus.listener;

import android.widget.TextView;

public interface TextUpdateListener {

    void onTextUpdate(String text,String imageName,TextView view,String queType,String optionKey);
}
