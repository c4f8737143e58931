/*
 * Once an earlier request succeeds, asks the shared service for the store board course list and
 * passes the reply to a StoreBoardCallback, which reads this object's page, board type and codes.
 */
package com.quanenia.robomateplus;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.PreferenceUtils;

class CourseBoardFetcher implements RequestObserver {
    final LandingPage landingPage;
    final String productCode;
    final String courseCode;
    final int boardType;

    CourseBoardFetcher(LandingPage landingPage, int boardType, String productCode, String courseCode) {
        this.landingPage = landingPage;
        this.boardType = boardType;
        this.productCode = productCode;
        this.courseCode = courseCode;
    }

    @Override
    public void onRequestFailed(RequestItem item) {
    }

    @Override
    public void onRequestSucceeded(RequestItem item) {
        // The item is not used, and the course code sent is read from preferences (empty when
        // unset) rather than taken from the courseCode field, which only feeds the later URL.
        ServiceController
                .getInstance(landingPage)
                .getService()
                .fetchBoards(PreferenceUtils.getString2("pref_uservo_productvo_coursecode", "", landingPage), "Android", ApiEndpoint.APP_STORE_BOARD_COURSES_LIST, new StoreBoardCallback(this));
    }

}
