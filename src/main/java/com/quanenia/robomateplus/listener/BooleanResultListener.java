/*
 * Callback receiving a learning content item and whether it is done.
 */
package com.quanenia.robomateplus.listener;

import app.exam.model.LearningContent;

public interface BooleanResultListener {

    void onBooleanResult(LearningContent learningContent,Boolean done);
}
