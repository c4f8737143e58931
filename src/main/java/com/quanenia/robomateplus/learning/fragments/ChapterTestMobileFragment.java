/*
 * Displays a chapter's tests and learning items and launches the matching screen when one is
 * tapped. Items reach the list in two ways. showTests builds a fresh adapter, and onResume
 * re-reads the chapter's tests from the product database once a test-finished flag has been set in
 * preferences. Tapping a reviewed subjective test can start a correction request, whose reply
 * CorrectionTask parses off the main thread before opening the answer view. The background parse
 * uses the application context captured in onAttach, while the UI steps first check that the
 * fragment is still added.
 */
package com.quanenia.robomateplus.learning.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;
import com.quanenia.roboassessment.test.adapter.TestListAdapter;
import com.quanenia.robomateplus.listener.MarkerListener;
import com.quanenia.robomateplus.learning.AnswerUploadActivity;
import com.quanenia.robomateplus.learning.CourseStructureTabMobileActivity;
import com.quanenia.robomateplus.learning.subjectiveanswer.SubjectiveAnswerViewActivity;
import com.robomateplus.arullearning.R;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.callback.LayoutListener;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.AnswerSheet;
import app.exam.model.AnswerSheetSummary;
import app.exam.model.LearningContent;
import app.exam.model.TestDetails;
import app.response.DataResponse;
import app.sync.JsonSyncParser;

import java.util.ArrayList;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TestType;

/**
 * Shows the chapter's tests and routes each item click through onTestClick. Correction data
 * fetched from the server comes back through onRequestSucceeded and is parsed in CorrectionTask.
 */
public class ChapterTestMobileFragment extends Fragment implements LayoutListener, RequestObserver, MarkerListener {

    /**
     * First created in onActivityCreated and replaced on every showTests call; onResume updates
     * whichever instance is current.
     */
    TestListAdapter testAdapter;
    RecyclerView chapterRecycler;
    TextView noTestText;

    ProgressBar progressBar;
    /**
     * Holds the last list given to showTests; onResume loads its own list and does not write here.
     */
    ArrayList<LearningContent> tests;
    /** Kept from onAttach, so a correction that arrives after the screen is left is still saved. */
    Context appContext;

    /**
     * Sets up the list, tints the progress spinner red, and gives the empty message a medium text
     * size on phones and a large one on other devices.
     */
    private void initViews(View view) {
        chapterRecycler = view.findViewById(R.id.chapter_test_mobile_recycler);
        chapterRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        chapterRecycler.setLayoutManager(linearLayoutManager);
        progressBar = view.findViewById(R.id.chapter_test_mobile_progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
        noTestText = view.findViewById(R.id.tv_no_test);
        if (AppUtils.isMobileDevice(getActivity())) {
            noTestText.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        } else {
            noTestText.setTextAppearance(getActivity(), android.R.style.TextAppearance_Large);
        }


    }


    /**
     * Required by an implemented listener interface; question clicks do nothing on this screen.
     */
    @Override
    public void onQuestionClick(int position, int oldPosition) {

    }

    /**
     * Opens the screen for the selected item.
     * Objective tests open the welcome screen when taken as a test, otherwise the attempted paper.
     * Subjective tests go to AnswerUploadActivity while not uploaded or when taken as a test,
     * otherwise to the corrected answer sheet, fetching the correction data when needed.
     * Other content opens its module.
     */
    @Override
    public void onTestClick(LearningContent content, Boolean isTest, LinearLayout containerTest) {
        Intent testOmrActivity;
        // Every tap first overwrites the stored test type with NORMAL, so no earlier mode kept
        // under this key remains when a screen opens.
        PreferenceUtils.putString2("pref_key_test_type", TestType.NORMAL.toString(), getActivity());
        String dbName = AppUtils.getProductDbName(getActivity());
        // An item counts as an assessment when its flag is "1" or "True", ignoring case; any other
        // value is treated as module content and handled in the final branch.
        if (content.getIsAssessment().equalsIgnoreCase("1") || content.getIsAssessment().equalsIgnoreCase("True")) {

            if (content.getTestCategoryName().equalsIgnoreCase("Objective")) {
                if (isTest) {
                    if (content != null) {
                        Intent intent = new Intent(getActivity(), TestWelcomeScreen.class);
                        intent.putExtra("NoofQuestion", content.getDimension2Value());
                        intent.putExtra("TestCategory", content.getTestCategoryName());
                        intent.putExtra("ChapterCode", content.getChapterCode());
                        intent.putExtra("testDisplayName", content.getProductContentDisplayName());
                        intent.putExtra("ContentTypeCode", content.getContentTypeCode());
                        intent.putExtra("TestCode", content.getTestCode());
                        intent.putExtra("ProductContentCode", content.getProductContentCode());
                        // The duration is sent as an int, so a duration string that is not a whole
                        // number throws NumberFormatException here.
                        intent.putExtra("Duration", Integer.parseInt(content.getDimension3Value()));
                        intent.putExtra("isTest", isTest);
                        intent.putExtra("testTypeCode", content.getContentTypeCode());
                        intent.putExtra("solutionStatus", content.getSolutionStatus());
                        intent.putExtra("isquestionChanged", content.getQuestionUpdated());
                        // The tapped row's container is shared with the welcome screen under the
                        // transition name testcontainer for the scene animation.
                        Pair<View, String> container = Pair.create(containerTest, "testcontainer");
                        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                container);
                        startActivity(intent, activityOptions.toBundle());
                    }
                } else {
                    // Review mode needs the stored result for the paper's question code and
                    // solution flags; when no result is stored, the tap does nothing.
                    TestDetails testResult = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getTestDetails(content.getTestCode());
                    if (testResult != null) {
                        String paperQuestionCode = testResult.getPaperQuestionCode();
                        testOmrActivity = new Intent(getActivity(), DynamicTestDisplayActivity.class);
                        testOmrActivity.putExtra("QuestionCode", paperQuestionCode);
                        testOmrActivity.putExtra("Duration", Integer.parseInt(content.getDimension3Value()));
                        testOmrActivity.putExtra("TestCode", content.getTestCode());
                        testOmrActivity.putExtra("ProductContentCode", content.getProductContentCode());
                        testOmrActivity.putExtra("isTest", isTest);
                        testOmrActivity.putExtra("testDisplayName", content.getProductContentDisplayName());
                        testOmrActivity.putExtra("testTypeCode", content.getContentTypeCode());
                        testOmrActivity.putExtra("isAvSolution", testResult.isAVSolution());
                        testOmrActivity.putExtra("isTextSolution", testResult.isTextSolution());
                        testOmrActivity.putExtra("solutionStatus", content.getSolutionStatus());
                        startActivity(testOmrActivity);

                    }
                }

            } else {

                // When the sheet is not yet uploaded, the upload screen opens with isTestUploaded
                // false, whatever isTest says.
                if (!DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).isAnswerSheetUploaded(content.getTestCode(), AppUtils.getUserCode(getActivity()))) {
                    testOmrActivity = new Intent(getActivity(), AnswerUploadActivity.class);
                    testOmrActivity.putExtra("TestName", content.getProductContentDisplayName());
                    testOmrActivity.putExtra("TestCode", content.getTestCode());
                    testOmrActivity.putExtra("testTypeCode", content.getContentTypeCode());
                    testOmrActivity.putExtra("ProductContentCode", content.getProductContentCode());
                    testOmrActivity.putExtra("testTotalMarks",content.getTotalMarks());
                    testOmrActivity.putExtra("isTestUploaded",false);
                    startActivity(testOmrActivity);
                } else if (isTest) {
                    testOmrActivity = new Intent(getActivity(), AnswerUploadActivity.class);
                    testOmrActivity.putExtra("TestName", content.getProductContentDisplayName());
                    testOmrActivity.putExtra("TestCode", content.getTestCode());
                    testOmrActivity.putExtra("testTypeCode", content.getContentTypeCode());
                    testOmrActivity.putExtra("ProductContentCode", content.getProductContentCode());
                    testOmrActivity.putExtra("testTotalMarks",content.getTotalMarks());
                    testOmrActivity.putExtra("isTestUploaded", true);
                    startActivity(testOmrActivity);


                } else {
                    // Uploaded and reviewed: show the correction. Server results arrive later in
                    // onRequestSucceeded, not here.
                    AnswerSheetSummary ansSummary = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getAnswerSheetSummary(content.getTestCode(), AppUtils.getUserCode(getActivity()));
                    // The summary's product name is replaced with the item's display name, which
                    // later becomes the TestName shown by the answer view.
                    ansSummary.setProductName(content.getProductContentDisplayName());
                    boolean isCorrectionDataPresent = false;
                    // Loads this user's answer sheets for the summary's test type and code; a
                    // single non-empty correction detail is enough to mark correction data as
                    // present.
                    final ArrayList<AnswerSheet> dataSheet = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getAnswerSheets(ansSummary.getTestTypeCode(), ansSummary.getTestCode(), AppUtils.getUserCode(getActivity()));
                    for (AnswerSheet answerSheet : dataSheet) {
                        if (!TextUtils.isEmpty(answerSheet.getCorrectionDetails())) {
                            isCorrectionDataPresent = true;
                            break;
                        }
                    }

                    // With no local correction data, the request goes out at once, with no network
                    // check and no progress dialog.
                    if (!isCorrectionDataPresent) {
                        ServiceController.getInstance(getActivity()).getService().fetchCorrectionData(ansSummary, null, ApiEndpoint.USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA, this);
                    } else {
                        // With local data present, the server is still asked when online, behind a
                        // progress dialog that onRequestFailed or CorrectionTask dismisses; when
                        // offline, the answer view opens straight away from local data.
                        if ((AppUtils.isNetworkConnected(getActivity()))) {
                            AppUtils.showProgressDialog(getResources().getString(R.string.please_wait), getActivity());
                            ServiceController.getInstance(getActivity()).getService().fetchCorrectionData(ansSummary, null, ApiEndpoint.USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA, this);
                        } else {
                            testOmrActivity = new Intent(getActivity(), SubjectiveAnswerViewActivity.class);
                            testOmrActivity.putExtra("TestName", ansSummary.getProductName());
                            // Marks are shown as scored over total; for example, 18 and 25 give
                            // "18/25".
                            testOmrActivity.putExtra("Marks", ansSummary.getTotalMarksScored() + "/" + ansSummary.getTotalPaperMark());
                            testOmrActivity.putExtra("TestCode", ansSummary.getTestCode());
                            testOmrActivity.putExtra("testTypeCode", ansSummary.getTestTypeCode());
                            testOmrActivity.putExtra("correctionData", "");
                            testOmrActivity.putExtra("showAnnotation", true);
                            startActivity(testOmrActivity);
                        }

                    }
                }
            }

        } else {
            // Non-assessment content stores its module code in preferences before the course
            // structure screen opens.
            PreferenceUtils.putString2("pref_key_selected_module_code", content.getModuleCode(), getActivity());
            testOmrActivity = new Intent(getActivity(), CourseStructureTabMobileActivity.class);
            startActivity(testOmrActivity);
        }
    }

    public void showTests(ArrayList<LearningContent> tests) {
        // Calls made while the fragment is detached are ignored, because its activity and views
        // cannot be used then.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        this.tests = tests;
        if (this.tests != null && this.tests.size() > 0) {
            chapterRecycler.setVisibility(View.VISIBLE);
            noTestText.setVisibility(View.GONE);
            // Each call builds a new adapter instead of refilling the one created in
            // onActivityCreated.
            testAdapter = new TestListAdapter(getActivity(), this);
            testAdapter.setItems(tests);
            chapterRecycler.setAdapter(testAdapter);
        } else {
            chapterRecycler.setVisibility(View.GONE);
            noTestText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestFailed(RequestItem item) {
        // Dismisses any progress dialog shown before the request and shows the item's title as a
        // short centered toast.
        AppUtils.dismissProgressDialog();
        AppUtils.showToast(getActivity(), item.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @Override
    public void onRequestSucceeded(RequestItem item) {
        // The endpoint of the returned item decides which branch CorrectionTask runs in both its
        // background and UI steps.
        new CorrectionTask(item.getEndpoint()).execute(item);
    }

    /**
     * Only the subjective correction endpoint is handled. For any other endpoint, doInBackground
     * returns null and onPostExecute does nothing.
     */
    public class CorrectionTask extends AsyncTask<RequestItem, Void, RequestItem> {
        ApiEndpoint requestType;

        public CorrectionTask(ApiEndpoint requestType) {
            this.requestType = requestType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected RequestItem doInBackground(RequestItem... params) {
            DataResponse dataResponse = null;
            switch (requestType) {
                case USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA:
                    // The reply is cast to a DataResponse carrying an AnswerSheetSummary, and the
                    // response title is parsed into that summary using appContext.
                    dataResponse = (DataResponse) params[0];
                    JsonSyncParser parser = new JsonSyncParser();
                    AnswerSheetSummary answerSheetSummary = dataResponse.getData();
                    parser.parseSubjectiveSummary(answerSheetSummary, dataResponse.getTitle(), true, appContext);
                    dataResponse.setData(answerSheetSummary);
                    break;

            }
            return dataResponse;
        }

        @Override
        protected void onPostExecute(RequestItem dataResponse) {
            Intent testOmrActivity;
            switch (requestType) {
                case USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA:
                    // The dialog is dismissed before the attachment check, so it does not stay on
                    // screen after the user has left.
                    AppUtils.dismissProgressDialog();
                    if (getActivity() == null || !isAdded()) {
                        break;
                    }
                    if (dataResponse != null) {
                        testOmrActivity = new Intent(getActivity(), SubjectiveAnswerViewActivity.class);
                        // Title, marks, code and type all come from the summary carried in the
                        // reply after parsing.
                        testOmrActivity.putExtra("TestName", ((DataResponse) dataResponse).getData().getProductName());
                        testOmrActivity.putExtra("Marks", ((DataResponse) dataResponse).getData().getTotalMarksScored() + "/" + ((DataResponse) dataResponse).getData().getTotalPaperMark());
                        testOmrActivity.putExtra("TestCode", ((DataResponse) dataResponse).getData().getTestCode());
                        testOmrActivity.putExtra("testTypeCode", ((DataResponse) dataResponse).getData().getTestTypeCode());
                        // The correction data extra is sent empty, as in the offline path of
                        // onTestClick.
                        testOmrActivity.putExtra("correctionData", "");
                        testOmrActivity.putExtra("showAnnotation", true);
                        startActivity(testOmrActivity);
                    } else {
                        AppUtils.showToast(getActivity(), "Paper correction data not available.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Installs an empty adapter so that onResume can update it before showTests supplies any
        // data.
        testAdapter = new TestListAdapter(getActivity(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        chapterRecycler.setLayoutManager(linearLayoutManager);
        chapterRecycler.setAdapter(testAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter_test_tab_mobile, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        String dbName = AppUtils.getProductDbName(getActivity());
        // The list is reloaded only when another screen has set the test-finished flag. The flag
        // is cleared first, so the reload runs once per finished test.
        if (PreferenceUtils.getBoolean2("pref_key_test_done", false, getActivity())) {
            PreferenceUtils.putBoolean2("pref_key_test_done", false, getActivity());

            // Builds the test-type filter from the finished test's type: empty or "02" stays "02",
            // "04" becomes "'04'", "05" or "06" becomes "'05','06'", and any other value keeps
            // "02".
            String testType = "02";
            String test = PreferenceUtils.getString2("pref_key_test_type_done", "", getActivity());
            if (!test.isEmpty() && !test.equals("02")) {
                if (test.equals("04")) {
                    testType = "'04'";
                } else if (test.equals("06") || test.equals("05")) {
                    testType = "'05','06'";
                }
            }

            // Batch and center default to "0". A non-empty locally stored batch code overrides the
            // one from the profile preferences, and a failure here keeps whatever values were
            // already read.
            String userBatchCode = "0";
            String centerCode = "0";
            try {
                userBatchCode = PreferenceUtils.getString2("pref_uservo_productvo_batchcode", "0", getActivity());
                centerCode = PreferenceUtils.getString2("pref_uservo_productvo_centercode", "0", getActivity());
                String locBatchCode = PreferenceUtils.getString2("pref_user_batch_code", "", getActivity());
                if (!TextUtils.isEmpty(locBatchCode))
                    userBatchCode = locBatchCode;
            } catch (Exception e) {
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                    e.printStackTrace();
            }

            // The chapter code comes from preferences and is an empty string when none has been
            // selected; product and user codes come from app settings.
            ArrayList<LearningContent> tests = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getChapterTests(PreferenceUtils.getString2("pref_key_selected_chapter_code", "", getActivity()), testType, AppUtils.getProductCode(getActivity()), AppUtils.getUserCode(getActivity()), centerCode, userBatchCode);

            // An empty result leaves the current list as it is instead of clearing it.
            if (tests != null && tests.size() > 0) {
                testAdapter.setItems(tests);
                testAdapter.notifyDataSetChanged();
            }
        }
    }
}
