/*
 * Computes the pending attempts for a test on a background thread, then submits each one from the
 * main thread. onPreExecute shows a progress dialog and doInBackground asks the fragment to
 * compute results. onPostExecute sends each question set through the service with its own
 * callback, choosing OMR or regular submission by the single-page setting. When nothing is
 * pending, it closes the dialog and either opens the test welcome screen or marks the test
 * submitted in the fragment's list.
 */
package com.quanenia.roboassessment.dynamicTest.fragments;

import android.os.AsyncTask;

import app.resource.StringResources;
import app.controller.ServiceController;
import app.exam.model.QuestionSet;
import app.exam.model.TestAssignment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;

class SubmitPendingAttemptsTask extends AsyncTask< Void, Void, ArrayList< QuestionSet > > {
    final SubjectTestListFragment fragment;

    final TestAssignment test;
    final boolean forcefulSubmit;
    final boolean openDisplayAfter;

    SubmitPendingAttemptsTask(SubjectTestListFragment fragment, TestAssignment test, boolean forcefulSubmit, boolean openDisplayAfter) {
        this.fragment = fragment;
        this.test = test;
        this.forcefulSubmit = forcefulSubmit;
        this.openDisplayAfter = openDisplayAfter;
    }

    @Override
    protected ArrayList<QuestionSet> doInBackground(Void... params) {
        // Runs off the main thread; the fragment builds the list of question sets to submit.
        return fragment.computeTestResult( test, forcefulSubmit);
    }

    @Override
    protected void onPostExecute(ArrayList<QuestionSet> setArrayList) {
        super.onPostExecute(setArrayList);
        if (setArrayList.size() > 0) {
            for (int index = 0; index < setArrayList.size(); index++) {
                // A forced submit marks each set as submitted and stamps it with the current time
                // to the minute, using the device's default time zone.
                if(forcefulSubmit) {
                    setArrayList.get(index).getIndividualVo().setTestSubmitted( true );
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm" );
                    setArrayList.get(index).getIndividualVo().setCompletedDate(df.format(new Date()));
                    setArrayList.get(index).getIndividualVo().setForcefulSubmit(forcefulSubmit);
                }
                // Each call gets a new callback that holds its index and the shared list, so only
                // the last entry's callback reports itself as final.
                if (setArrayList.get(index).getIndividualVo().isShowQuestionInSinglePage()) {
                    ServiceController.getInstance(fragment.getActivity()).getService().submitOmrAttempt(setArrayList.get(index).getIndividualVo(), setArrayList.get(index).getQuestionList(), ApiEndpoint.USER_SEND_OMR_DYNAMIC_TEST_DETAILS, new OmrSubmitCallback(this,index,setArrayList));
                } else {
                    ServiceController.getInstance(fragment.getActivity()).getService().submitAttempt(setArrayList.get(index).getIndividualVo(), setArrayList.get(index).getQuestionList(), ApiEndpoint.USER_SEND_DYNAMIC_TEST_DETAILS, new SubmitCallback( this, index, setArrayList ) );
                }
            }

        } else {
            // No callback will run to close the dialog opened in onPreExecute, so it is closed
            // here.
            AppUtils.dismissProgressDialog();
            if (openDisplayAfter )
                fragment.openTestWelcome( test );
            else {
                // Every listed test with the same assignment ID is set to "submitted" before
                // setTestList redraws the list.
                for( TestAssignment type : fragment.mArrTestList ) {
                    if( type.getOnlineStudentAssignmentID() == test.getOnlineStudentAssignmentID( ) )
                        type.setTestStatus( "submitted" );
                }
                fragment.setTestList( fragment.mArrTestList );
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppUtils.showProgressDialog( fragment.getResources().getString(StringResources.please_wait_submiting_previus_attempt), fragment.getActivity( ) );
    }
}
