/*
 * Callback receiving the CourseProduct that was selected.
 */
package com.quanenia.robomateplus.listener;

import app.exam.model.CourseProduct;

public interface ItemSelectListener {

    void onItemSelected(CourseProduct courseProduct);
}
