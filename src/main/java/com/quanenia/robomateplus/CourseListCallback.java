/*
 * Chains two requests: once the request observed here succeeds, its result is ignored and a store
 * boards request is sent for the course code saved in preferences, with the platform "Android".
 * The activity, store type and two arguments are kept only for StoreNotificationCallback, which
 * reads them through this object; failures are ignored.
 */
package com.quanenia.robomateplus;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.PreferenceUtils;

class CourseListCallback implements RequestObserver {

    final RoboLauncherActivity activity;
    final int storeType;
    final String firstArg;
    final String secondArg;

    CourseListCallback(RoboLauncherActivity activity, int storeType, String firstArg, String secondArg) {
        this.activity = activity;
        this.storeType = storeType;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public void onRequestFailed(RequestItem cliRequest) { }

    @Override
    public void onRequestSucceeded(RequestItem cliRequest) {
        ServiceController.getInstance(activity).getService().fetchStoreBoards(PreferenceUtils.getString2(
                "pref_uservo_productvo_coursecode", "", activity), "Android",
                ApiEndpoint.APP_STORE_BOARD_COURSES_LIST, new StoreNotificationCallback(this));
    }
}
