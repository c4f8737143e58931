/*
 * Runs loadRecords off the UI thread to score the interrupted attempt, save its result and return
 * the data to sync. Back on the UI thread, it stamps each returned question set as submitted with
 * the current time and posts it. Single-page sets go through the OMR sender with
 * DownloadSuccessCallback, and the others through the regular sender with DownloadFailureCallback.
 * Either callback starts the next attempt when the reply reports success. An empty list posts
 * nothing, so no callback runs.
 */
package com.quanenia.roboassessment.test;

import android.os.AsyncTask;

import app.controller.ServiceController;
import app.exam.model.QuestionSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.lorritra.ApiEndpoint;

/**
 * Finishes the current attempt locally and submits it before the test is started over.
 */

 class DownloadTask extends AsyncTask<Void, Void, ArrayList<QuestionSet>> {
    final StartClickListener listener;

    DownloadTask(StartClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<QuestionSet> doInBackground(Void... params) {
        // The device key and elapsed seconds come from the start-over listener that created this
        // task, so they describe the attempt shown in the resume dialog.
        return listener.screen.loadRecords(listener.deviceId, listener.lapsedTime, listener.screen.isSinglePage);
    }

    @Override
    protected void onPostExecute(ArrayList<QuestionSet> questionSet) {
        super.onPostExecute(questionSet);
        for (QuestionSet questionSet1 : questionSet) {
            questionSet1.getIndividualVo().setTestSubmitted(true);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            questionSet1.getIndividualVo().setCompletedDate(sdf.format(new Date()));
            // The flag on each set's attempt, not the screen's isSinglePage, picks the sender and
            // its callback. Both senders use the same endpoint value.
            if (questionSet1.getIndividualVo().isShowQuestionInSinglePage()) {
                ServiceController.getInstance(listener.screen.getBaseContext())
                        .getService().sendOmrTestDetails(questionSet1.getIndividualVo(), questionSet1.getQuestionList(), ApiEndpoint.USER_SEND_DYNAMIC_TEST_DETAILS, new DownloadSuccessCallback(this));
            } else {
                ServiceController.getInstance(listener.screen.getBaseContext())
                        .getService().sendTestDetails(questionSet1.getIndividualVo(), questionSet1.getQuestionList(), ApiEndpoint.USER_SEND_DYNAMIC_TEST_DETAILS, new DownloadFailureCallback(this));
            }
        }

    }
}
