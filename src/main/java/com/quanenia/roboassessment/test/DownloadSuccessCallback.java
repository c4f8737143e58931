/*
 * Handles the server's reply after DownloadTask posts a finished attempt through the single-page
 * (OMR) sender. A reply whose title is JSON with a present, non-null "Success" value marks the
 * attempt synced in the local database, raises the attempt count shown on the screen and calls
 * openTest(true) to resume or create the next attempt. A failed request is ignored.
 */
package com.quanenia.roboassessment.test;

import app.resource.StringResources;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.RoboAssesDatabaseController;
import app.exam.model.TestAttempt;
import app.response.DynamicTestResponse;

import lorritra.lorritra.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadSuccessCallback implements RequestObserver {
    final DownloadTask task;

    DownloadSuccessCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onRequestFailed(RequestItem requestItem) {

    }

    @Override
    public void onRequestSucceeded(RequestItem responseItem) {

        // The start-over dialog and the progress dialog are dismissed first, whatever the reply
        // holds, so a reply without "Success" or with bad JSON still closes them.
        task.listener.dialog.dismiss();
        AppUtils.dismissProgressDialog();
        DynamicTestResponse dynamicTest = ((DynamicTestResponse) responseItem);
        TestAttempt testAttempt = dynamicTest.getDynamicTestIndividualVo();
        boolean resumed = false;
        try {

            JSONObject jsonMain = new JSONObject(dynamicTest.getTitle());
            if (!jsonMain.isNull("Success")) {
                RoboAssesDatabaseController.getInstance(task.listener.screen.getBaseContext()).getRoboAssesData(task.listener.screen.getResources().getString(StringResources.roboasses_db_name)).
                        markAttemptSynced(testAttempt);
                resumed = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (resumed) {

            // The screen's count text is the number of finished attempts. Adding one before
            // openTest makes openTest's own "count plus one" point at the attempt after the one
            // just submitted. For example, "1" becomes "2" and openTest uses 3.
            int attemptnumber = AppUtils.parseIntSafe(task.listener.screen.attemptView.getText().toString().trim()) + 1;
            task.listener.screen.attemptView.setText(String.valueOf(attemptnumber));

            task.listener.screen.openTest(true);
        }
    }
}
