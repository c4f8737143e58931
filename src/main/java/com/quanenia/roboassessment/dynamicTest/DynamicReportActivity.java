/*
 * Shows the result report for a finished test and lets the user open its solutions. onCreate picks
 * one of two paths from the stored test-type preference. For normal tests, the counters,
 * half-donut marks chart and row animations are filled from intent extras, and an upload is
 * started in the background. For other tests, the saved attempt is read from the local database on
 * a background thread and posted to the server, and an event status is sent; if the attempt was
 * submitted, the results are then fetched and fed through populateResults into the same views. The
 * test details copied from the extras in onCreate are shared fields that both solution paths
 * forward to DynamicTestDisplayActivity.
 */
package com.quanenia.roboassessment.dynamicTest;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;

import app.api.AsyncRequests;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.RoboAssesDatabaseController;
import app.controller.ServiceController;
import app.exam.model.QuestionSet;
import app.exam.model.TestAssignment;
import app.exam.model.TestAttempt;
import app.response.DynamicTestResponse;
import app.resource.ColorResources;
import app.resource.Dimen;
import com.robomateplus.arullearning.R;
import app.resource.ViewIds;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorritra.callback.AlertCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TestType;
import lorritra.lorritra.TypefaceCache;
import lorritra.lorritra.UserPlanType;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicReportActivity extends AppCompatActivity implements View.OnClickListener, AlertCallback {

    /**
     * Two slice colours used in entry order by setPieData: the first colours the obtained-marks
     * slice and the second the remaining-marks slice.
     */
    public static final int[] chartColors = {
            com.github.mikephil.charting.utils.ColorTemplate.rgb("#23c872"),
            com.github.mikephil.charting.utils.ColorTemplate.rgb("#a9c6d7")
    };

    TextView usernameView;
    TextView resultMessageView;
    TextView questionsLabel, questionsValue;
    TextView attemptLabel, attemptValue;
    TextView rightAnsValue;
    TextView wrongAnsValue;
    TextView skippedLabel, skippedValue;
    TextView timeSpentLabel, timeSpentValue;
    TextView viewReportView, testReportView, dynInfoView;
    TextView detailView, emailView, downloadView;

    TextView questionsIcon, attemptIcon, skippedIcon, timeSpentIcon;
    TextView viewReportIcon, dynInfoIcon, detailIcon, emailIcon, downloadIcon;
    TextView rightAnsIcon, wrongAnsIcon;

    Button closeButton, viewSolutionButton;

    PieChart pieChart;
    /**
     * Read from a preference in onCreate. It selects the normal or the server-backed flow and
     * decides which branch the View Solution button takes.
     */
    String testType;
    /**
     * This field and the ones down to testDisplayName are copied from the intent extras in
     * onCreate and forwarded unchanged to the solution screen. If the activity has no extras they
     * keep their defaults: null, or 0 for duration.
     */
    String testTypeCode;
    String testCode;
    String solutionStatus;
    String questionPaperCode;
    int duration;
    String productContentCode;
    Boolean isAvSolution;
    Boolean isTextSolution;
    String testDisplayName;
    Button settingsButton;
    /**
     * In the server-backed flow without a network, noInternetContainer is shown in place of
     * activityContainer. Both are shown again or hidden once results arrive.
     */
    RelativeLayout activityContainer, noInternetContainer;

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            finish();
        } else if (view == viewSolutionButton) {
            // Dynamic tests check a per-assignment local flag first, so the server is asked only
            // when the flag is not set.
            if (testType.equalsIgnoreCase(TestType.DYNAMICTEST.toString())) {
                int onlineAssignmentId = getIntent().getExtras().getInt("onlineAssignmentId");
                boolean isViewSolution = RoboAssesDatabaseController.getInstance(this).getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).isFlagSet(onlineAssignmentId, "viewsolution");
                if (isViewSolution) {
                    // The message argument is not read when the flag is true, so an empty string
                    // is passed.
                    openSolutionOrShowMessage(isViewSolution, "");
                } else {
                    // The server reply is stored locally by loadReportInfo, so the next tap can be
                    // answered from the database.
                    loadReportInfo(onlineAssignmentId);
                }
            } else {
                // Non-dynamic tests always open the solution display in review mode (isTest false)
                // and close this report.
                Intent intent = new Intent(this, DynamicTestDisplayActivity.class);
                intent.putExtra("isRandom", getIntent().getExtras().getBoolean("isRandom"));
                intent.putExtra("isTest", false);
                // The value read from the "QuestionPaperCode" extra is passed on under the key
                // "QuestionCode", the name the display screen is given here.
                intent.putExtra("QuestionCode", questionPaperCode);
                intent.putExtra("TestCode", testCode);
                intent.putExtra("testTypeCode", testTypeCode);
                intent.putExtra("solutionStatus", solutionStatus);
                intent.putExtra("Duration", duration);
                intent.putExtra("ProductContentCode", productContentCode);
                intent.putExtra("isAvSolution", isAvSolution);
                intent.putExtra("isTextSolution", isTextSolution);
                intent.putExtra("testDisplayName", testDisplayName);
                startActivity(intent);
                finish();
            }
        }else if(view==settingsButton){
            // Opens the system Wi-Fi settings from the no-internet panel.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is read before anything else because the rest of onCreate branches on it. The
        // default is NORMAL when the preference was never written.
        testType = PreferenceUtils.getString2("pref_key_test_type", TestType.NORMAL.toString(), this);
        // Both layouts must provide every id that bindViews looks up, since the same ids are used
        // whichever layout is chosen.
        setContentView(AppUtils.isPortraitModeEnabled(this) ? R.layout.activity_dyn_report_normal_test_portrait : R.layout.activity_dyn_report_normal_test);
        // bindViews must run before the styling and listener steps, because those dereference the
        // view fields it assigns.
        bindViews();
        applyIcons();
        applyFonts();
        setupOrientationAndStatusBar();
        setClickListeners();
        //initialize bundle
        Bundle bundle = getIntent().getExtras();
        // These fields are filled before populateFromExtras runs, because that method reads
        // testTypeCode and solutionStatus to enable the solution button.
        if (bundle != null) {
            testTypeCode = bundle.getString("testTypeCode");
            testCode = bundle.getString("testCode");
            solutionStatus = bundle.getString("solutionStatus");
            questionPaperCode = bundle.getString("QuestionPaperCode");
            duration = bundle.getInt("Duration");
            productContentCode = bundle.getString("ProductContentCode");
            isAvSolution = bundle.getBoolean("isAvSolution");
            isTextSolution = bundle.getBoolean("isTextSolution");
            testDisplayName = bundle.getString("testDisplayName");
        }
        if (testType.equalsIgnoreCase(TestType.NORMAL.toString())) {
            activityContainer.setVisibility(View.VISIBLE);
            populateFromExtras();
            startAnimations();
            // The normal results are shown even when offline. Only the upload needs a connection,
            // and the dialog's callback is this activity's no-op onAlertResult, so the screen
            // stays open.
            if(AppUtils.isNetworkConnected(this)) {
                syncDynamicTestData();
            } else {
                AppUtils.showOkDialog(usernameView, this, "Internet", getString(R.string.al_test_submit_internet_not_available_msg), this);
            }
        } else {
            if(AppUtils.isNetworkConnected(this)) {
                // The progress dialog stays up until a callback in submitTestDetails dismisses it.
                AppUtils.showProgressDialog(getResources().getString(R.string.please_wait), this);
                // The assignment id and the id of the device that started the test select which
                // stored attempt is loaded and sent.
                submitTestDetails(
                        getIntent().getExtras().getInt("onlineAssignmentId"),
                        getIntent().getExtras().getString("testStartedDeviceID")
                );
            } else {
                // Offline, only the no-internet panel with its Wi-Fi settings button is visible.
                noInternetContainer.setVisibility(View.VISIBLE);
                activityContainer.setVisibility(View.GONE);
            }
        }

    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        viewSolutionButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
    }

    private void syncDynamicTestData() {
        // The network is checked again here, and the upload is skipped when no user code is
        // stored.
        if(AppUtils.isNetworkConnected(this) && !AppUtils.getUserCode(this).isEmpty()) {
            MTDataSyncService.startTestUpload(this, testCode, AppUtils.getProductCode(this), AppUtils.getUserCode(this));
        }
    }
            /**
             * Draws a half donut: a 180-degree max angle starting at the 180-degree rotation
             * sweeps from the left edge over the top. A 78 percent hole leaves a thin ring, and
             * the centre text is lifted 20 units to sit inside the arc.
             */
            private void setupPieChart(float obtainedMarks, float remainingMarks, float totalMarks) {
        Typeface tf = TypefaceCache.loadTypeface(this, getString(R.string.opensans_regular_2));
        pieChart.setBackgroundColor(Color.TRANSPARENT);
        // Applied before the data so that the bottom half of the chart is pushed off-screen by the
        // time it is drawn.
        adjustChartMargin();
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(78f);
        pieChart.setTransparentCircleRadius(41f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setMaxAngle(180f);
        pieChart.setRotationAngle(180);
        pieChart.setCenterTextOffset(0, -20);

        // The data is set before the animations, so they play over the new slices.
        setPieData(obtainedMarks, remainingMarks);

        pieChart.animateX(1400, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutExpo);
        pieChart.animateY(1400, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutExpo);

        com.github.mikephil.charting.components.Legend legend = pieChart.getLegend();
        legend.setVerticalAlignment(com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(com.github.mikephil.charting.components.Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);
        // The legend is hidden, so the alignment and spacing settings above do not show.
        legend.setEnabled(false);
// Center Text Section
        String pro = "Marks\n" + formatMarks(String.valueOf(obtainedMarks)) + "/" + formatMarks(String.valueOf(totalMarks));
        pieChart.setCenterTextTypeface(tf);
        pieChart.setCenterText(pro);
        pieChart.setCenterTextSize(25f);
    }

    private void setPieData(float obtainedMarks, float remainingMarks) {
        Typeface tf = TypefaceCache.loadTypeface(this, getString(R.string.opensans_regular_2));
        // The slices are sized in proportion to their values. For example, 30 obtained and 70
        // remaining fills 30 percent of the arc in the first colour.
        ArrayList<PieEntry> entries = new ArrayList<>();
        // Labels are empty because the centre text carries the figures.
        entries.add(new PieEntry(obtainedMarks, ""));
        entries.add(new PieEntry(remainingMarks, ""));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(1F);
        dataSet.setSelectionShift(3f);
        dataSet.setColors(chartColors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        // Percent values are formatted but painted transparent, so no numbers appear on the
        // slices.
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueTypeface(tf);
        pieChart.setData(data);
        pieChart.invalidate();
    }

    /**
     * Asks the server whether solutions may be viewed for this assignment, saves the returned view
     * flags locally, then opens the solution or shows the server's message.
     */
    private void loadReportInfo(final int onlineAssignmentId) {
        ServiceController serviceController = ServiceController.getInstance(this);
        AsyncRequests asyncRequests = serviceController.getService();
        String userCode = AppUtils.getUserCode(this);
        asyncRequests.getDynamicTestReportInfo(userCode, onlineAssignmentId + "", ApiEndpoint.DYNAMIC_TEST_REPORT_INFO, new RequestObserver() {
            @Override
            public void onRequestFailed(RequestItem requestItem) {

            }

            @Override
            public void onRequestSucceeded(RequestItem requestItem) {
                // The response body arrives in the request item's title.
                String response = requestItem.getTitle();
                // Only the id is set up front. Each flag or message below is copied only when its
                // key is present, so missing keys leave the model's own defaults.
                TestAssignment testAssignment = new TestAssignment();
                testAssignment.setOnlineStudentAssignmentID(onlineAssignmentId);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("IsViewSolution")) {
                        testAssignment.setIsViewSolution(jsonObject.getBoolean("IsViewSolution"));
                    }
                    if (jsonObject.has("ViewSolution")) {
                        testAssignment.setViewSolution(jsonObject.getString("ViewSolution"));
                    }
                    if (jsonObject.has("IsViewReport")) {
                        testAssignment.setIsViewReport(jsonObject.getBoolean("IsViewReport"));
                    }
                    if (jsonObject.has("ViewReport")) {
                        testAssignment.setViewReport(jsonObject.getString("ViewReport"));
                    }
                    if (jsonObject.has("IsViewDiagnostic")) {
                        testAssignment.setIsViewDiagnostic(jsonObject.getBoolean("IsViewDiagnostic"));
                    }
                    if (jsonObject.has("ViewDiagnostic")) {
                        testAssignment.setViewDiagnostic(jsonObject.getString("ViewDiagnostic"));
                    }
                    if (jsonObject.has("IsEmailDiagnostic")) {
                        // The email and download diagnostic keys are stored through the email and
                        // download setters of the same model.
                        testAssignment.setIsViewEmail(jsonObject.getBoolean("IsEmailDiagnostic"));
                    }
                    if (jsonObject.has("EmailDiagnostic")) {
                        testAssignment.setViewEmail(jsonObject.getString("EmailDiagnostic"));
                    }
                    if (jsonObject.has("IsDownloadDiagnostic")) {
                        testAssignment.setIsViewDownload(jsonObject.getBoolean("IsDownloadDiagnostic"));
                    }
                    if (jsonObject.has("DownloadDiagnostic")) {
                        testAssignment.setViewDownload(jsonObject.getString("DownloadDiagnostic"));
                    }
                    // The flags are persisted before the decision, so the onClick check on the
                    // "viewsolution" flag sees them on later taps.
                    RoboAssesDatabaseController
                            .getInstance(DynamicReportActivity.this)
                            .getRoboAssesData(getResources().getString(R.string.roboasses_db_name))
                            .updateTestViewFlags(testAssignment);
                    boolean isViewSolution = testAssignment.isViewSolution();
                    String message = testAssignment.getViewSolution();
                    openSolutionOrShowMessage(isViewSolution, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the attempt from the database off the main thread, then runs a chain of requests on
     * the main thread. The details are sent, the Success field is checked, the attempt is marked
     * synced and an event status is posted. For submitted attempts the results are then fetched
     * and shown.
     */
    private void submitTestDetails(final int onlineAssignmentId, final String deviceId) {
        new AsyncTask<Void, Void, QuestionSet>() {
            @Override
            protected QuestionSet doInBackground(Void... voids) {
                // Picks the stored attempt by assignment id and starting device id.
                return RoboAssesDatabaseController.getInstance(getBaseContext()).getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).getIndividualTestForSync(onlineAssignmentId, deviceId);
            }

            @Override
            protected void onPostExecute(QuestionSet questionSet) {
                super.onPostExecute(questionSet);
                ServiceController serviceController = ServiceController.getInstance(getBaseContext());
                AsyncRequests asyncRequests = serviceController.getService();
                // This observer handles onRequestFailed as the failure path: its title holds the
                // server message, which is shown in an alert before the screen closes.
                // onRequestSucceeded carries the response body in its title.
                asyncRequests.sendDynamicTestDetails(questionSet.getIndividualVo(), questionSet.getQuestionList(), ApiEndpoint.USER_SEND_DYNAMIC_TEST_DETAILS, new RequestObserver() {
                    @Override
                    public void onRequestFailed(RequestItem requestItem) {
                        // The toast needs a non-empty title. The alert below always appears and
                        // falls back to a generic server error text when the title is empty.
                        if(requestItem!=null && requestItem.getTitle()!=null && !requestItem.getTitle().equals("")){
                            AppUtils.showToast(DynamicReportActivity.this, requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                        AppUtils.dismissProgressDialog();
                        AppUtils.showOkDialog(new View(DynamicReportActivity.this), DynamicReportActivity.this, "Alert", TextUtils.isEmpty(requestItem.getTitle()) ? getResources().getString(R.string.server_unknown_error) : requestItem.getTitle(), new AlertCallback() {
                            @Override
                            public void onAlertResult(Object o) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onRequestSucceeded(RequestItem requestItem) {
                        // Success responses for this endpoint come back as DynamicTestResponse,
                        // which also carries the attempt the server echoed back.
                        DynamicTestResponse response = (DynamicTestResponse) requestItem;
                        final TestAttempt attempt = response.getDynamicTestIndividualVo();

                        try {
                            JSONObject jsonObject = new JSONObject(response.getTitle());
                            // A missing, JSON-null or false "Success" counts as failure. Any other
                            // value, such as the server's message text, is treated as success, and
                            // the attempt is saved.
                            if (!jsonObject.isNull("Success") && !"false".equalsIgnoreCase(jsonObject.optString("Success"))) {
                                // The attempt is marked synced before the event status is sent, so
                                // it stays synced even if the later requests fail.
                                RoboAssesDatabaseController.getInstance(getBaseContext()).getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).markAttemptSynced(attempt);
                                AsyncRequests asyncRequests;
                                String userCode;
                                String appCode;
                                String productContentCode;
                                String eventStatusCode;
                                ApiEndpoint eventStatusApiEndPoint;
                                RequestObserver requestObserver;
                                // Submitted attempts report COMPLETED and continue to fetch
                                // results; unsubmitted ones report PARTIAL_COMPLETED and stop
                                // there.
                                if (attempt.isTestSubmitted()) {
                                    asyncRequests = ServiceController.getInstance(getBaseContext()).getService();
                                    userCode = AppUtils.getUserCode(getBaseContext());
                                    // The assignment id, as a string, is used as the event's app
                                    // code.
                                    appCode = String.valueOf(attempt.getOnlineStudentAssignmentID());
                                    // This local variable shadows the field of the same name; the
                                    // field keeps the value from the extras.
                                    productContentCode = getResources().getString(R.string.custom_app_name);
                                    eventStatusCode = "COMPLETED";
                                    eventStatusApiEndPoint = ApiEndpoint.DYNAMIC_TEST_EVENT_STATUS;
                                    requestObserver = new RequestObserver() {
                                        @Override
                                        public void onRequestFailed(RequestItem requestItem) {
                                            AppUtils.dismissProgressDialog();
                                            AppUtils.showOkDialog(new View(DynamicReportActivity.this), DynamicReportActivity.this, "Alert", TextUtils.isEmpty(requestItem.getTitle()) ? getResources().getString(R.string.server_unknown_error) : requestItem.getTitle(), new AlertCallback() {
                                                @Override
                                                public void onAlertResult(Object o) {
                                                    finish();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onRequestSucceeded(RequestItem requestItem) {
                                            // Sets a per-assignment flag. For assignment 42 the
                                            // key is "42_pref_create_new_random_seq".
                                            PreferenceUtils.putBoolean2(String.format("%1$s_pref_create_new_random_seq", String.valueOf(attempt.getOnlineStudentAssignmentID())), true, getBaseContext());
                                            // The local test status becomes "submitted" only after
                                            // the server accepts the COMPLETED event.
                                            RoboAssesDatabaseController.getInstance(getBaseContext()).getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).updateTestStatus("submitted", attempt.getOnlineStudentAssignmentID());
                                            // A stored root URL takes precedence over the built-in
                                            // default.
                                            String apiRoot = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), DynamicReportActivity.this);
                                            // The results path is filled with the assignment id
                                            // and then the paper id, and appended to the root.
                                            String url = apiRoot + String.format(getResources().getString(R.string.service_url_get_dynamic_test_results), String.valueOf(attempt.getOnlineStudentAssignmentID()), attempt.getOnlineStudentAssignmentPaperID());
                                            ServiceController serviceController = ServiceController.getInstance(DynamicReportActivity.this);
                                            AsyncRequests asyncRequests = serviceController.getService();
                                            asyncRequests.sendGetRequest(url, ApiEndpoint.DYNAMIC_TEST_GET_TEST_RESULTS, new RequestObserver() {
                                                @Override
                                                public void onRequestFailed(RequestItem requestItem) {
                                                    AppUtils.dismissProgressDialog();
                                                    AppUtils.showOkDialog(new View(DynamicReportActivity.this), DynamicReportActivity.this, "Alert", TextUtils.isEmpty(requestItem.getTitle()) ? getResources().getString(R.string.server_unknown_error) : requestItem.getTitle(), new AlertCallback() {
                                                        @Override
                                                        public void onAlertResult(Object o) {
                                                            finish();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onRequestSucceeded(RequestItem requestItem) {
                                                    AppUtils.dismissProgressDialog();
                                                    // The report container is made visible here because
                                                    // the server-backed path does not show it in
                                                    // onCreate.
                                                    activityContainer.setVisibility(View.VISIBLE);
                                                    noInternetContainer.setVisibility(View.GONE);
                                                    populateResults(requestItem.getTitle());
                                                }
                                            });
                                        }
                                    };
                                } else {
                                    asyncRequests = ServiceController.getInstance(getBaseContext()).getService();
                                    userCode = AppUtils.getUserCode(getBaseContext());
                                    appCode = String.valueOf(attempt.getOnlineStudentAssignmentID());
                                    productContentCode = getResources().getString(R.string.custom_app_name);
                                    eventStatusCode = "PARTIAL_COMPLETED";
                                    eventStatusApiEndPoint = ApiEndpoint.DYNAMIC_TEST_EVENT_STATUS;
                                    // For partial attempts both outcomes only close the progress
                                    // dialog, and no results are fetched.
                                    requestObserver = new RequestObserver() {
                                        @Override
                                        public void onRequestFailed(RequestItem requestItem) {
                                            AppUtils.dismissProgressDialog();
                                        }

                                        @Override
                                        public void onRequestSucceeded(RequestItem requestItem) {
                                            AppUtils.dismissProgressDialog();
                                        }
                                    };
                                }
                                // Both branches share this single call; only the status code and
                                // observer differ.
                                asyncRequests.sendEventStatus(userCode, appCode, "TEST", productContentCode, eventStatusCode, eventStatusApiEndPoint, requestObserver);
                            } else {
                                AppUtils.dismissProgressDialog();
                                // A missing, null or false Success ends with a generic alert that
                                // closes the screen once acknowledged.
                                AppUtils.showOkDialog(new View(DynamicReportActivity.this), DynamicReportActivity.this, "Alert", "Some error occurred", new AlertCallback() {
                                    @Override
                                    public void onAlertResult(Object o) {
                                        finish();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // An unparsable body only closes the dialog, leaving the screen open
                            // with whatever panels are visible.
                            AppUtils.dismissProgressDialog();
                            e.printStackTrace();
                        }
                    }
                });
            }
        }.execute();
    }

    @Override
    public void onAlertResult(Object o) {

    }

    /**
     * When viewing is allowed, the launch extras plus the fields saved in onCreate are forwarded
     * to the display screen in review mode and this screen closes. Otherwise a long toast shows
     * the server message, or a common fallback text when the message is null or empty.
     */
    private void openSolutionOrShowMessage(boolean isViewSolution, String message) {
        if (isViewSolution) {
            Intent intent = new Intent(this, DynamicTestDisplayActivity.class);
            intent.putExtra("AppliedTemplate", getIntent().getExtras().getBoolean("AppliedTemplate"));
            intent.putExtra("testStartedDeviceID", getIntent().getExtras().getString("testStartedDeviceID"));
            intent.putExtra("testStartedPaperID", getIntent().getExtras().getString("testStartedPaperID"));
            intent.putExtra("onlineAssignmentId", getIntent().getExtras().getInt("onlineAssignmentId"));
            intent.putExtra("isRandom", getIntent().getExtras().getBoolean("isRandom"));
            intent.putExtra("isTest", false);
            intent.putExtra("QuestionCode", questionPaperCode);
            intent.putExtra("TestCode", testCode);
            intent.putExtra("testTypeCode", testTypeCode);
            intent.putExtra("solutionStatus", solutionStatus);
            intent.putExtra("Duration", duration);
            intent.putExtra("ProductContentCode", productContentCode);
            intent.putExtra("isAvSolution", isAvSolution);
            intent.putExtra("isTextSolution", isTextSolution);
            intent.putExtra("testDisplayName", testDisplayName);
            startActivity(intent);
            finish();
        } else {
            if (TextUtils.isEmpty(message)) {
                AppUtils.showToast(DynamicReportActivity.this, getResources().getString(R.string.al_solution_comman_msg), Toast.LENGTH_LONG, Gravity.CENTER);
            } else {
                AppUtils.showToast(DynamicReportActivity.this, message, Toast.LENGTH_LONG, Gravity.CENTER);
            }
        }
    }

    /**
     * Strips a whole-number decimal part and rounds other values to two places. For example,
     * "12.0" becomes "12" and "12.345" becomes "12.35", while a string without a dot is returned
     * unchanged. The callers pass String.valueOf of a float, which includes a dot for ordinary
     * values.
     */
    private String formatMarks(String result) {
        if (result.contains(".")) {
            Float d1 = Float.parseFloat(result);
            if (d1 % 1 == 0) {
                // hide decimal
                result = result.replace(result.substring(result.indexOf("."), result.length()), "");
            } else {
                // two decimal places float
                result = String.format("%.2f", Float.parseFloat(result));
            }
        }
        return result;
    }

    /**
     * Expects a body shaped like {"TestResult":{...}}. A missing or null TestResult leaves every
     * view untouched.
     */
    private void populateResults(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("TestResult")) {
                JSONObject testResults = jsonObject.getJSONObject("TestResult");
                // Marks default to 0 when absent, so a result with neither key draws the chart and
                // the text "0/0".
                Float marksObtained = 0f;
                Float totalMarks = 0f;
                Long timeSpent = 0L;

                if (AppUtils.hasJsonKey(testResults, "Questions")) {
                    questionsValue.setText(testResults.getString("Questions"));
                }
                if (AppUtils.hasJsonKey(testResults, "Attempts")) {
                    attemptValue.setText(testResults.getString("Attempts"));
                }
                if (AppUtils.hasJsonKey(testResults, "Skipped")) {
                    skippedValue.setText(testResults.getString("Skipped"));
                }
                if (AppUtils.hasJsonKey(testResults, "MarksObtained")) {
                    // The marks arrive as strings and are parsed here. Any exception ends the
                    // whole method silently, so fields after a bad value keep their earlier text.
                    marksObtained = Float.parseFloat(testResults.getString("MarksObtained"));
                }
                if (AppUtils.hasJsonKey(testResults, "TotalMarks")) {
                    totalMarks = Float.parseFloat(testResults.getString("TotalMarks"));
                }
                // Remaining marks are derived as total minus obtained. For example, a total of 20
                // with 13 obtained gives a 13 and 7 split.
                setupPieChart(marksObtained, totalMarks - marksObtained, totalMarks);
                if (AppUtils.hasJsonKey(testResults, "RightAnswer")) {
                    rightAnsValue.setText(testResults.getString("RightAnswer"));
                }
                if (AppUtils.hasJsonKey(testResults, "WrongAnswer")) {
                    wrongAnsValue.setText(testResults.getString("WrongAnswer"));
                }
                if (AppUtils.hasJsonKey(testResults, "TimeSpent")) {
                    // The time is shown as the server sends it, unlike populateFromExtras, which
                    // formats seconds.
                    timeSpentValue.setText(testResults.getString("TimeSpent"));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Gives the labels, values, link texts and both report buttons the same font.
     */
    private void applyFonts() {
        AppUtils.setViewTypeface(this, resultMessageView, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, questionsLabel, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, questionsValue, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, attemptLabel, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, attemptValue, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, skippedLabel, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, skippedValue, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, timeSpentLabel, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, timeSpentValue, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, viewReportView, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, testReportView, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, dynInfoView, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, detailView, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, emailView, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, downloadView, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, closeButton, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, viewSolutionButton, getString(R.string.opensans_regular_2));
    }

    /**
     * Each icon view gets a glyph character with its own colour and size. The six stat icons use
     * the normal-test size; the five link icons use the dynamic size and resource colours.
     */
    private void applyIcons() {
        AppUtils.applyTextStyle(this, questionsIcon, "Ƃ", Color.parseColor("#a9c7d8"), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size_normal_test));
        AppUtils.applyTextStyle(this, attemptIcon, "Ɔ", Color.parseColor("#aad297"), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size_normal_test));
        AppUtils.applyTextStyle(this, skippedIcon, "ƅ", Color.parseColor("#afb0b0"), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size_normal_test));
        AppUtils.applyTextStyle(this, timeSpentIcon, "Ɖ", Color.parseColor("#f5cc6e"), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size_normal_test));
        AppUtils.applyTextStyle(this, rightAnsIcon, "ķ", Color.parseColor("#23c872"), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size_normal_test));
        AppUtils.applyTextStyle(this, wrongAnsIcon, "ĸ", Color.parseColor("#ed4a4a"), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size_normal_test));

        AppUtils.applyTextStyle(this, viewReportIcon, "p", getResources().getColor(ColorResources.dyn_view_report), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size));
        AppUtils.applyTextStyle(this, dynInfoIcon, "ũ", getResources().getColor(ColorResources.dyn_question_text), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size));
        AppUtils.applyTextStyle(this, detailIcon, "p", getResources().getColor(ColorResources.dyn_view_report), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size));
        AppUtils.applyTextStyle(this, emailIcon, "Ŕ", getResources().getColor(ColorResources.dyn_view_report), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size));
        AppUtils.applyTextStyle(this, downloadIcon, "D", getResources().getColor(ColorResources.dyn_view_report), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size));

        // Styles the Close button and the View Solution button with different background colour
        // sets.
        AppUtils.setButtonBackground(this, closeButton, 1, ColorResources.transparent_bg, ColorResources.all_selection_color, ColorResources.dyn_view_report, ColorResources.dyn_view_report);
        AppUtils.setButtonBackground(this, viewSolutionButton, 0, ColorResources.test_display_header_color, ColorResources.test_display_header_color, ColorResources.transparent_bg, ColorResources.transparent_bg);

        // The Wi-Fi settings button gets the shared font and a rounded background.
        AppUtils.setViewTypeface(this,settingsButton,getString(R.string.opensans_regular_2));
        AppUtils.setRoundedButtonBackground(this,settingsButton,2,
                ColorResources.no_internet_enable_botton_color_primary,
                ColorResources.no_internet_enable_botton_color_secondary,
                ColorResources.no_internet_enable_botton_color_primary,
                ColorResources.no_internet_enable_botton_color_secondary,5);

    }

    /**
     * Must run after setContentView. The greeting is filled here from the stored first name.
     */
    private void bindViews() {
        usernameView = (TextView) findViewById(ViewIds.dyn_username);
        usernameView.setText(String.format(getResources().getString(R.string.testo_hi_user), AppUtils.getUserFirstName(this)));
        resultMessageView = (TextView) findViewById(ViewIds.dyn_result_message);
        questionsLabel = (TextView) findViewById(ViewIds.txt_rpt_Questions);
        questionsValue = (TextView) findViewById(ViewIds.txt_rpt_QuestionsValue);
        attemptLabel = (TextView) findViewById(ViewIds.txt_rpt_Attempt);
        attemptValue = (TextView) findViewById(ViewIds.txt_rpt_AttemptValue);
        skippedLabel = (TextView) findViewById(ViewIds.txt_rpt_skipped);
        skippedValue = (TextView) findViewById(ViewIds.txt_rpt_skippedValue);
        timeSpentLabel = (TextView) findViewById(ViewIds.txt_rpt_timespend);
        timeSpentValue = (TextView) findViewById(ViewIds.txt_rpt_timespendValue);

        viewReportView = (TextView) findViewById(ViewIds.txt_viewreport);
        testReportView = (TextView) findViewById(ViewIds.txt_testreport);
        dynInfoView = (TextView) findViewById(ViewIds.txt_dyn_info);
        detailView = (TextView) findViewById(ViewIds.txt_detail);
        emailView = (TextView) findViewById(ViewIds.txt_email);
        downloadView = (TextView) findViewById(ViewIds.txt_download);

        questionsIcon = (TextView) findViewById(ViewIds.txt_rpt_Questions_icon);
        attemptIcon = (TextView) findViewById(ViewIds.txt_rpt_Attempt_icon);
        skippedIcon = (TextView) findViewById(ViewIds.txt_rpt_skipped_icon);
        timeSpentIcon = (TextView) findViewById(ViewIds.txt_rpt_timespend_icon);

        viewReportIcon = (TextView) findViewById(ViewIds.txt_viewreport_icon);
        dynInfoIcon = (TextView) findViewById(ViewIds.txt_dyn_info_icon);
        detailIcon = (TextView) findViewById(ViewIds.txt_detail_icon);
        emailIcon = (TextView) findViewById(ViewIds.txt_email_icon);
        downloadIcon = (TextView) findViewById(ViewIds.txt_download_icon);

        closeButton = (Button) findViewById(ViewIds.btnCloseReport);
        viewSolutionButton = (Button) findViewById(ViewIds.btnViewSolution);
        pieChart = (PieChart) findViewById(ViewIds.arc_progress_chart);

        ScrollView scrollView = (ScrollView) findViewById(ViewIds.report_main_container);
        RelativeLayout diff_layout = (RelativeLayout) findViewById(ViewIds.image_divider);
        LinearLayout dynamic_related_content = (LinearLayout) findViewById(ViewIds.dynamic_related_content);
        LinearLayout bottom_container = (LinearLayout) findViewById(ViewIds.bottom_container);
        LinearLayout btn_container = (LinearLayout) findViewById(ViewIds.button_container);

        rightAnsIcon = (TextView) findViewById(ViewIds.txt_rpt_rightans_icon);
        rightAnsValue = (TextView) findViewById(ViewIds.txt_rpt_rightansValue);
        TextView rightAnsLabel = (TextView) findViewById(ViewIds.txt_rpt_rightans);
        wrongAnsIcon = (TextView) findViewById(ViewIds.txt_rpt_wrongAns_icon);
        wrongAnsValue = (TextView) findViewById(ViewIds.txt_rpt_wrongAnsValue);
        TextView wrongAnsLabel = (TextView) findViewById(ViewIds.txt_rpt_wrongAns);

        settingsButton = (Button) findViewById(ViewIds.btn_change_setting);
        activityContainer= (RelativeLayout) findViewById(ViewIds.activity_dyn_report);
        noInternetContainer = (RelativeLayout) findViewById(ViewIds.no_internet_container);
    }

    /**
     * The question row always starts at 400 ms. The other five rows get the five delays in
     * shuffled order, so their entry order differs on each visit.
     */
    private void startAnimations() {
        List<Integer> delays = new ArrayList<>(5);
        delays.add(400);
        delays.add(750);
        delays.add(900);
        delays.add(1000);
        delays.add(1200);
        // For example, a shuffle to [900, 400, 1200, 750, 1000] starts the attempt row at 900 ms
        // and the right-answer row at 400 ms.
        Collections.shuffle(delays);

        // A new Animation is loaded for each row, because each row needs its own start offset.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.overshoot);
        animation.setStartOffset(400);
        findViewById(ViewIds.lnr_rpt_question).startAnimation(animation);

        animation = AnimationUtils.loadAnimation(this, R.anim.overshoot);
        animation.setStartOffset(delays.get(0));
        findViewById(ViewIds.lnr_rpt_Attempt).startAnimation(animation);

        animation = AnimationUtils.loadAnimation(this, R.anim.overshoot);
        animation.setStartOffset(delays.get(1));
        findViewById(ViewIds.lnr_rpt_right_ans).startAnimation(animation);

        animation = AnimationUtils.loadAnimation(this, R.anim.overshoot);
        animation.setStartOffset(delays.get(2));
        findViewById(ViewIds.lnr_rpt_wrongAns).startAnimation(animation);

        animation = AnimationUtils.loadAnimation(this, R.anim.overshoot);
        animation.setStartOffset(delays.get(3));
        findViewById(ViewIds.lnr_rpt_skipped).startAnimation(animation);

        animation = AnimationUtils.loadAnimation(this, R.anim.overshoot);
        animation.setStartOffset(delays.get(4));
        findViewById(ViewIds.lnr_rpt_timespend).startAnimation(animation);

    }

    private void setupOrientationAndStatusBar() {
        // Phones, and devices with portrait mode enabled, follow the sensor within portrait; other
        // devices follow it within landscape.
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // On API 21 and above the translucent status flag is cleared and system-bar drawing is
        // enabled; setStatusBarColor needs both to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(ColorResources.black));
        }
    }

    // Negative bottom margin pushes the chart down so only its upper half is visible.
    private void adjustChartMargin() {
        // For example, a 1920-pixel-high screen gives 1248, and a bottom margin of -1248.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        int maxChartHeight = (int) (screenHeight * 0.65);
        // The cast requires the chart's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pieChart.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, -maxChartHeight);
        pieChart.setLayoutParams(layoutParams);
    }

    /**
     * Normal tests must pass obtained_marks, total_marks and time_spend as numeric strings,
     * because the parse calls below throw on null or non-numeric text.
     */
    private void populateFromExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            questionsValue.setText(bundle.getString("no_of_question"));
            attemptValue.setText(bundle.getString("no_of_attempts"));
            skippedValue.setText(bundle.getString("skipped"));
            setupPieChart(
                    Float.parseFloat(bundle.getString("obtained_marks")),
                    Float.parseFloat(bundle.getString("total_marks")) - Float.parseFloat(bundle.getString("obtained_marks")),
                    Float.parseFloat(bundle.getString("total_marks"))
            );
            rightAnsValue.setText(bundle.getString("right_ans_count"));
            wrongAnsValue.setText(bundle.getString("wrong_ans_count"));
            // time_spend is in seconds. For example, 3725 gives 1 hour, 2 minutes and 5 seconds,
            // shown as "01:02:05".
            long timeSpent = Long.parseLong(bundle.getString("time_spend"));
            long hours = timeSpent / 3600;
            long minutes = (timeSpent % 3600) / 60;
            long seconds = timeSpent % 60;
            timeSpentValue.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
            if (testType.equalsIgnoreCase(TestType.NORMAL.toString())) {
                // When the unlock flag for this user and product is set, the button's enabled
                // state is left as the layout defines it.
                if (!Boolean.valueOf(PreferenceUtils.getBoolean2(
                        String.format("%1$s_%2$s_unlock_content",
                                AppUtils.getUserCode(this),
                                AppUtils.getProductCode(this)),
                        false,
                        this))) {
                    // The button is enabled for type code "02", for solution status "R" or for
                    // either premium subscription, and disabled otherwise. This line needs a
                    // testTypeCode extra to be present.
                    if (testTypeCode.equalsIgnoreCase("02") || (solutionStatus != null && solutionStatus.equalsIgnoreCase("R")) || AppUtils.getSubscriptionType(this).equalsIgnoreCase(UserPlanType.PRIMIUMPLUS.toString())
                            || AppUtils.getSubscriptionType(this).equalsIgnoreCase(UserPlanType.PRIMIUM.toString())) {
                        viewSolutionButton.setEnabled(true);
                    } else {
                        viewSolutionButton.setEnabled(false);
                    }
                }
            }
        }
    }
}
