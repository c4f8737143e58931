/*
 * Handles the result of submitting one single-page (OMR) attempt that SubmitPendingAttemptsTask
 * took from its pending list. On failure it closes the progress dialog and shows a toast. On
 * success it passes the response item to the fragment's ServerRequestTask for the OMR endpoint,
 * along with a flag that says whether this was the list's final entry.
 */
package com.quanenia.roboassessment.dynamicTest.fragments;

import android.view.Gravity;
import android.widget.Toast;

import app.resource.StringResources;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.exam.model.QuestionSet;

import java.util.ArrayList;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;

class OmrSubmitCallback implements RequestObserver {
    final SubmitPendingAttemptsTask submitTask;
    /**
     * Position of this attempt in list, checked against the last index on success.
     */
    final int index;
    final ArrayList<QuestionSet> list;

    OmrSubmitCallback( SubmitPendingAttemptsTask submitTask, int index, ArrayList<QuestionSet> list ) {
        this.submitTask = submitTask;
        this.index = index;
        this.list = list;
    }

    @Override
    public void onRequestFailed( RequestItem requestItem ) {
        AppUtils.dismissProgressDialog();
        // A request title that is non-null and non-empty is shown as it is; otherwise the generic
        // error string is used.
        if( requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals( "" ) ) {
            AppUtils.showToast( submitTask.fragment.getActivity(), requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER );
        } else {
            AppUtils.showToast( submitTask.fragment.getActivity(), submitTask.fragment.getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER );
        }
    }

    @Override
    public void onRequestSucceeded( RequestItem requestItem ) {
        // Only the last entry's callback passes true; with three attempts, only index 2 does.
        if( index == list.size() - 1 )
            submitTask.fragment.new ServerRequestTask(ApiEndpoint.USER_SEND_OMR_DYNAMIC_TEST_DETAILS, submitTask.test, true, submitTask.openDisplayAfter, submitTask.forcefulSubmit ).execute(requestItem);
        else
            submitTask.fragment.new ServerRequestTask(ApiEndpoint.USER_SEND_OMR_DYNAMIC_TEST_DETAILS, submitTask.test, false, submitTask.openDisplayAfter, submitTask.forcefulSubmit ).execute(requestItem);
    }
};
