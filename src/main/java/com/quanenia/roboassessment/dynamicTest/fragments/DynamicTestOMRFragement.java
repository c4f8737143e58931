/*
 * Shows a test's answer sheet inside a right-hand drawer: a horizontal strip of section tabs, a
 * scrollable list of question rows, a progress bar and a submit button labelled with the answered
 * and total counts. onActivityCreated loads the sections and, for a test, the questions into the
 * shared QuizSession singleton on a background task, then fills both lists. Each onAnswerChanged
 * call starts an OmrDataTask that recounts answered questions, turns multi-choice, fill-in-blank
 * and match-column picks into userSelectedOption strings, adds elapsed seconds to the current
 * question and stores it through saveAnswer. Submitting saves a local result, marks the test
 * finished and posts every pending question set to the server before the activity finishes. The
 * host activity must implement OmrActionListener, and setupTest must run with the drawer before
 * any drawer callback fires.
 */
package com.quanenia.roboassessment.dynamicTest.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.roboassessment.dynamicTest.adapter.OmrQuestionAdapter;
import com.quanenia.roboassessment.dynamicTest.adapter.TabAdapter;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

import app.main.QuizSession;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.RoboAssesDatabaseController;
import app.controller.ServiceController;
import app.exam.model.QuestionDetail;
import app.exam.model.QuestionResult;
import app.exam.model.QuestionSet;
import app.exam.model.TestAttempt;
import app.response.DynamicTestResponse;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.callback.CountListener;
import app.callback.IndexListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lorritra.callback.AlertCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.QuestionType;
import lorritra.popup.PopupListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides interface to show omr question results
 */
public class DynamicTestOMRFragement extends Fragment implements CountListener, IndexListener, PopupListener, View.OnClickListener, AlertCallback {

    /**
     * Passed to getQuestions when loading and to saveTestResult on submit.
     */
    String testId;
    String testSetId;
    /**
     * Used as the assignment paper id in saveAnswer and as a key for getQuestions and
     * saveQuestionAnswers.
     */
    String batchId;
    /**
     * Comes from setupTest; showSubmitDialog sets it to the session's question count when it is
     * null.
     */
    String questionCount;
    int chapterId;
    /**
     * Time already spent before this session; on submit it is added to the host's getTimeTaken
     * value.
     */
    int baseTime;
    int attemptNo;
    RecyclerView subjectTabList;
    protected TabAdapter subjectTabAdapter;
    Button submitButton;
    DragScrollBar dragScrollBar;
    ProgressBar progressBar;
    View helpOptionsContainer;
    /**
     * Start of the interval that OmrDataTask charges to the current question. onHelpDismissed, the
     * end of onHelpNext, resetStartTime and a finished OmrDataTask each reset it.
     */
    long startTime;
    /**
     * 1-based position in the help tour, compared against the HELP_ step numbers.
     */
    int helpStep = 1;
    /**
     * Most recent answer-processing task. onAnswerChanged cancels it without interrupting before
     * it starts the next one.
     */
    OmrDataTask omrDataTask;
    /**
     * Set when the user confirms submission, so onStop no longer runs an answer save.
     */
    boolean isSubmitted = false;
    /**
     * Index of the question last passed to onAnswerChanged; onStop reuses it.
     */
    private int mCurrentIndex = 0;
    private RecyclerView mOMRList;
    private OmrQuestionAdapter mOMRAdapter;
    /**
     * Set from setupTest's showOMR; onStop saves only when it is true.
     */
    private boolean mIsShowOMR;
    /**
     * Step numbers for the three help stops, assigned by setHelpSteps. Their values depend on
     * whether the section tab strip is visible.
     */
    private int HELP_SECTIONS;
    private int HELP_OPTIONS;
    private int HELP_SUBMIT;
    LinearLayoutManager subjectTabLayoutManager;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Host callbacks for the timer. onAttach sets it and onDetach clears it to null.
     */
    private OmrActionListener mListener;
    /**
     * Questions are loaded into QuizSession only when this is true.
     */
    private boolean isTest;


    /**
     * Binds every view from the inflated layout and wires both lists. The vertical list's layout
     * manager overrides smoothScrollToPosition so that the target row snaps to the top of the
     * list. onSectionSelected and the Go Back button in the submit dialog depend on this.
     */
    private void initViews(View view) {
        mOMRList = (RecyclerView) view.findViewById(ViewIds.omr_list);
        dragScrollBar = (DragScrollBar) view.findViewById(ViewIds.dragScrollBar);
        com.turingtechnologies.materialscrollbar.FastScrollerUtil.initHeaderScroller(mOMRList);

        subjectTabList = (RecyclerView) view.findViewById(ViewIds.recyclerView_subject_tab);
        // The tab adapter gets this fragment as its listener, so a tap on a tab reaches
        // onSectionSelected.
        subjectTabAdapter = new TabAdapter(getActivity(), this, true);
        subjectTabList.setHasFixedSize(true);
        subjectTabLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        subjectTabList.setLayoutManager(subjectTabLayoutManager);
        subjectTabList.setAdapter(subjectTabAdapter);
        submitButton = (Button) view.findViewById(ViewIds.btnendtwst);

        progressBar = (ProgressBar) view.findViewById(ViewIds.progressbar_test_end);
        // This initial value stays until onActivityCreated's loader or an OmrDataTask replaces it
        // with the real percentage.
        progressBar.setProgress(20);

        mOMRList.setHasFixedSize(true);

        helpOptionsContainer = view.findViewById(ViewIds.option_help_container);

        // SnapType.START aligns the chosen question's row with the list's leading edge, not just
        // brings it into view.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                RecyclerView.SmoothScroller smoothScroller = new com.nshmura.snappysmoothscroller.SnappySmoothScroller.Builder()
                        .setPosition(position)
                        .setSnapType(com.nshmura.snappysmoothscroller.SnapType.START)
                        .setScrollVectorDetector(new com.nshmura.snappysmoothscroller.LinearLayoutScrollVectorDetector(this))
                        .build(recyclerView.getContext());

                startSmoothScroll(smoothScroller);
            }

        };
        mOMRList.setLayoutManager(llm);
    }

    /**
     * Copies one session question into a QuestionResult and writes it through updateQuestionAnswer
     * with batchId. It runs on the OmrDataTask background thread, after the task has turned
     * multi-choice, fill-in-blank and match-column answers into userSelectedOption strings.
     * getRightAns must hold text that Float.parseFloat accepts, or a NumberFormatException ends
     * the save.
     */
    private void saveAnswer(int index) {
        QuestionResult qr = new QuestionResult();
        // For boolean questions any non-empty selection other than "1" is stored as "0". An empty
        // selection stays "". Other types store the selection string unchanged.
        if (QuizSession.getInstance().getQuestionList().get(index).getQuestionType().equals(QuestionType.BOOLEANCHOICE.toString())) {

            if (!TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(index).getUserSelectedOption())) {
                String ansVal = QuizSession.getInstance().getQuestionList().get(index).getUserSelectedOption().equals("1") ? "1" : "0";
                qr.setStudentAnswer(ansVal);
            } else {
                qr.setStudentAnswer("");
            }
        } else {
            qr.setStudentAnswer(QuizSession.getInstance().getQuestionList().get(index).getUserSelectedOption());
        }
        qr.setAnswerSelected(QuizSession.getInstance().getQuestionList().get(index).getUserAnswerOptionOrder());

        // Skip, submit and review flags plus the accumulated duration are copied as they are.
        // Duration already includes the time OmrDataTask just added.
        qr.setQuestionSkipped(QuizSession.getInstance().getQuestionList().get(index).isSkip());
        qr.setQuestionSubmitted(QuizSession.getInstance().getQuestionList().get(index).isSubmit());
        qr.setTimeSpent(QuizSession.getInstance().getQuestionList().get(index).getQuestionDuration());
        qr.setQuestionMarks(Float.parseFloat(QuizSession.getInstance().getQuestionList().get(index).getRightAns()));
        qr.setMarkforReview(QuizSession.getInstance().getQuestionList().get(index).isMarkForReview());
        // testSetId and batchId fill the result's DeviceUniqueID and
        // OnlineStudentAssignmentPaperID fields.
        qr.setDeviceUniqueID(testSetId);
        qr.setOnlineStudentAssignmentPaperID(batchId);
        qr.setPaperQuestionId(QuizSession.getInstance().getQuestionList().get(index).getPaperQuestionId());
        qr.setQuestionId(QuizSession.getInstance().getQuestionList().get(index).getQuestionId());
        RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).updateQuestionAnswer(qr, batchId, true);
    }

    /**
     * Picks the anchor view, title and text for the current helpStep and opens the popup with this
     * fragment as listener. Only the submit step uses the "got it" label, sets isLastHelpStep and
     * passes isHelpShow as false. If helpStep matches no step, a null anchor and empty strings are
     * passed. The last argument passes the skip preference through to the popup.
     */
    private void showHelp() {
        String btnTxt = getResources().getString(StringResources.next);
        boolean isLastHelpStep = false;
        boolean isHelpShow = PreferenceUtils.getBoolean2("pref_key_is_help_show_omr", true, getActivity());
        View view = null;
        String title = "";
        String msg = "";
        int arrowDirection = 0;

        if (helpStep == HELP_SECTIONS) {
            view = subjectTabList;
            title = getResources().getString(StringResources.help_section);
            msg = getResources().getString(StringResources.help_section_desc);
            arrowDirection = 1;
        } else if (helpStep == HELP_OPTIONS) {
            view = helpOptionsContainer;
            title = getResources().getString(StringResources.help_options);
            msg = getResources().getString(StringResources.help_option_desc);
            arrowDirection = 1;
        } else if (helpStep == HELP_SUBMIT) {
            view = submitButton;
            title = getResources().getString(StringResources.submit);
            msg = getResources().getString(StringResources.submit_desc);
            btnTxt = getResources().getString(StringResources.gotit);
            arrowDirection = 1;
            isHelpShow = false;
            isLastHelpStep = true;
        }

        AppUtils.showCustomPopup(getActivity(), view, title, btnTxt, msg, isLastHelpStep, isHelpShow, arrowDirection, DynamicTestOMRFragement.this, PreferenceUtils.getBoolean2("pref_key_is_help_skip_show_omr", false, getActivity()));
    }

    /**
     * Numbers the help stops by tab strip visibility: visible gives sections 1, options 2, submit
     * 3. Hidden gives options 1 and submit 2, which leaves a two-step tour. helpStep restarts at 1
     * each time. onDrawerOpened calls this before showHelp.
     */
    private void setHelpSteps() {
        helpStep = 1;
        if (subjectTabList.getVisibility() == View.VISIBLE) {
            HELP_SECTIONS = 1;
            HELP_OPTIONS = 2;
            HELP_SUBMIT = 3;
        } else {
            HELP_OPTIONS = 1;
            HELP_SUBMIT = 2;
        }
    }

    /**
     * The fragment itself handles the submit button; see onClick.
     */
    private void setListeners() {
        submitButton.setOnClickListener(this);
    }

    /**
     * Ends the tour early. It restarts the time interval, stops the host timer, closes the drawer
     * and clears the show-help preference, so the tour does not run on the next open.
     */
    @Override
    public void onHelpDismissed() {
        startTime = System.currentTimeMillis();
        mListener.stopTimer();
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        PreferenceUtils.putBoolean2("pref_key_is_help_show_omr", false, getActivity());
    }

    /**
     * Reads the question sets stored for chapterId and posts each one in its own request without
     * waiting for the previous one. With no sets it does nothing. Before sending, each set is
     * marked submitted and stamped with the current time. Any failure shows a dialog that finishes
     * the activity. Success handling saves the sync state per response.
     */
    private void submitAnswers() {
        final ArrayList<QuestionSet> testSets = RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getTestSyncDataList(chapterId);
        if (testSets.size() > 0) {
            if (AppUtils.isNetworkConnected(getActivity())) {
                for (int i = 0; i < testSets.size(); i++) {
                    testSets.get(i).getIndividualVo().setTestSubmitted(true);
                    // Pattern "yyyy-MM-dd HH:mm" with the device's default locale and time zone;
                    // seconds are dropped.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    testSets.get(i).getIndividualVo().setCompletedDate(sdf.format(new Date()));
                    // Final copy of the loop index, so each callback knows which set it answers.
                    final int currentIndex = i;

                    ServiceController.getInstance(getActivity()).getService().sendRequest(testSets.get(i).getIndividualVo(), testSets.get(i).getQuestionList(), ApiEndpoint.USER_SEND_OMR_DYNAMIC_TEST_DETAILS, new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem r) {
                            // Dismisses the progress dialog and shows the request's title when it
                            // has one, otherwise the generic server error text.
                            AppUtils.dismissProgressDialog();
                            String message = getResources().getString(StringResources.server_unknown_error);
                            if (r != null) {
                                if (r.getTitle() != null)
                                    message = r.getTitle();
                            }
                            AppUtils.showOkDialog(
                                    getActivity(),
                                    getActivity(),
                                    getResources().getString(StringResources.test_confirmation),
                                    message,
                                    new AlertCallback() {
                                        @Override
                                        public void onAlertResult(Object o) {
                                            // Marks the test done and closes an open drawer before
                                            // finishing, as in the success path.
                                            PreferenceUtils.putBoolean2("pref_key_test_done", true, getActivity());
                                            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                                            }
                                            getActivity().finish();
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onRequestSucceeded(RequestItem r) {
                            // The response is cast to DynamicTestResponse, so any other
                            // RequestItem type throws ClassCastException. Its title carries JSON
                            // text with a "Success" key.
                            DynamicTestResponse response = (DynamicTestResponse) r;
                            TestAttempt attempt = response.getDynamicTestIndividualVo();
                            try {
                                JSONObject jsonObj = new JSONObject(response.getTitle());
                                // The attempt is saved only when "Success" has a value other than
                                // false. A parse failure skips the save but still reaches the
                                // final-dialog check below.
                                if (!jsonObj.isNull("Success") && !"false".equalsIgnoreCase(jsonObj.optString("Success"))) {
                                    RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).markAttemptSynced(attempt);
                                    if (attempt.isTestSubmitted()) {
                                        RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).updateTestStatus("submitted", attempt.getOnlineStudentAssignmentID());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Only the callback for the last list index dismisses the progress
                            // dialog and shows the submitted message, whatever order the responses
                            // arrive in. With three sets, the callback for index 2 does this.
                            if (currentIndex == (testSets.size() - 1)) {
                                AppUtils.dismissProgressDialog();
                                AppUtils.showOkDialog(
                                        getActivity(),
                                        getActivity(),
                                        getResources().getString(StringResources.test_confirmation),
                                        getResources().getString(StringResources.test_submitted_msg),
                                        new AlertCallback() {
                                            @Override
                                            public void onAlertResult(Object o) {
                                                PreferenceUtils.putBoolean2("pref_key_test_done", true, getActivity());
                                                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                                                }
                                                getActivity().finish();
                                            }
                                        }
                                );
                            }
                        }
                    });
                }
            } else {
                // submitButton is passed as the dialog tag, and onAlertResult finishes the
                // activity only for that tag.
                AppUtils.showOkDialog(submitButton, getActivity(), "Internet", "It seems you not connected to internet. Please connect to internet and logout and login again to auto-sync your test details.", this);
            }
        }
    }

    /**
     * Called when an answer changes. An unfinished earlier task is cancelled with cancel(false).
     * Its doInBackground still runs to the end and saves, and only its onPostExecute is replaced
     * by onCancelled. AsyncTask.execute uses the serial executor, so the new task starts after the
     * old one ends.
     */
    @Override
    public void onAnswerChanged(int index) {
        if (omrDataTask != null && omrDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            omrDataTask.cancel(false);
        }
        // Stored so onStop can charge time to the same question later.
        mCurrentIndex = index;
        omrDataTask = null;
        omrDataTask = new OmrDataTask();
        omrDataTask.execute(index);
    }

    /**
     * Stores the test parameters and wires the drawer. It calls getActivity(), so the fragment
     * must already be attached. The view found by fragmentId is what isDrawerOpen checks for
     * visibility.
     */
    public void setupTest(int fragmentId, DrawerLayout drawerLayout, String testIdStr, int currentPostion, int baseTime, boolean isTest, String testSetId, String batchStrID, int chapterId,
                          String questionCountStr, String mLayoutType, int attemptNo, boolean showOMR) {
        testId = testIdStr;
        this.isTest = isTest;
        this.mIsShowOMR = showOMR;
        this.chapterId = chapterId;
        this.testSetId = testSetId;
        this.batchId = batchStrID;
        this.questionCount = questionCountStr;
        this.baseTime = baseTime;
        this.attemptNo = attemptNo;
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // LOCK_MODE_LOCKED_CLOSED blocks opening the drawer by swipe. Code can still open it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); // make the drawer lock eanable


        //set drawer
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, StringResources.
                navigation_drawer_open, StringResources.navigation_drawer_close) {

            @Override
            public void onDrawerStateChanged(final int newState) {
                // When the drawer starts settling, the host timer runs while isDrawerOpen reports
                // the container hidden and pauses while it is visible. The options menu is then
                // rebuilt.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    if (!isDrawerOpen()) {
                        if (mListener != null){
                            mListener.setTimerRunning(true);
                        }

                    } else {
                        if (mListener != null){
                            mListener.setTimerRunning(false);
                        }
                    }
                    getActivity().supportInvalidateOptionsMenu();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The help tour starts on every open while the show-help preference holds its
                // default of true.
                if (PreferenceUtils.getBoolean2("pref_key_is_help_show_omr", true, getActivity())) {
                    if (PreferenceUtils.getBoolean2("pref_key_is_help_show_omr", true, getActivity())) {
                        setHelpSteps();
                        showHelp();
                    }
                }

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The close callback can arrive after the fragment has left its activity, so it
                // returns early instead of touching a null activity.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                getActivity().supportInvalidateOptionsMenu();
            }
        };

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Only the two offline dialogs pass submitButton as their tag. The server dialogs use their
     * own callbacks, so this finishes the activity only after an offline notice.
     */
    @Override
    public void onAlertResult(Object o) {
        if (o == submitButton) {
            PreferenceUtils.putBoolean2("pref_key_test_done", true, getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onSectionSelected(final Object vo, int index) {
        subjectTabAdapter.setSelectedIndex(index);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QuestionDetail questionDetail = (QuestionDetail) vo;
                Log.d("SAN", "vo.getQuestionNo()-->" + questionDetail.getQuestionNo());
                mOMRList.smoothScrollToPosition(questionDetail.getQuestionNo() - 1);
            }
        }, 200);
    }

    @Override
    public void onDontShowAgainChanged(boolean skip) {
        PreferenceUtils.putBoolean2("pref_key_is_help_show_omr", !skip, getActivity());
    }

    /**
     * Advances the tour. The "got it" button also sets the skip preference and clears show-help.
     * While the new step is within HELP_SUBMIT, the next popup opens. Past it, the time interval
     * restarts, the host timer stops and the drawer closes. With the tab strip visible, leaving
     * step 3 makes helpStep 4 and closes.
     */
    @Override
    public void onHelpNext(boolean isBtnGotIt) {
        if (isBtnGotIt) {
            PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_omr", true, getActivity());
            if (PreferenceUtils.getBoolean2("pref_key_is_help_show_omr", true, getActivity())) {
                PreferenceUtils.putBoolean2("pref_key_is_help_show_omr", false, getActivity());
            }
        }

        helpStep = helpStep + 1;

        if (helpStep != 0 && helpStep <= HELP_SUBMIT) {
            showHelp();
        }
        if (helpStep > HELP_SUBMIT) {
            startTime = System.currentTimeMillis();
            mListener.stopTimer();
            this.mDrawerLayout.closeDrawer(Gravity.RIGHT);

        }
    }

    /**
     * With isShow true, opens a confirmation dialog that lists incomplete fill-in-blank questions
     * and saves only on Yes. With false, it saves right away on the calling thread, passes true as
     * saveTestResult's last flag and calls submitAnswers, which checks the network itself. The
     * submit button always passes true.
     */
    public void showSubmitDialog(boolean isShow) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (isShow) {
            final Dialog d = new Dialog(getActivity(), R.style.CustomDialogTheme);

            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.test_result_alert_dialog);
            d.setCanceledOnTouchOutside(false);
            d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            d.show();

            TextView tv_title = (TextView) d.findViewById(ViewIds.testAlertTitle);
            final TextView tv_subTitle = (TextView) d.findViewById(ViewIds.testAlertSubtitle);
            final Button tv_no = (Button) d.findViewById(ViewIds.btnNo);
            Button tv_yes = (Button) d.findViewById(ViewIds.btnYes);
            LinearLayout llContainer = (LinearLayout) d.findViewById(ViewIds.test_result_alert_dialog);

            // White rounded background with all eight corner radii at 8 and a 2-wide white stroke.
            llContainer.setBackground(AppUtils.createRoundedDrawable(Color.parseColor("#ffffff"), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor("#ffffff")));

            AppUtils.setViewTypeface(getActivity(), tv_subTitle, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(getActivity(), tv_no, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(getActivity(), tv_yes, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(getActivity(), d.findViewById(ViewIds.testAlertTitle), getString(StringResources.opensans_regular_2));

            StringBuilder sb = new StringBuilder();
            int firstIncomplete = 0;

            // collect the fill-in-the-blank questions that are not fully answered
            for (int i = 0; i < QuizSession.getInstance().getQuestionList().size(); i++) {
                QuestionDetail vo = QuizSession.getInstance().getQuestionList().get(i);
                if (vo.getQuestionType().equals(QuestionType.FIB.toString())) {
                    HashMap<Integer, Integer> hmFibValues = vo.getHashMapFIBValues();
                    if (hmFibValues != null) {
                        // A fill-in-blank question is incomplete if its map has fewer entries than
                        // blanks or holds a -1. Questions with a null map are skipped. With three
                        // blanks and {0:2, 1:-1, 2:0}, the sizes match but the -1 marks it.
                        // Numbers are 1-based and comma-terminated, so "3,7," lists questions 3
                        // and 7.
                        if (vo.getOptionCount() > hmFibValues.size()) {
                            sb.append((i + 1) + ",");
                            // 0 means none found yet. Entries are 1-based, so a real first
                            // question is stored as 1, never 0.
                            if (firstIncomplete == 0) {
                                firstIncomplete = i + 1;
                            }
                        } else {
                            if (hmFibValues.containsValue(-1)) {
                                sb.append((i + 1) + ",");
                                if (firstIncomplete == 0) {
                                    firstIncomplete = i + 1;
                                }
                            }

                        }
                    }
                }
            }
            final int firstIncompleteQuestion = firstIncomplete;
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                    // Go Back scrolls only when incomplete questions were listed, converting the
                    // 1-based number to a list position. With none, the button just closes the
                    // dialog.
                    if (tv_subTitle.getVisibility() == View.VISIBLE) {
                        mOMRList.smoothScrollToPosition(firstIncompleteQuestion - 1);
                    }
                }
            });
            if (questionCount == null) {
                questionCount = String.valueOf(QuizSession.getInstance().getQuestionList().size());
            }
            tv_title.setText(getResources().getString(StringResources.test_submit_prompt));

            // Drops the trailing comma, so "3,7," becomes "3,7" for the message. The No button is
            // relabelled Go Back only here.
            if (sb.length() > 0) {
                String indexes = sb.toString().substring(0, sb.length() - 1);
                tv_subTitle.setVisibility(View.VISIBLE);
                tv_subTitle.setText(String.format(getResources().getString(StringResources.test_partial_submit_msg), indexes));
                tv_no.setText(getResources().getString(StringResources.go_back));
            } else {
                tv_subTitle.setVisibility(View.GONE);
            }
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before saving, so an onStop during submission does not start another
                    // answer save.
                    isSubmitted = true;
                    String timeTaken = mListener.getTimeTaken();
                    // getTimeTaken must return integer text, or parseInt throws. baseTime 120 and
                    // "45" give 165.
                    final int finalTimeTaken = baseTime + Integer.parseInt(timeTaken);
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected void onPreExecute() {
                            AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), getActivity());
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            // Saves a local result with zero scores, the total time and the
                            // current time in the dialog's date format. The final false differs
                            // from the direct path, which passes true.
                            RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).saveTestResult(0, 0, 0, 0, testId, chapterId, testSetId, "0", attemptNo, String.valueOf(finalTimeTaken), sdf.format(new Date()), false);
                            RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).updateTestStatus("finished",chapterId);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            // Runs on the UI thread after the database writes. Online, the
                            // progress dialog stays up until the last server callback dismisses
                            // it. Offline, it is dismissed here and the notice's submitButton tag
                            // finishes the activity through onAlertResult.
                            PreferenceUtils.putBoolean2("pref_key_test_done", true, getActivity());
                            d.dismiss();
                            if (AppUtils.isNetworkConnected(getActivity())) {
                                submitAnswers();
                            } else {
                                AppUtils.dismissProgressDialog();
                                AppUtils.showOkDialog(submitButton, getActivity(), "Internet", "It seems you not connected to internet. Please connect to internet and sync your test details.", DynamicTestOMRFragement.this);
                            }
                        }
                    }.execute();
                }
            });
        } else {
            // The direct path does the same database writes on the caller's thread, with no
            // progress dialog or confirmation.
            PreferenceUtils.putBoolean2("pref_key_test_done", true, getActivity());
            String timeTaken = mListener.getTimeTaken();
            final int finalTimeTaken = baseTime + Integer.parseInt(timeTaken);
            RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).saveTestResult(0, 0, 0, 0, testId, chapterId, testSetId, "0", attemptNo, String.valueOf(finalTimeTaken), sdf.format(new Date()), true);
            RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).updateTestStatus("finished",chapterId);
            submitAnswers();
        }
    }

    /**
     * False until setupTest has supplied both the drawer and the container view; then true only
     * while the container is drawn in the drawer.
     */
    public boolean isDrawerOpen() {

        if (mDrawerLayout != null && mFragmentContainerView != null && mDrawerLayout.isDrawerVisible(mFragmentContainerView)) {
            return true;
        }
        return false;
    }

    /**
     * Lets the host restart the interval that the next OmrDataTask charges to the current
     * question.
     */
    public void resetStartTime() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isAdded()) {
            return;
        }

        new AsyncTask<Void, Void, Integer>() {
            ArrayList<QuestionDetail> questions;

            @Override
            protected void onPreExecute() {
                AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), getActivity());
            }

            @Override
            protected Integer doInBackground(Void... params) {
                questions = RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getSections(chapterId, true);
                int count = 0;

                if (isTest) {
                    QuizSession.getInstance().setQuestionList(RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getQuestions(String.valueOf(testId), batchId, chapterId, true, false, getActivity()));
                    RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).saveQuestionAnswers(QuizSession.getInstance().getQuestionList(), testSetId, batchId, false);
                    RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).updateTestStatus("started",chapterId);

                    // count the questions that already have an answer
                    for (QuestionDetail vo : QuizSession.getInstance().getQuestionList()) {

                        // A question counts once at most. Single and boolean choices need a
                        // non-empty selection other than "-1". Multi-choice needs a non-empty
                        // list. Fill-in-blank needs any value other than -1, and match-column
                        // needs any non-empty row. These rules match OmrDataTask, which also
                        // rewrites the answer strings.
                        if (vo.getQuestionType().equals(QuestionType.SINGLECHOICE.toString()) || vo.getQuestionType().equals(QuestionType.BOOLEANCHOICE.toString())) {
                            if (!TextUtils.isEmpty(vo.getUserSelectedOption()) && !vo.getUserSelectedOption().equalsIgnoreCase("-1")) {
                                count = count + 1;
                            }

                        } else if (vo.getQuestionType().equals(QuestionType.MULTICHOICE.toString())) {
                            ArrayList<String> multiList = vo.getMultipleSelectedOption();
                            if (multiList != null && multiList.size() > 0) {
                                count = count + 1;
                            }
                        } else if (vo.getQuestionType().equals(QuestionType.FIB.toString())) {
                            HashMap<Integer, Integer> hmFibValues = vo.getHashMapFIBValues();
                            if (hmFibValues != null) {
                                for (Map.Entry<Integer, Integer> entry : hmFibValues.entrySet()) {
                                    if (entry.getValue() != -1) {
                                        count = count + 1;
                                        break;
                                    }
                                }
                            }
                        } else if (vo.getQuestionType().equals(QuestionType.MATCHCOLUMN.toString())) {
                            HashMap<Integer, ArrayList<String>> matchCol = vo.getHashMapMatchColumnValues();
                            if (matchCol != null && matchCol.size() > 0) {
                                for (Map.Entry<Integer, ArrayList<String>> entry : matchCol.entrySet()) {
                                    ArrayList<String> val = entry.getValue();
                                    if (val != null && val.size() > 0) {
                                        count = count + 1;
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }
                return count;
            }

            @Override
            protected void onPostExecute(Integer submitCount) {
                super.onPostExecute(submitCount);
                AppUtils.dismissProgressDialog();
                {
                    // Hiding the strip when there are no sections also makes setHelpSteps use the
                    // two-step tour.
                    if (questions != null && questions.size() > 0) {
                        subjectTabList.setVisibility(View.VISIBLE);
                        subjectTabAdapter.setItems(questions);
                        subjectTabAdapter.notifyDataSetChanged();
                    } else {
                        subjectTabList.setVisibility(View.GONE);
                    }

                    if (QuizSession.getInstance().getQuestionList() != null && QuizSession.getInstance().getQuestionList().size() > 0) {
                        mOMRAdapter = new OmrQuestionAdapter(getActivity(), DynamicTestOMRFragement.this);
                        mOMRList.setAdapter(mOMRAdapter);
                        dragScrollBar.setIndicator(new com.turingtechnologies.materialscrollbar.CustomIndicator(getActivity()), true);

                        // Section sequence is 1-based, and 0 leaves the default tab. A first
                        // question in section 2 selects tab index 1.
                        if (QuizSession.getInstance().getQuestionList().get(0).getSectionSequence() != 0) {
                            subjectTabAdapter.setSelectedIndex(QuizSession.getInstance().getQuestionList().get(0).getSectionSequence() - 1);
                            subjectTabList.scrollToPosition(0);
                        }

                        // Truncating percentage: 7 of 20 gives 35, and 1 of 3 gives 33.
                        int i = (int) ((submitCount / (double) QuizSession.getInstance().getQuestionList().size()) * 100);
                        progressBar.setProgress(i);

                        int total = QuizSession.getInstance().getQuestionList().size();
                        // Produces a label such as "7/20  Submit", the same format OmrDataTask
                        // writes.
                        submitButton.setText(submitCount + "/" + total + "  Submit");
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OmrActionListener) {
            mListener = (OmrActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            showSubmitDialog(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dynamic_test_omr, container, false);
        initViews(rootView);
        setListeners();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStop() {
        Log.d("SAN", "DynamicTestOMRFragement-->onStop");
        // While the test is not submitted and the OMR is shown, stopping runs the same save path
        // as an answer change, charging elapsed time to the current question.
        if (!isSubmitted && mIsShowOMR) {
            // The save runs on a new background task, so it can finish after onStop returns.
            onAnswerChanged(mCurrentIndex);
        }
        super.onStop();
    }

    /**
     * Timer hooks the host provides. getTimeTaken must return text that parses as an int, since
     * submission adds it to baseTime.
     */
    public interface OmrActionListener {
        void stopTimer();

        void setTimerRunning(boolean isRunning);

        String getTimeTaken();
    }

    /**
     * Runs for each answer change with the changed question's index. It recounts and rewrites the
     * answer string of every session question in memory, then stores only the indexed question.
     * The list objects are mutated from the background thread. onPostExecute refreshes the
     * progress display and restarts the time interval.
     */
    public class OmrDataTask extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int count = 0;
            for (QuestionDetail vo : QuizSession.getInstance().getQuestionList()) {
                // Single and boolean choices are only counted here, because their selection is
                // already a plain string.
                if (vo.getQuestionType().equals(QuestionType.SINGLECHOICE.toString()) || vo.getQuestionType().equals(QuestionType.BOOLEANCHOICE.toString())) {
                    if (!TextUtils.isEmpty(vo.getUserSelectedOption()) && !vo.getUserSelectedOption().equalsIgnoreCase("-1")) {
                        count = count + 1;
                    }
                } else if (vo.getQuestionType().equals(QuestionType.MULTICHOICE.toString())) {
                    ArrayList<String> multiList = vo.getMultipleSelectedOption();
                    if (multiList != null && multiList.size() > 0) {
                        count = count + 1;
                        StringBuilder multi = new StringBuilder();
                        Collections.sort(multiList);
                        if (multiList.size() > 1) {
                            for (int i = 0; i < multiList.size(); i++) {
                                multi.append(i == multiList.size() - 1 ? multiList.get(i) :multiList.get(i) + ",");
                            }
                            multi = new StringBuilder(multi.toString().trim());
                        }
                        else {
                            multi.append(multiList.get(0));
                        }
                        vo.setUserSelectedOption(multi.toString());
                    } else {
                        vo.setUserSelectedOption("");
                    }
                } else if (vo.getQuestionType().equals(QuestionType.FIB.toString())) {
                    // Counted when any blank holds a value other than -1. Then one slot per blank
                    // is written for blanks 0 to 5, with -1 for a missing key. Three blanks with
                    // {0:4, 2:1} give "4,-1,1". Blanks past the sixth are not written. Unanswered
                    // or empty maps keep their old string.
                    HashMap<Integer, Integer> hmFibValues = vo.getHashMapFIBValues();
                    if (hmFibValues != null && hmFibValues.size() > 0) {
                        boolean isAnswer = false;
                        for (Map.Entry<Integer, Integer> entry : hmFibValues.entrySet()) {
                            if (entry.getValue() != -1) {
                                isAnswer = true;
                                count = count + 1;
                                break;
                            }
                        }
                        if (isAnswer) {
                            StringBuilder answerValue = new StringBuilder();
                            if (0 < vo.getOptionCount()) {
                                if (hmFibValues.containsKey(0)) {
                                    answerValue.append( (hmFibValues.get(0) + ","));
                                } else {
                                    answerValue.append("-1,");
                                }
                            }
                            if (1 < vo.getOptionCount()) {
                                if (hmFibValues.containsKey(1)) {
                                    answerValue.append( (hmFibValues.get(1) + ","));
                                } else {
                                    answerValue.append("-1,");
                                }
                            }
                            if (2 < vo.getOptionCount()) {
                                if (hmFibValues.containsKey(2)) {
                                    answerValue.append( (hmFibValues.get(2) + ","));
                                } else {
                                    answerValue.append("-1,");
                                }
                            }
                            if (3 < vo.getOptionCount()) {
                                if (hmFibValues.containsKey(3)) {
                                    answerValue.append( (hmFibValues.get(3) + ","));
                                } else {
                                    answerValue.append("-1,");
                                }
                            }
                            if (4 < vo.getOptionCount()) {
                                if (hmFibValues.containsKey(4)) {
                                    answerValue.append( (hmFibValues.get(4) + ","));
                                } else {
                                    answerValue.append("-1,");
                                }
                            }
                            if (5 < vo.getOptionCount()) {
                                if (hmFibValues.containsKey(5)) {
                                    answerValue.append( (hmFibValues.get(5) + ","));
                                } else {
                                    answerValue.append("-1,");
                                }
                            }
                            // Removes the trailing comma. The length is 0 only when the option
                            // count is 0, and the answer is then left as it was.
                            if (answerValue.length() > 0) {
                                vo.setUserSelectedOption(answerValue.toString().substring(0, answerValue.length() - 1));
                            }
                        }
                    }

                } else if (vo.getQuestionType().equals(QuestionType.MATCHCOLUMN.toString())) {
                    // Keys 1 to 6 are column-A rows. Each row's picks are sorted and joined with
                    // ":", and a comma follows row n when getColumnACount exceeds n. Count 3 with
                    // {1:["2","1"], 3:["4"]} gives "1:2,,4". A non-empty map with no picks gives
                    // "". A null or empty map leaves the answer unchanged.
                    HashMap<Integer, ArrayList<String>> matchCol = vo.getHashMapMatchColumnValues();
                    if (matchCol != null && matchCol.size() > 0) {
                        int count1 = 0;
                        for (Map.Entry<Integer, ArrayList<String>> entry : matchCol.entrySet()) {
                            ArrayList<String> val = entry.getValue();
                            if (val != null && val.size() > 0) {
                                count1 = count1 + 1;
                                count = count + 1;
                                break;
                            }
                        }
                        if (count1 > 0) {
                            StringBuilder answerValue = new StringBuilder();
                            if (matchCol.containsKey(1)) {
                                ArrayList<String> groupIndex = matchCol.get(1);
                                if (groupIndex != null && groupIndex.size() > 0) {
                                    Collections.sort(groupIndex);
                                    if (groupIndex.size() > 1) {
                                        for (int j = 0; j < groupIndex.size(); j++) {
                                            answerValue.append(j == groupIndex.size() - 1 ? groupIndex.get(j) : groupIndex.get(j) + ":");
                                        }
                                    } else {
                                        answerValue.append(groupIndex.get(0));
                                    }
                                }
                            }
                            if (vo.getColumnACount() > 1) {
                                answerValue.append(",");
                            }
                            if (matchCol.containsKey(2)) {
                                ArrayList<String> groupIndex = matchCol.get(2);
                                if (groupIndex != null && groupIndex.size() > 0) {
                                    Collections.sort(groupIndex);
                                    if (groupIndex.size() > 1) {
                                        for (int j = 0; j < groupIndex.size(); j++) {
                                            answerValue.append(j == groupIndex.size() - 1 ? groupIndex.get(j) : groupIndex.get(j) + ":");
                                        }
                                    } else {
                                        answerValue.append(groupIndex.get(0));
                                    }
                                }
                            }
                            if (vo.getColumnACount() > 2) {
                                answerValue.append(",");
                            }
                            if (matchCol.containsKey(3)) {
                                ArrayList<String> groupIndex = matchCol.get(3);
                                if (groupIndex != null && groupIndex.size() > 0) {
                                    Collections.sort(groupIndex);
                                    if (groupIndex.size() > 1) {
                                        for (int j = 0; j < groupIndex.size(); j++) {
                                            answerValue.append(j == groupIndex.size() - 1 ? groupIndex.get(j) : groupIndex.get(j) + ":");
                                        }
                                    } else {
                                        answerValue.append(groupIndex.get(0));
                                    }
                                }
                            }
                            if (vo.getColumnACount() > 3) {
                                answerValue.append(",");
                            }
                            if (matchCol.containsKey(4)) {
                                ArrayList<String> groupIndex = matchCol.get(4);
                                if (groupIndex != null && groupIndex.size() > 0) {
                                    Collections.sort(groupIndex);
                                    if (groupIndex.size() > 1) {
                                        for (int j = 0; j < groupIndex.size(); j++) {
                                            answerValue.append(j == groupIndex.size() - 1 ? groupIndex.get(j) : groupIndex.get(j) + ":");
                                        }
                                    } else {
                                        answerValue.append(groupIndex.get(0));
                                    }
                                }
                            }
                            if (vo.getColumnACount() > 4) {
                                answerValue.append(",");
                            }
                            if (matchCol.containsKey(5)) {
                                ArrayList<String> groupIndex = matchCol.get(5);
                                if (groupIndex != null && groupIndex.size() > 0) {
                                    Collections.sort(groupIndex);
                                    if (groupIndex.size() > 1) {
                                        for (int j = 0; j < groupIndex.size(); j++) {
                                            answerValue.append(j == groupIndex.size() - 1 ? groupIndex.get(j) : groupIndex.get(j) + ":");
                                        }
                                    } else {
                                        answerValue.append(groupIndex.get(0));
                                    }
                                }
                            }
                            if (vo.getColumnACount() > 5) {
                                answerValue.append(",");
                            }
                            if (matchCol.containsKey(6)) {
                                ArrayList<String> groupIndex = matchCol.get(6);
                                if (groupIndex != null && groupIndex.size() > 0) {
                                    Collections.sort(groupIndex);
                                    if (groupIndex.size() > 1) {
                                        for (int j = 0; j < groupIndex.size(); j++) {
                                            answerValue.append(j == groupIndex.size() - 1 ? groupIndex.get(j) : groupIndex.get(j) + ":");
                                        }
                                    } else {
                                        answerValue.append(groupIndex.get(0));
                                    }
                                }
                            }
                            vo.setUserSelectedOption(answerValue.toString());
                        } else {
                            vo.setUserSelectedOption("");
                        }
                    }
                }
            }
            // Adds the whole seconds since startTime to the stored duration; integer division
            // drops the remainder. A duration of 30 and 12.5 s elapsed give 42. params[0] must be
            // a valid index in the session list.
            int lastTimeSpend = ((QuizSession.getInstance().getQuestionList().get(params[0])).getQuestionDuration() != 0) ? (QuizSession.getInstance().getQuestionList().get(params[0])).getQuestionDuration() : 0;
            int timeSpend = lastTimeSpend + (int) ((System.currentTimeMillis() - startTime) / 1000);
            (QuizSession.getInstance().getQuestionList().get(params[0])).setQuestionDuration(timeSpend);
            // Only the changed question is written to the database. The others are updated in
            // memory only.
            saveAnswer(params[0]);
            return count;
        }

        @Override
        protected void onPostExecute(Integer count) {
            // Uses the same percentage and label rules as the initial load, so 7 of 20 shows 35
            // and "7/20  Submit". A cancelled task skips this, so startTime is not reset for it.
            int i = (int) ((count / (double) QuizSession.getInstance().getQuestionList().size()) * 100);
            progressBar.setProgress(i);

            int total = QuizSession.getInstance().getQuestionList().size();
            submitButton.setText(count + "/" + total + "  Submit");
            startTime = System.currentTimeMillis();
        }
    }
}
