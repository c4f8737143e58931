/*
 * Lists a chapter's tests from the local product database in three horizontal sections, and sends
 * a tap on a test to the screen that fits its category and state. onActivityCreated reads the
 * batch and center codes from preferences, then starts one load task per section. Each task runs
 * getChapterTests on a worker thread with the selected chapter code and a type-code filter, then
 * fills or hides its section on the main thread. onPause records which loads had not finished and
 * cancels them. onResume restarts those loads and, when a finished-test flag is set in
 * preferences, reloads the matching section. For an uploaded subjective answer sheet, onTestClick
 * may send a correction-data request; CorrectionDataLoadTask parses a successful reply on a worker
 * thread and then opens the answer view.
 */
package com.quanenia.robomateplus.learning.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;
import com.quanenia.roboassessment.test.adapter.TestListAdapter;
import com.quanenia.robomateplus.listener.MarkerListener;
import com.quanenia.robomateplus.learning.AnswerUploadActivity;
import com.quanenia.robomateplus.learning.CourseStructureTabMobileActivity;
import com.quanenia.robomateplus.learning.subjectiveanswer.SubjectiveAnswerViewActivity;
import com.robomateplus.arullearning.R;

import java.util.ArrayList;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TestType;

/**
 * Shows the tests of the selected chapter in three horizontal lists: objective, practice and
 * subjective. Each list is filled by its own AsyncTask. Taps on tests come back through
 * onTestClick, and correction-data replies come back through the RequestObserver callbacks.
 */
public class ChapterTestFragment extends Fragment implements LayoutListener, RequestObserver, MarkerListener {

    /**
     * Views of the three sections, bound once in bindViews; the load tasks switch their visibility
     * before and after each query.
     */
    RecyclerView objectiveTestsRecycler;
    RecyclerView practiceTestsRecycler;
    RecyclerView subjectiveTestsRecycler;
    TestListAdapter objectiveAdapter;
    TestListAdapter practiceAdapter;
    TestListAdapter subjectiveAdapter;
    TextView objectiveHeader;
    TextView practiceHeader;
    TextView subjectiveHeader;
    RelativeLayout objectiveContainer;
    RelativeLayout practiceContainer;
    RelativeLayout subjectiveContainer;
    View practiceDivider;
    View subjectiveDivider;
    TextView noTestView;
    ProgressBar objectiveProgressBar;
    ProgressBar practiceProgressBar;
    ProgressBar subjectiveProgressBar;
    boolean hasContent;
    /**
     * The current load task of each section. The cancel helpers set these back to null, so null
     * means no load is running for that section.
     */
    ObjectiveTestLoadTask objectiveLoadTask;
    PracticeTestLoadTask practiceLoadTask;
    SubjectiveTestLoadTask subjectiveLoadTask;
    /**
     * Set by onPause for each section whose load had not delivered its result, and cleared by
     * onResume when it starts that load again.
     */
    boolean objectivePending;
    boolean practicePending;
    boolean subjectivePending;
    /** Kept from onAttach, so a correction that arrives after the screen is left is still saved. */
    Context appContext;

    /**
     * "0" is used until onActivityCreated reads the stored codes. Every getChapterTests call
     * filters by these two values.
     */
    String batchCode = "0";
    String centerCode = "0";

    public ChapterTestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root=inflater.inflate(R.layout.fragment_chapter_test_tab, container,false);
        // The views must be bound here, because every load task touches them in onPreExecute and
        // the tasks are started later, in onActivityCreated.
        bindViews(root);

        return root;
    }

    /**
     * cancel(false) does not interrupt a running query, but AsyncTask then calls onCancelled
     * instead of onPostExecute, so a stale result never reaches the section. The field is cleared
     * either way, and isLoading then reports false.
     */
    private void cancelSubjectiveTask() {
        if (isLoading(subjectiveLoadTask)) {
            subjectiveLoadTask.cancel(false);
        }
        subjectiveLoadTask = null;

    }

    private void bindViews(View root) {
        objectiveHeader= root.findViewById(R.id.eom_header_tv);
        practiceHeader= root.findViewById(R.id.eol_header_tv);
        subjectiveHeader= root.findViewById(R.id.eoc_class_header_tv);


        objectiveContainer= root.findViewById(R.id.eom_container);
        practiceContainer= root.findViewById(R.id.eol_container);
        subjectiveContainer= root.findViewById(R.id.eoc_class_container);


        practiceDivider= root.findViewById(R.id.eol_divider);
        subjectiveDivider= root.findViewById(R.id.eoc_class_divider);


        // Each adapter gets this fragment as its listener, so taps reach onTestClick. The
        // objective and subjective tasks swap in a new adapter on each load that finds tests,
        // while the practice task refills this one.
        objectiveAdapter = new TestListAdapter(getActivity(), this);
        practiceAdapter = new TestListAdapter(getActivity(), this);
        subjectiveAdapter = new TestListAdapter(getActivity(), this);

        objectiveTestsRecycler= root.findViewById(R.id.recyclerView1);
        // Tells the RecyclerView that changes to its items do not change its own size, so an
        // adapter update does not trigger a relayout of the parent.
        objectiveTestsRecycler.setHasFixedSize(true);
        LinearLayoutManager objectiveLayoutManager=new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false);
        objectiveTestsRecycler.setLayoutManager(objectiveLayoutManager);

        practiceTestsRecycler= root.findViewById(R.id.recyclerView2);
        practiceTestsRecycler.setHasFixedSize(true);
        LinearLayoutManager practiceLayoutManager=new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false);
        practiceTestsRecycler.setLayoutManager(practiceLayoutManager);

        subjectiveTestsRecycler= root.findViewById(R.id.recyclerView3);
        subjectiveTestsRecycler.setHasFixedSize(true);
        LinearLayoutManager subjectiveLayoutManager=new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false);
        subjectiveTestsRecycler.setLayoutManager(subjectiveLayoutManager);

        objectiveProgressBar= root.findViewById(R.id.eom_progressBar);
        practiceProgressBar= root.findViewById(R.id.eol_progressBar);
        subjectiveProgressBar= root.findViewById(R.id.eocc_progressBar);
        // SRC_IN keeps the spinner's shape and alpha but paints it red.
        objectiveProgressBar.getIndeterminateDrawable().setColorFilter(Color.RED,android.graphics.PorterDuff.Mode.SRC_IN);
        practiceProgressBar.getIndeterminateDrawable().setColorFilter(Color.RED,android.graphics.PorterDuff.Mode.SRC_IN);
        subjectiveProgressBar.getIndeterminateDrawable().setColorFilter(Color.RED,android.graphics.PorterDuff.Mode.SRC_IN);

        ScrollView mainTestContainer= root.findViewById(R.id.main_test_container);
        noTestView= root.findViewById(R.id.tv_no_test);
        AppUtils.setViewTypeface(getActivity(), noTestView, getString(R.string.opensans_regular_2));

    }

    private void cancelPracticeTask() {
        if (isLoading(practiceLoadTask)) {
            practiceLoadTask.cancel(false);
        }
        practiceLoadTask = null;
    }

    /**
     * A task counts as loading while its status is PENDING or RUNNING. Null or FINISHED gives
     * false, so onPause flags only a load that had not yet delivered its result.
     */
    private boolean isLoading(AsyncTask<?, ?, ?> task) {
        return task != null && task.getStatus() != AsyncTask.Status.FINISHED;
    }

    private void cancelObjectiveTask() {
        if (isLoading(objectiveLoadTask)) {
            objectiveLoadTask.cancel(false);
        }
        objectiveLoadTask = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * Routes a tap by the content's assessment flag, its category, whether isTest is set and the
     * local answer-sheet state. Every branch ends in either starting an activity or sending a
     * correction-data request whose reply returns through onRequestSucceeded or onRequestFailed.
     */
    @Override
    public void onTestClick(LearningContent content, Boolean isTest, LinearLayout testcontainer) {
        // The test type is written before any branching, so it is stored on every tap, including
        // taps that open the module screen.
        PreferenceUtils.putString2("pref_key_test_type", TestType.NORMAL.toString(), getActivity());
        String dbName = AppUtils.getProductDbName(getActivity());

        // The flag counts as set when it is "1" or "True", in any letter case. Any other value
        // treats the item as learning content and goes to the last branch.
        if (content.getIsAssessment().equalsIgnoreCase("1") || content.getIsAssessment().equalsIgnoreCase("True")) {
            // Only the category "Objective" goes to the test screens. Every other category goes
            // through the answer-sheet flow below.
            if (content.getTestCategoryName().equalsIgnoreCase("Objective")) {
                // With isTest set, the welcome screen opens with a shared-element transition.
                // Otherwise the test display opens directly, using the paper question code from
                // the stored test details.
                if (isTest) {
                    if (content != null) {

                        Intent Nextintent = new Intent(getActivity(), TestWelcomeScreen.class);
                        Nextintent.putExtra("NoofQuestion", content.getDimension2Value());
                        Nextintent.putExtra("TestCategory", content.getTestCategoryName());
                        Nextintent.putExtra("ChapterCode", content.getChapterCode());
                        Nextintent.putExtra("testDisplayName", content.getProductContentDisplayName());
                        Nextintent.putExtra("ContentTypeCode", content.getContentTypeCode());
                        Nextintent.putExtra("TestCode", content.getTestCode());
                        Nextintent.putExtra("ProductContentCode", content.getProductContentCode());
                        // Duration is parsed from the dimension 3 string with Integer.parseInt, so
                        // a non-numeric value throws NumberFormatException here. The dimension 2
                        // value is passed unparsed as the question count.
                        Nextintent.putExtra("Duration", Integer.parseInt(content.getDimension3Value()));
                        Nextintent.putExtra("isTest", isTest);
                        Nextintent.putExtra("testTypeCode", content.getContentTypeCode());
                        Nextintent.putExtra("solutionStatus", content.getSolutionStatus());
                        Nextintent.putExtra("isquestionChanged", content.getQuestionUpdated());


                        // The tapped card is shared under the transition name "testcontainer", so
                        // the scene transition can animate it into a view with that name in the
                        // started activity.
                        Pair<View, String> pair = Pair.create(testcontainer, "testcontainer");
                        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair);
                        startActivity(Nextintent, optionsCompat.toBundle());
                    }

                } else {
                    // If no test details row exists for the test code, the tap does nothing.
                    TestDetails testDetails = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getTestDetails(content.getTestCode());
                    if (testDetails != null) {
                        String paperQuestionCode = testDetails.getPaperQuestionCode();
                        Intent nextIntent = new Intent(getActivity(), DynamicTestDisplayActivity.class);
                        nextIntent.putExtra("QuestionCode", paperQuestionCode);
                        nextIntent.putExtra("Duration", Integer.parseInt(content.getDimension3Value()));
                        nextIntent.putExtra("TestCode", content.getTestCode());
                        nextIntent.putExtra("ProductContentCode", content.getProductContentCode());
                        nextIntent.putExtra("isTest", isTest);
                        nextIntent.putExtra("testDisplayName", content.getProductContentDisplayName());
                        nextIntent.putExtra("testTypeCode", content.getContentTypeCode());
                        nextIntent.putExtra("isAvSolution", testDetails.isAVSolution());
                        nextIntent.putExtra("isTextSolution", testDetails.isTextSolution());
                        nextIntent.putExtra("solutionStatus", content.getSolutionStatus());

                        startActivity(nextIntent);
                    }
                }

            } else {
                // This is true when an answer sheet for this test and the current user is stored
                // as uploaded. If not uploaded, the upload screen opens with isTestUploaded false.
                // If uploaded and isTest is set, the same screen opens with isTestUploaded true.
                // Otherwise the corrections are fetched or shown.
                boolean isMarked = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).isAnswerSheetUploaded(content.getTestCode(), AppUtils.getUserCode(getActivity()));
                if (!isMarked) {
                    //Upload Answer
                    Intent intent = new Intent(getActivity(), AnswerUploadActivity.class);
                    intent.putExtra("TestName", content.getProductContentDisplayName());
                    intent.putExtra("TestCode", content.getTestCode());
                    intent.putExtra("testTypeCode", content.getContentTypeCode());
                    intent.putExtra("ProductContentCode", content.getProductContentCode());
                    intent.putExtra("testTotalMarks", content.getTotalMarks());
                    intent.putExtra("isTestUploaded", false);
                    startActivity(intent);

                } else if (isTest) {
                    Intent intent = new Intent(getActivity(), AnswerUploadActivity.class);
                    intent.putExtra("TestName", content.getProductContentDisplayName());
                    intent.putExtra("TestCode", content.getTestCode());
                    intent.putExtra("testTypeCode", content.getContentTypeCode());
                    intent.putExtra("ProductContentCode", content.getProductContentCode());
                    intent.putExtra("testTotalMarks", content.getTotalMarks());
                    intent.putExtra("isTestUploaded", true);
                    startActivity(intent);
                } else {
                    AnswerSheetSummary summary = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getAnswerSheetSummary(content.getTestCode(), AppUtils.getUserCode(getActivity()));
                    summary.setProductName(content.getProductContentDisplayName());

                    // The scan stops at the first sheet whose correction details are not empty. An
                    // empty list leaves isAvailable false.
                    boolean isAvailable = false;
                    ArrayList<AnswerSheet> items = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getAnswerSheets(summary.getTestTypeCode(), summary.getTestCode(), AppUtils.getUserCode(getActivity()));
                    for (AnswerSheet sheet : items) {
                        if (!TextUtils.isEmpty(sheet.getCorrectionDetails())) {
                            isAvailable = true;
                            break;
                        }
                    }

                    // With no local correction details, the request is sent at once with no
                    // dialog. With some, a connected device still asks the server and shows a
                    // progress dialog, which onRequestFailed or CorrectionDataLoadTask closes.
                    // Offline, the answer view opens at once from the stored summary.
                    if (isAvailable == false) {
                        ServiceController.getInstance(getActivity()).getService().sendRequest(summary, null, ApiEndpoint.USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA, this);
                    } else {

                        if (AppUtils.isNetworkConnected(getActivity())) {
                            AppUtils.showProgressDialog(getResources().getString(R.string.please_wait), getActivity());
                            ServiceController.getInstance(getActivity()).getService().sendRequest(summary, null, ApiEndpoint.USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA, this);
                        } else {
                            Intent answerIntent = new Intent(getActivity(), SubjectiveAnswerViewActivity.class);
                            answerIntent.putExtra("TestName", summary.getProductName());
                            // Marks are joined as scored, "/", and paper total; for example, 18
                            // and 25 give "18/25".
                            answerIntent.putExtra("Marks", summary.getTotalMarksScored() + "/" + summary.getTotalPaperMark());
                            answerIntent.putExtra("TestCode", summary.getTestCode());
                            answerIntent.putExtra("testTypeCode", summary.getTestTypeCode());
                            // CorrectionDataLoadTask sends these same extras, so the online and
                            // offline paths open the answer view the same way.
                            answerIntent.putExtra("correctionData", "");
                            answerIntent.putExtra("showAnnotation", true);
                            startActivity(answerIntent);
                        }

                    }
                }
            }
        } else {

            // The stored module code is the only thing handed to CourseStructureTabMobileActivity;
            // the intent carries no extras.
            PreferenceUtils.putString2("pref_key_selected_module_code", content.getModuleCode(), getActivity());
            Intent intent = new Intent(getActivity(), CourseStructureTabMobileActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onQuestionClick(int position, int oldPosition) {

    }

    @Override
    public void onRequestFailed(RequestItem request) {
        // Closes the dialog that the online path may have opened, then shows the request's title
        // as a short centered toast.
        AppUtils.dismissProgressDialog();
        AppUtils.showToast(getActivity(), request.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @Override
    public void onRequestSucceeded(RequestItem request) {
        // The endpoint chooses both the parsing in doInBackground and the handling in
        // onPostExecute. Only USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA is handled; any other
        // endpoint yields a null result and no screen change.
        CorrectionDataLoadTask task = new CorrectionDataLoadTask(request.getEndpoint());
        task.execute(request);
    }

    /**
     * Parses a correction-data reply off the main thread, then opens the subjective answer view if
     * the fragment is still attached.
     */
    public class CorrectionDataLoadTask extends AsyncTask<RequestItem, Void, RequestItem> {

        ApiEndpoint requestType;

        public CorrectionDataLoadTask(ApiEndpoint type) {
            this.requestType = type;
        }

        @Override
        protected RequestItem doInBackground(RequestItem... requests) {

            DataResponse response = null;

            switch (requestType) {
                case USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA:
                    // The reply is cast to DataResponse. Its summary is parsed in place with the
                    // reply title and set back as the data. Parsing uses appContext instead of
                    // getActivity(), so it still runs after the fragment is detached.
                    DataResponse resultData = (DataResponse) requests[0];
                    JsonSyncParser syncParser = new JsonSyncParser();
                    AnswerSheetSummary answerSheetSummary = resultData.getData();
                    syncParser.parseSubjectiveSummary(answerSheetSummary, resultData.getTitle(), true, appContext);
                    resultData.setData(answerSheetSummary);
                    response = resultData;
                    break;
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(RequestItem response) {
            switch (requestType) {
                case USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA:

                    // The dialog is closed before the attach check, so it is closed even when the
                    // answer view cannot be opened. In that case only the parse in doInBackground
                    // has taken effect.
                    AppUtils.dismissProgressDialog();
                    if (getActivity() == null || !isAdded()) {
                        break;
                    }

                    if (response != null) {

                        DataResponse summaryData = (DataResponse) response;

                        Intent intent = new Intent(getActivity(), SubjectiveAnswerViewActivity.class);
                        // The test name comes from the summary, which onTestClick set from the
                        // content's display name before sending.
                        intent.putExtra("TestName", summaryData.getData().getProductName());
                        intent.putExtra("Marks", summaryData.getData().getTotalMarksScored() + "/" + summaryData.getData().getTotalPaperMark());
                        intent.putExtra("TestCode", summaryData.getData().getTestCode());
                        intent.putExtra("testTypeCode", summaryData.getData().getTestTypeCode());
                        intent.putExtra("correctionData", "");
                        intent.putExtra("showAnnotation", true);
                        startActivity(intent);
                    } else {
                        AppUtils.showToast(getActivity(), "Paper correction data not available.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }

                    break;

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads stopped by onPause before they finished are started again, in the original order.
        if (objectivePending) {
            objectivePending = false;
            objectiveLoadTask = new ObjectiveTestLoadTask();
            objectiveLoadTask.execute();
        }
        if (practicePending) {
            practicePending = false;
            practiceLoadTask = new PracticeTestLoadTask();
            practiceLoadTask.execute();
        }
        if (subjectivePending) {
            subjectivePending = false;
            subjectiveLoadTask = new SubjectiveTestLoadTask();
            subjectiveLoadTask.execute();
        }
        // The flag is reset before its type is read, so each finished test causes one reload. Type
        // "02" reloads objective, "04" practice, and "05" or "06" subjective; an empty or other
        // value reloads none. A section is reloaded only if it already has an adapter, which
        // happens only when its first load found tests.
        if (PreferenceUtils.getBoolean2("pref_key_test_done", false, getActivity())) {
            PreferenceUtils.putBoolean2("pref_key_test_done", false, getActivity());
            String testType = PreferenceUtils.getString2("pref_key_test_type_done", "", getActivity());
            if(!testType.isEmpty()) {
                if (testType.equals("02")) {
                    if(objectiveTestsRecycler.getAdapter()!=null){
                        cancelObjectiveTask();
                        objectiveLoadTask = new ObjectiveTestLoadTask();
                        objectiveLoadTask.execute();
                    }
                } else if (testType.equals("04")) {
                    if(practiceTestsRecycler.getAdapter()!=null){
                        cancelPracticeTask();
                        practiceLoadTask = new PracticeTestLoadTask();
                        practiceLoadTask.execute();
                    }
                } else if (testType.equals("06") || testType.equals("05")) {
                    if(subjectiveTestsRecycler.getAdapter()!=null){
                        cancelSubjectiveTask();
                        subjectiveLoadTask = new SubjectiveTestLoadTask();
                        subjectiveLoadTask.execute();
                    }
                }
            }
            // Whenever the flag was set, the subjective list is also queried again right here on
            // the main thread. The subjective task started above later replaces the adapter with
            // its own result.
            if(subjectiveTestsRecycler.getAdapter() !=null){
                String dbName = AppUtils.getProductDbName(getActivity());
                // This uses the same type filter as SubjectiveTestLoadTask but skips its
                // answer-sheet loop, so solution status and attempt count come straight from the
                // query.
                ArrayList<LearningContent> itemsList = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getChapterTests(PreferenceUtils.getString2("pref_key_selected_chapter_code", "", getActivity()), "'05','06'", AppUtils.getProductCode(getActivity()), AppUtils.getUserCode(getActivity()), centerCode, batchCode);
                // Only a non-empty result replaces the shown items; an empty query leaves the
                // previous list in place.
                if(itemsList!=null&&itemsList.size()>0){
                    ((TestListAdapter)subjectiveTestsRecycler.getAdapter()).setItems(itemsList);
                    subjectiveTestsRecycler.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // All loads are stopped while paused. onResume restarts any load stopped here, and also
        // a section whose finished test has been flagged.
        objectivePending = isLoading(objectiveLoadTask);
        practicePending = isLoading(practiceLoadTask);
        subjectivePending = isLoading(subjectiveLoadTask);
        // The pending flags are read above, before these calls, because each cancel clears its
        // field and isLoading would then return false.
        cancelObjectiveTask();
        cancelPracticeTask();
        cancelSubjectiveTask();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Stops any loads left from an earlier call, so at most one load per section runs after
        // this point.
        cancelObjectiveTask();
        cancelPracticeTask();
        cancelSubjectiveTask();

        try {
            // A non-empty user batch code overrides the product batch code. For example, product
            // batch "B1" with user batch "" gives "B1", and with user batch "B7" gives "B7". If
            // reading throws, the fields keep their previous values; the stack trace is printed
            // only in debug builds.
            batchCode = PreferenceUtils.getString2("pref_uservo_productvo_batchcode", "0", getActivity());
            centerCode = PreferenceUtils.getString2("pref_uservo_productvo_centercode", "0", getActivity());
            String userBatchCode = PreferenceUtils.getString2("pref_user_batch_code", "", getActivity());
            if (!TextUtils.isEmpty(userBatchCode)) {
                batchCode = userBatchCode;
            }

        } catch (Exception ex) {
            if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                ex.printStackTrace();
            }
        }

        // With the default serial executor, the three queries run one after another in this order.
        // The objective and practice results are therefore normally delivered before the
        // subjective task checks their adapters.
        objectiveLoadTask = new ObjectiveTestLoadTask();
        objectiveLoadTask.execute();

        practiceLoadTask = new PracticeTestLoadTask();
        practiceLoadTask.execute();

        subjectiveLoadTask = new SubjectiveTestLoadTask();
        subjectiveLoadTask.execute();

    }
    /**
     * Loads type "'04'" tests. For items in the subjective category, it sets the attempt count to
     * "1" when the user has any stored answer sheet, but leaves the solution status unchanged.
     */
    private class PracticeTestLoadTask extends AsyncTask<Void, Void, ArrayList<LearningContent>> {

        @Override
        protected ArrayList<LearningContent> doInBackground(Void... params) {
            String dbName = AppUtils.getProductDbName(getActivity());
            ArrayList<LearningContent> itemsList = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getChapterTests(PreferenceUtils.getString2("pref_key_selected_chapter_code", "", getActivity()), "'04'", AppUtils.getProductCode(getActivity()), AppUtils.getUserCode(getActivity()), centerCode, batchCode);
            if (itemsList != null && itemsList.size() > 0) {
                for (LearningContent content : itemsList) {
                    if (content.getTestCategoryName() != null && content.getTestCategoryName().equalsIgnoreCase("subjective")) {
                        ArrayList<AnswerSheet> answerSheetList = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getAnswerSheets(content.getContentTypeCode(), content.getTestCode(), AppUtils.getUserCode(getActivity()));
                        if (answerSheetList != null && answerSheetList.size() > 0) {
                            content.setTestAttemptCount("1");
                        }
                    }
                }
            }
            return itemsList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The whole section, including its divider, is shown while loading; onPostExecute
            // hides all three parts again if nothing is found.
            practiceDivider.setVisibility(View.VISIBLE);
            practiceHeader.setVisibility(View.VISIBLE);
            practiceContainer.setVisibility(View.VISIBLE);
            practiceProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(ArrayList<LearningContent> itemsList) {
            super.onPostExecute(itemsList);
            practiceProgressBar.setVisibility(View.GONE);
            // Unlike the other two sections, this one refills the adapter created in bindViews
            // instead of making a new one.
            if (itemsList.size() > 0) {
                hasContent = true;
                practiceHeader.setVisibility(View.VISIBLE);
                practiceContainer.setVisibility(View.VISIBLE);
                practiceAdapter.setItems(itemsList);
                practiceTestsRecycler.setAdapter(practiceAdapter);
            } else {
                practiceHeader.setVisibility(View.GONE);
                practiceContainer.setVisibility(View.GONE);
                practiceDivider.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Loads tests with the filter "02" as given, with no answer-sheet marking. This section has no
     * divider, and onPreExecute leaves the header's visibility as it was.
     */
    private class ObjectiveTestLoadTask extends AsyncTask<Void, Void, ArrayList<LearningContent>> {

        @Override
        protected ArrayList<LearningContent> doInBackground(Void... params) {
            String dbName = AppUtils.getProductDbName(getActivity());
            ArrayList<LearningContent> itemsList = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getChapterTests(PreferenceUtils.getString2("pref_key_selected_chapter_code", "", getActivity()), "02", AppUtils.getProductCode(getActivity()), AppUtils.getUserCode(getActivity()), centerCode, batchCode);
            return itemsList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            objectiveProgressBar.setVisibility(View.VISIBLE);
            objectiveContainer.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(ArrayList<LearningContent> itemsList) {
            super.onPostExecute(itemsList);
            objectiveProgressBar.setVisibility(View.GONE);
            // Each load that finds tests installs a new adapter. An empty result hides the header
            // and container.
            if (itemsList.size() > 0) {
                hasContent = true;
                objectiveHeader.setVisibility(View.VISIBLE);
                objectiveContainer.setVisibility(View.VISIBLE);
                objectiveAdapter=new TestListAdapter(getActivity(),ChapterTestFragment.this);
                objectiveAdapter.setItems(itemsList);
                objectiveTestsRecycler.setAdapter(objectiveAdapter);

            } else {
                objectiveHeader.setVisibility(View.GONE);
                objectiveContainer.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Loads type "05" and "06" tests and marks the subjective-category items the user has already
     * answered. Other type codes are left as the query returned them.
     */
    private class SubjectiveTestLoadTask extends AsyncTask<Void, Void, ArrayList<LearningContent>> {

        @Override
        protected ArrayList<LearningContent> doInBackground(Void... params) {
            String dbName = AppUtils.getProductDbName(getActivity());
            ArrayList<LearningContent> itemsList = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getChapterTests(PreferenceUtils.getString2("pref_key_selected_chapter_code", "", getActivity()), "'05','06'", AppUtils.getProductCode(getActivity()), AppUtils.getUserCode(getActivity()), centerCode, batchCode);
            if (itemsList != null && itemsList.size() > 0) {
                for (LearningContent content : itemsList) {
                    if (content.getTestCategoryName() != null && content.getTestCategoryName().equalsIgnoreCase("subjective")) {
                        // Type "06" is marked when any answer sheet is stored. Type "05" is marked
                        // only when isAnswerSheetUploaded reports an upload. Both get solution
                        // status "R" and attempt count "1".
                        if (content.getContentTypeCode().equals("06")) {
                            ArrayList<AnswerSheet> answerSheetList = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getAnswerSheets(content.getContentTypeCode(), content.getTestCode(), AppUtils.getUserCode(getActivity()));
                            if (answerSheetList != null && answerSheetList.size() > 0) {
                                content.setSolutionStatus("R");
                                content.setTestAttemptCount("1");
                            }
                        } else if (content.getContentTypeCode().equals("05")) {
                            boolean ismarked = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).isAnswerSheetUploaded(content.getTestCode(), AppUtils.getUserCode(getActivity()));
                            if (ismarked) {
                                content.setSolutionStatus("R");
                                content.setTestAttemptCount("1");
                            }
                        }
                    }
                }
            }
            return itemsList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            subjectiveProgressBar.setVisibility(View.VISIBLE);
            subjectiveDivider.setVisibility(View.VISIBLE);

            subjectiveHeader.setVisibility(View.VISIBLE);
            subjectiveContainer.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(ArrayList<LearningContent> itemsList) {
            super.onPostExecute(itemsList);
            subjectiveProgressBar.setVisibility(View.GONE);
            // As with objective, each load that finds tests installs a new adapter. This lets
            // onResume tell from getAdapter() whether the section has ever had tests.
            if (itemsList.size() > 0) {
                hasContent = true;
                subjectiveHeader.setVisibility(View.VISIBLE);
                subjectiveContainer.setVisibility(View.VISIBLE);
                subjectiveAdapter=new TestListAdapter(getActivity(),ChapterTestFragment.this);
                subjectiveAdapter.setItems(itemsList);
                subjectiveTestsRecycler.setAdapter(subjectiveAdapter);
            } else {
                subjectiveHeader.setVisibility(View.GONE);
                subjectiveContainer.setVisibility(View.GONE);
                subjectiveDivider.setVisibility(View.GONE);
                // Show the empty message only when no other section has tests
                if ((objectiveAdapter == null||objectiveAdapter!=null&&objectiveAdapter.getItemCount()<1) && (practiceAdapter == null||practiceAdapter!=null&&practiceAdapter.getItemCount()<1)) {
                    // An adapter with no items counts as empty. For example, if the objective
                    // section holds 3 tests and practice holds none, the message stays hidden.
                    noTestView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

}
