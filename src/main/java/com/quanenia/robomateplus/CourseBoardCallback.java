/*
 * Handles the result of the token request that RegisterActivity.requestStoreBoard starts. On
 * success it asks the service for the store-board course list for the Android platform and hands
 * that response to RegisterStoreBoardCallback, which receives this object.
 */
package com.quanenia.robomateplus;

import app.controller.ServiceController;
import app.api.RequestItem;
import app.api.RequestObserver;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.PreferenceUtils;

class CourseBoardCallback implements RequestObserver {
    final RegisterActivity activity;
    final int requestType;
    final String courseCode;
    final String productCode;

    CourseBoardCallback(RegisterActivity activity, int programCode, String url, String coursecode) {
        this.activity = activity;
        this.requestType = programCode;
        this.courseCode = url;
        this.productCode = coursecode;
    }

    @Override
    public void onRequestFailed(RequestItem request) {
    }

    @Override
    public void onRequestSucceeded(RequestItem requestItem) {
        // The course code sent is read from stored preferences, with an empty string when none is
        // stored.
        String courseCode = PreferenceUtils.getString2("pref_uservo_productvo_coursecode", "", activity);
        ServiceController.getInstance(activity).getService().
                requestStoreBoardCourses(courseCode
                        , "Android", ApiEndpoint.APP_STORE_BOARD_COURSES_LIST,
                        new RegisterStoreBoardCallback(this));
    }
}
