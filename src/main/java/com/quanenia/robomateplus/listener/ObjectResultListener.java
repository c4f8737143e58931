/*
 * Callback receiving a single ClassSchedule result.
 */
package com.quanenia.robomateplus.listener;

import app.exam.model.ClassSchedule;

public interface ObjectResultListener {

    void onResult(ClassSchedule classSchedule);
}
