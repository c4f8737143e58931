/*
 * Lists the tests assigned to a user and answers taps on a tile, its menu and its icons by
 * starting the test, opening its solution or fetching a report. Nearly every action is a chain of
 * asynchronous server requests whose callbacks start the next step. checkServerTime gates test
 * starts by server time. loadReportInfo refreshes a test's view flags before a report or solution
 * opens. ServerRequestTask parses downloaded data off the UI thread and then requests first/last
 * attempt data before the solution screen opens. A shared progress dialog is shown near the start
 * of a chain and dismissed by the branches that end it, and mArrTestList holds the tests whose
 * status is updated after a submission.
 */
package com.quanenia.roboassessment.dynamicTest.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.roboassessment.dynamicTest.DynamicTestListActivity;
import com.quanenia.roboassessment.dynamicTest.adapter.TestListAdapter;
import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;
import com.quanenia.roboassessment.test.DynamicTestOMRActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;

import app.resource.BoolRes;
import app.resource.ColorResources;
import app.resource.Dimen;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.callback.ValueListener;
import app.crash.TestJsonParser;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.RoboAssesDatabaseController;
import app.controller.ServiceController;
import app.exam.model.QuestionDetail;
import app.exam.model.QuestionSet;
import app.exam.model.TestAssignment;
import app.exam.model.TestAttempt;
import app.response.DynamicTestResponse;
import app.response.NotificationResponse;
import app.storage.DynamicTestDataManager;
import app.sync.JsonSyncParser;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lorritra.WebViewActivity;
import lorritra.callback.AlertCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.QuestionType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list adapter is given this fragment as its listener, so tile taps, submit taps, menu taps
 * and icon taps come back through the four overridden callbacks with the tapped TestAssignment as
 * the item.
 */
public class SubjectTestListFragment extends Fragment implements ValueListener {

    /**
     * Test list data
     */
    ArrayList<TestAssignment> mArrTestList;

    /**
     * Assigned in onCreateView; it stays null until then, so onActivityCreated and setTestList
     * depend on the view having been created.
     */
    private RecyclerView mRecyclerViewList;
    /**
     * Created in onActivityCreated; setTestList hands it the test list, so that method must not
     * run before the adapter exists.
     */
    TestListAdapter adapter;

    /**
     * Kept from onCreateView as the inflated layout root.
     */
    View rootView;

    /**
     * Initialize required view
     *
     * @param view
     */
    private void findRecyclerView(View view) {
        // Must run on the freshly inflated layout, before onActivityCreated attaches the layout
        // manager and adapter to this view.
        mRecyclerViewList = (RecyclerView) view.findViewById(ViewIds.dynamic_test_recycler_list);
    }

    /**
     * Loading test report Report data
     *
     * @param currenttest
     * @param reportType
     */
    private void loadReportInfo(final TestAssignment currenttest, final String reportType) {
        // The caller is expected to have shown the progress dialog already; every branch below,
        // including the offline one, dismisses it.
        if (AppUtils.isNetworkConnected(getActivity())) {
            // Asks the server for the current view flags of this assignment, sending the
            // assignment ID as a string.
            ServiceController.getInstance(getActivity()).getService().requestReportInfo(AppUtils.getUserCode(getActivity()), currenttest.getOnlineStudentAssignmentID()+"", ApiEndpoint.DYNAMIC_TEST_REPORT_INFO, new RequestObserver() {
                @Override
                public void onRequestFailed(RequestItem requestItem) {
                    // On failure the server's own message is shown when the response carries a
                    // non-empty title; otherwise the generic error text is used.
                    AppUtils.dismissProgressDialog();
                    if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals("")) {
                        AppUtils.showToast(getActivity(), requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        AppUtils.showToast(getActivity(), getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }

                @Override
                public void onRequestSucceeded(RequestItem requestItem) {
                    // The response title carries the JSON body with the Is... flags and their
                    // matching messages.
                    String reportInfo = requestItem.getTitle();
                    try {
                        JSONObject infoObject = new JSONObject(reportInfo);
                        // Each key is applied only when present, so a flag missing from the
                        // response keeps the value the test already had.
                        if (infoObject.has("IsViewSolution"))
                            currenttest.setIsViewSolution(infoObject.getBoolean("IsViewSolution"));
                        if (infoObject.has("ViewSolution"))
                            currenttest.setViewSolution(infoObject.getString("ViewSolution"));
                        if (infoObject.has("IsViewReport"))
                            currenttest.setIsViewReport(infoObject.getBoolean("IsViewReport"));
                        if (infoObject.has("ViewReport"))
                            currenttest.setViewReport(infoObject.getString("ViewReport"));
                        if (infoObject.has("IsViewDiagnostic"))
                            currenttest.setIsViewDiagnostic(infoObject.getBoolean("IsViewDiagnostic"));
                        if (infoObject.has("ViewDiagnostic"))
                            currenttest.setViewDiagnostic(infoObject.getString("ViewDiagnostic"));
                        if (infoObject.has("IsEmailDiagnostic"))
                            currenttest.setIsViewEmail(infoObject.getBoolean("IsEmailDiagnostic"));
                        if (infoObject.has("EmailDiagnostic"))
                            currenttest.setViewEmail(infoObject.getString("EmailDiagnostic"));
                        if (infoObject.has("IsDownloadDiagnostic"))
                            currenttest.setIsViewDownload(infoObject.getBoolean("IsDownloadDiagnostic"));
                        if (infoObject.has("DownloadDiagnostic"))
                            currenttest.setViewDownload(infoObject.getString("DownloadDiagnostic"));

                        // The refreshed flags are written to the local database before any
                        // decision is made, so later lookups for this assignment see the server's
                        // current values.
                        RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).updateTestViewFlags(currenttest);

                        // Maps the requested action to its flag and its message. An unknown action
                        // type leaves isViewable false and the message empty, so it ends in
                        // openReportUrl's not-available toast with the default report text.
                        boolean isViewable = false;
                        String errorMsg = "";
                        if (reportType.equals("viewsolution")) {
                            isViewable = currenttest.isViewSolution();
                            errorMsg = currenttest.getViewSolution();
                        } else if (reportType.equals("viewdiagnostic")) {
                            isViewable = currenttest.isViewDiagnostic();
                            errorMsg = currenttest.getViewDiagnostic();
                        } else if (reportType.equals("email")) {
                            isViewable = currenttest.isViewEmail();
                            errorMsg = currenttest.getViewEmail();
                        } else if (reportType.equals("download")) {
                            isViewable = currenttest.isViewDownload();
                            errorMsg = currenttest.getViewDownload();
                        } else if (reportType.equals("view")) {
                            isViewable = currenttest.isViewReport();
                            errorMsg = currenttest.getViewReport();
                        }

                        // Solutions are routed by layout. A single-page test with an electronic
                        // OMR sheet goes to the OMR chain when viewable, using the first/last data
                        // directly if its questions were downloaded and fetching OMR question
                        // details otherwise. Every other case goes to showSolution.
                        if (reportType.equals("viewsolution")) {
                            if (currenttest.isShowQuestionInSinglePage())
                                if (currenttest.isShowEOMR()) {
                                    if (isViewable)
                                        if (currenttest.isDownloadQuestions())
                                            loadOmrFirstLastData(currenttest);
                                        else
                                            fetchOmrQuestionDetails(currenttest);
                                    else {
                                        // A hidden OMR solution shows the server's message, or the
                                        // common solution message when that message is empty.
                                        AppUtils.dismissProgressDialog();
                                        AppUtils.showToast(getActivity(), TextUtils.isEmpty(errorMsg) ? getResources().getString(StringResources.al_solution_comman_msg) : errorMsg, Toast.LENGTH_LONG, Gravity.CENTER);
                                    }
                                } else {
                                    showSolution(currenttest, isViewable, errorMsg);
                                }
                            else
                                showSolution(currenttest, isViewable, errorMsg);

                        } else {
                            // The non-solution actions ("view", "viewdiagnostic", "email",
                            // "download") are all served by the report URL request.
                            openReportUrl(currenttest, reportType, isViewable, errorMsg);
                        }
                    } catch (JSONException e) {
                        // A malformed body ends the chain here, so the dialog must be dismissed
                        // and the user told.
                        e.printStackTrace();
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(getActivity(), getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            });
        } else {
            // Offline, no flags can be refreshed, so the chain stops with the no-internet message.
            AppUtils.dismissProgressDialog();
            AppUtils.showToast(getActivity(), getResources().getString(StringResources.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    /**
     * Opening Report url on webview
     *
     * @param currenttest
     * @param reportType
     * @param isViewable
     * @param errorMsg
     */
    private void openReportUrl(final TestAssignment currenttest, final String reportType, boolean isViewable, String errorMsg) {
        // The report URL is requested only when the flag allows it. Otherwise the server-provided
        // message is shown, falling back to the common report message when it is empty.
        if (isViewable) {
            // The report type string is sent to the server unchanged, so it must be one of the
            // values the options popup and icon handler pass.
            ServiceController.getInstance(getActivity()).getService().requestReport(AppUtils.getUserCode(getActivity()), currenttest.getTestID(), currenttest.getOnlineAssignedTestId(), currenttest.getOnlineStudentAssignmentID()+"", reportType, ApiEndpoint.DYNAMIC_TEST_REPORT, new RequestObserver() {
                @Override
                public void onRequestFailed(RequestItem requestItem) {
                    // The dialog is dismissed before the title check, so both branches end with no
                    // dialog showing.
                    AppUtils.dismissProgressDialog();
                    if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals("")) {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(getActivity(), requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(getActivity(), getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }

                @Override
                public void onRequestSucceeded(RequestItem requestItem) {
                    // The dialog is dismissed as soon as a response arrives, so every outcome
                    // below, including a parse error or a body without "Success", leaves no dialog
                    // showing.
                    AppUtils.dismissProgressDialog();
                    String reportInfo = requestItem.getTitle();
                    try {
                        JSONObject object = new JSONObject(reportInfo);
                        // Only a "Success" key is acted on; a body without it ends silently.
                        if (object.has("Success")) {
                            String reportUrl = object.getString("Success");
                            // Downloads are handed to whatever app handles ACTION_VIEW for the
                            // returned URL, not to the in-app web view.
                            if (reportType.equals("download")) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(reportUrl));
                                startActivity(browserIntent);
                            } else if (reportType.equals("email")) {
                                // For email the returned "Success" text is a message for the user,
                                // not a URL, so it is only shown as a toast.
                                AppUtils.showToast(getActivity(), reportUrl, Toast.LENGTH_LONG, Gravity.CENTER);
                            } else {
                                // "view" and "viewdiagnostic" open the URL in the in-app
                                // WebViewActivity with back navigation, a loader and the report
                                // header.
                                Intent webViewActivity = new Intent(getActivity(), WebViewActivity.class);
                                webViewActivity.putExtra("url", reportUrl);
                                webViewActivity.putExtra("isbackEnabled", true);
                                webViewActivity.putExtra("statusbartype", "D");
                                webViewActivity.putExtra("showLoader", true);
                                webViewActivity.putExtra("showHeader", getResources().getString(StringResources.dyn_view_report_header));
                                startActivity(webViewActivity);
                            }
                        }
                    } catch (JSONException e) {
                        // The dialog was already dismissed above, so a parse error only logs.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            AppUtils.dismissProgressDialog();
            // An empty server message falls back to the common report message.
            AppUtils.showToast(getActivity(), TextUtils.isEmpty(errorMsg) ? getResources().getString(StringResources.al_report_comman_msg) : errorMsg, Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }


    /**
     * Fetching current test status Online
     *  @param testData
     * @param isSolution
     */

    private void fetchTestStatus(TestAssignment testData, boolean isSolution) {
        // Shows the progress dialog and hands over to checkServerTime, whose branches dismiss it;
        // offline it only shows a toast, so no dialog is left open.
        if (AppUtils.isNetworkConnected(getActivity())) {
            AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), getActivity());
            checkServerTime(testData, isSolution);
        } else
            AppUtils.showToast(getActivity(), getResources().getString(StringResources.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * Opens a solution. Category "4" tests open the stored attempt or download its questions;
     * other categories show the subjective solution HTML, taken from the local cache or downloaded
     * and then cached.
     */
    private void showSolution(final TestAssignment currenttest, boolean isViewable, String errorMsg) {
        if (isViewable) {
            String paperId = "";
            // The paper ID of the last attempt keys both the saved answers and the display screen.
            if (currenttest.getTestCategoryCode().equals("4")) {
                paperId = RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getPaperIdByAttempt(currenttest.getLastAttemptNumber(), currenttest.getOnlineStudentAssignmentID());
                // An empty paper ID short-circuits to false without a second database query, which
                // forces a download.
                boolean hasSavedInputs = !paperId.isEmpty() && RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).hasAnsweredQuestions(paperId);

                // Answers already saved for this attempt mean no network is needed; the solution
                // screen opens directly.
                if (hasSavedInputs) {
                    AppUtils.dismissProgressDialog();
                    openDisplayActivity(currenttest, paperId);
                } else if (AppUtils.isNetworkConnected(getActivity())) {
                    // Downloads the question details for this assignment; parsing and the
                    // follow-up first/last data request happen in ServerRequestTask.
                    ServiceController.getInstance(getActivity()).getService().requestQuestionDetails(
                            "Downloading Test  1 of 1",
                            currenttest.getTestCode(),
                            String.valueOf(currenttest.getOnlineStudentAssignmentID()),
                            ApiEndpoint.DYNAMIC_TEST_QUESTION_DETAILS,
                            new RequestObserver() {
                                @Override
                                public void onRequestFailed(RequestItem requestItem) {
                                    AppUtils.dismissProgressDialog();
                                    if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals("")) {
                                        // Priority 600 only dismisses the dialog. Priority 601
                                        // requests a new auth token using the stored credentials
                                        // and passes this same observer, so the token response
                                        // arrives in this observer's callbacks.
                                        if (requestItem.getPriority() == 600) {
                                        }
                                        else if (requestItem.getPriority() == 601) {
                                            final String userId = PreferenceUtils.getString2("pref_key_user_name", "", getActivity());
                                            final String password = PreferenceUtils.getString2("pref_key_user_password", "", getActivity());
                                            ServiceController.getInstance(getActivity()).getService().requestAuthToken(userId, password,
                                                    ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION, this);
                                        } else {
                                            AppUtils.showToast(getActivity(), requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                        }
                                    } else {
                                        AppUtils.showToast(getActivity(), getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    }
                                }

                                @Override
                                public void onRequestSucceeded(RequestItem requestItem) {
                                    // Parsing runs off the UI thread; that task's onPostExecute
                                    // marks the questions downloaded and continues to the
                                    // first/last data request and then to openDisplayActivity.
                                    new ServerRequestTask(ApiEndpoint.DYNAMIC_TEST_QUESTION_DETAILS, currenttest, false,false,false).execute(requestItem);
                                }
                            });
                } else {
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast(getActivity(), getResources().getString(StringResources.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            } else {
                // Non-category-4 solutions are cached as HTML per assignment paper ID, and an
                // empty string means nothing is cached yet.
                String htmltemp = DynamicTestDataManager.getInstance(getActivity(), getResources().getString(StringResources.roboasses_db_name)).getSubjSolution(currenttest.getOnlineStudentAssignmentPaperId());
                if (htmltemp.isEmpty()) {
                    // The download here is not preceded by a network check, so offline behaviour
                    // depends on the service's failure callback.
                    ServiceController.getInstance(getActivity()).getService().requestSubjectiveSolution(currenttest.getTestCode(), ApiEndpoint.DYNAMIC_TEST_SUBJECTIVE_SOLUTION, new RequestObserver() {

                        @Override
                        public void onRequestFailed(RequestItem requestItem) {
                            // A failed download only dismisses the dialog; no message is shown.
                            AppUtils.dismissProgressDialog();
                        }

                        @Override
                        public void onRequestSucceeded(RequestItem requestItem) {
                            AppUtils.dismissProgressDialog();
                            String subjectiveTestHtml = requestItem.getTitle();
                            try {
                                JSONObject object = new JSONObject(subjectiveTestHtml);
                                // The HTML is cached before it is shown, so the next request for
                                // this paper takes the cached branch.
                                if (object.has("SubjectiveSolutionHtml")) {
                                    String htmlString = object.getString("SubjectiveSolutionHtml");
                                    DynamicTestDataManager.getInstance(getActivity(), getResources().getString(StringResources.roboasses_db_name)).setSubjSolution(htmlString, currenttest.getOnlineStudentAssignmentPaperId());
                                    showTestHtml(htmlString, currenttest.getTestName());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    AppUtils.dismissProgressDialog();
                    // With cached HTML no request is made; the dialog is dismissed and the page
                    // shown at once.
                    showTestHtml(htmltemp, currenttest.getTestName());
                }
            }
        } else {
            AppUtils.dismissProgressDialog();
            // An empty server message falls back to the common solution message.
            AppUtils.showToast(getActivity(), TextUtils.isEmpty(errorMsg) ? getResources().getString(StringResources.al_solution_comman_msg) : errorMsg, Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    /**
     * Open generated test html to show to user
     *
     * @param htmltemp
     * @param testName
     */
    private void showTestHtml(String htmltemp, String testName) {
        // The device class picks the phone or tablet stylesheet in the generated page.
        boolean isMobileDevice = AppUtils.isMobileDevice(getActivity());
        // HtmlPreviewTask builds the page and writes it to a file in the background, then opens it
        // in WebViewActivity.
        HtmlPreviewTask htmlPreviewTask = new HtmlPreviewTask(htmltemp, testName, isMobileDevice);
        htmlPreviewTask.execute();
    }

    /**
     * To display test Information
     *
     * @param text
     */
    private void showInformationDialog(final String text) {
        // The dialog is shown before its views are looked up and the page loads into its WebView
        // asynchronously, so the empty dialog may appear before the text renders.
        final boolean isMobileDevice = AppUtils.isMobileDevice(getActivity());
        final Dialog infodiaog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
        infodiaog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infodiaog.setContentView(R.layout.dynamic_test_information);
        infodiaog.setCanceledOnTouchOutside(true);
        infodiaog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A transparent window background lets the rounded container drawn below form the visible
        // shape.
        infodiaog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        infodiaog.getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
        infodiaog.show();

        RelativeLayout txtcontainer = (RelativeLayout) infodiaog.findViewById(ViewIds.textexplcontainer);
        final WebView webView = (WebView) infodiaog.findViewById(ViewIds.textexplwebview);
        // The web view must be configured before loading, since the page relies on JavaScript for
        // jQuery and MathJax.
        configureWebView(webView);

        TextView closeBtn = (TextView) infodiaog.findViewById(ViewIds.tvclosetextexpl);
        closeBtn.setBackground(AppUtils.createOvalDrawable(0, Color.BLACK, 2));
        // The close button text is sized 15 on phones and 25 on tablets.
        AppUtils.applyTextStyle(getActivity(), closeBtn, "x", Color.BLACK, Color.WHITE, isMobileDevice ? 15.0f : 25.0f);
        // The text container gets a white fill and a white border with all eight radius values set
        // to 8.
        txtcontainer.setBackground(AppUtils.createRoundedDrawable(Color.parseColor("#ffffff"),
                new float[]{8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f}, 2, Color.parseColor("#ffffff")));
        AppUtils.setButtonBackground(getActivity(), closeBtn, 1, ColorResources.transparent_bg, ColorResources.transparent_bg, ColorResources.white, ColorResources.white);

        // Building the page runs in the background; loading it into the WebView must wait for
        // onPostExecute on the UI thread.
        AsyncTask<Void, Void, String> preview = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {

                String data = buildQuestionHtml(text, isMobileDevice);
                // Below API 19 the page is written to a file and loaded by URL; newer versions
                // load the string directly.
                if (Build.VERSION.SDK_INT < 19) {
                    AppUtils.writeTestFile(getActivity(), data, getResources().getString(StringResources.dyn_test_info_file_name));
                }

                return data;
            }

            @Override
            protected void onPostExecute(String data) {
                if (Build.VERSION.SDK_INT < 19)
                    webView.loadUrl("file:///" + getActivity().getExternalFilesDir(null) + File.separator + "TEST" + File.separator + getResources().getString(StringResources.dyn_test_info_file_name));
                else
                    webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);

            }
        }.execute();

        // The dialog can also be closed by touching outside it, since setCanceledOnTouchOutside is
        // true.
        closeBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            infodiaog.dismiss();
                                        }
                                    }
        );
    }

    /**
     * Building Custome html
     *
     * @param text
     * @param isMobileDevice
     * @return
     */
    private String buildTestHtml(String text, boolean isMobileDevice) {

        // Wraps server-provided test or solution HTML in a full page with the app's stylesheets,
        // optional regional fonts and MathJax; HtmlPreviewTask uses it.
        StringBuilder builder = new StringBuilder();
        builder.append("<!DOCTYPE html>");
        builder.append("<html>");
        builder.append("<head>");
        builder.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");

        // Phones and tablets get different template stylesheets; style.css is added for both.
        if (isMobileDevice)
            builder.append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template.css\" type=\"text/css\" />");
        else
            builder.append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template_tablet.css\" type=\"text/css\" />");

        builder.append("<link rel=\"stylesheet\" href=\"file:///android_asset/style.css\" type=\"text/css\" />");

        // The MathJax delimiter comes from preferences, falling back to a string resource when
        // none is stored.
        String delimeter = PreferenceUtils.getString2("pref_product_delimeter", getResources().getString(StringResources.mathjax_default_dbdelimeter), getActivity());

        // The regional font faces are added only when the content names one of these font
        // families; the check is case-insensitive because the text is lowercased first.
        if (text.toLowerCase().contains("akrutidevnatraj") || text.toLowerCase().contains("akruti_marathi")) {
            builder.append("<style type=\"text/css\">\n@font-face {font-family:\"Renfrew\";\nsrc:url(\"file:///android_asset/fonts/RENFREWN.ttf\");}\n@font-face {font-family:\"Akruti\";\nsrc: url(\"file:///android_asset/fonts/AakritiRegular.ttf\");}\n@font-face {font-family:\"Akruti_Marathi\";\nsrc: url(\"file:///android_asset/fonts/AKRUTI_L.ttf\");}\n@font-face {font-family:\"akrutidevnatraj\";src: url(\"file:///android_asset/fonts/akrutidevnatrajnormal.ttf\");}\n");
            builder.append(buildFontStyles());
            builder.append("\n");
            builder.append("</style>");
        }

        // jQuery must load before the ready handlers appended below, which call $(document).ready.
        builder.append("<script src=\"file:///android_asset/appjs/jquery-2.2.0.min.js\"></script>");

        // Content containing the delimiter also gets the MathJax script and a 3000 ms fade of
        // #div1, leaving time for typesetting; other content fades in with 0 ms.
        if (text.contains(delimeter))
            builder.append(AppUtils.buildMathJaxScript(delimeter)).
                    append("<script>\n" +
                            "$(document).ready(function(){\n" +
                            "        $(\"#div1\").fadeIn(3000);\n" +
                            "});" +
                            "</script>");
        else
            builder.append("<script>\n" +
                    "$(document).ready(function(){\n" +
                    "        $(\"#div1\").fadeIn(0);\n" +
                    "});" +
                    "</script>");
        // The content is placed directly inside body with no wrapper element.
        builder.append("</head>");
        builder.append("<body>")
                .append(text)
                .append("</body></html>");

        // The finished page is a single string, written to a file by HtmlPreviewTask before it is
        // shown.
        return builder.toString();
    }


    /**
     * Get question and answer data to compute score
     *
     * @param currentTest
     * @param mForcefulSubmit
     * @return
     */
    ArrayList<QuestionSet> computeTestResult(TestAssignment currentTest, boolean mForcefulSubmit) {
        //Saving results

        if (mForcefulSubmit) {
            // Only a forceful submit recomputes and saves a result for the active attempt;
            // otherwise the method just returns the sync data already stored for the assignment.
            int correctAns = 0, skipped = 0, wrongAnswer = 0;
            float negative = 0.0f;

            // The device unique ID identifies the active attempt, and its questions and answer
            // summary are looked up by it below.
            String deviceUniqueId = RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getActiveDeviceUniqueId(currentTest.getOnlineStudentAssignmentID());

            ArrayList<QuestionDetail> questions = RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getQuestionsWithAnswers(deviceUniqueId, String.valueOf(currentTest.getTestCode()), currentTest.getOnlineStudentAssignmentID());

            // Per-question scoring runs only for multi-page tests; for single-page tests correct
            // and skipped stay 0, so every question counts as wrong.
            if (!currentTest.isShowQuestionInSinglePage()) {
                for (int index = 0; index < questions.size(); index++) {
                    QuestionDetail currQue = questions.get(index);

                    // Because && binds tighter than ||, this reduces to "skip flag set or no
                    // option selected". A question with an answer but a skip flag set still counts
                    // as skipped, not as answered.
                    if (currQue.isSkip() || TextUtils.isEmpty(currQue.getUserSelectedOption()) && !currQue.isSkip() || !TextUtils.isEmpty(currQue.getUserSelectedOption()) && currQue.isSkip()) {
                        skipped++;
                        // Skip marks are added to the running mark total even though the variable
                        // is named negative; an empty skip mark adds 0.
                        negative += !TextUtils.isEmpty(currQue.getSkipMarks()) ? Float.parseFloat(currQue.getSkipMarks()) : 0;
                    }

                    // Only answered, unskipped questions are scored, and scoreAnswer adds right
                    // marks or the stored wrong marks to the same total.
                    if (!TextUtils.isEmpty(currQue.getUserSelectedOption()) && !currQue.isSkip()) {
                        negative += scoreAnswer(currQue);

                        if (isAnswerCorrect(currQue))
                            correctAns++;
                    }
                }
            }

            // Wrong answers are whatever is neither correct nor skipped: a 20-question paper with
            // 12 correct and 3 skipped gives 5 wrong.
            wrongAnswer = Integer.parseInt(currentTest.getPaperTotalQuestion()) - correctAns - skipped;
            // The timestamp is saved with minute precision.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The result is stored as the next attempt, one past the last recorded attempt number.
            int nextAttNum = currentTest.getLastAttemptNumber() + 1;


            String summary = "";
            // Without a device unique ID no summary is looked up and an empty summary is saved.
            if (!TextUtils.isEmpty(deviceUniqueId)) {
                String summarystr = RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getAnswerSummary(deviceUniqueId);
                // Only the part before the first underscore is kept, so a stored summary "abc_def"
                // is saved as "abc".
                if (!TextUtils.isEmpty(summarystr))
                    summary = summarystr.split("_")[0];
            }
            // The result row records correct, skipped, the mark total and wrong counts against the
            // next attempt number, with "0" and false as fixed arguments.
            RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).saveTestResult(correctAns, skipped, negative, wrongAnswer, currentTest.getTestCode(), currentTest.getOnlineStudentAssignmentID(), deviceUniqueId, "0", nextAttNum, summary, df.format(new Date()), false);
            // The assignment is marked finished locally once its result is saved.
            RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).updateTestStatus("finished", currentTest.getOnlineStudentAssignmentID());
        }

        // Both paths end with the assignment's rows waiting to be synced.
        return RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getTestSyncDataList(currentTest.getOnlineStudentAssignmentID());
    }

    /**
     * Downloads the OMR question details of the given test.
     *
     * @param currentTest
     */
    private void fetchOmrQuestionDetails(final TestAssignment currentTest) {
        // Offline, the method goes straight to showSolution as viewable, which uses saved answers
        // when they exist.
        if( AppUtils.isNetworkConnected( getActivity( ) ) ) {
            // The dialog stays up through the download and parsing; ServerRequestTask's chain or a
            // failure branch dismisses it.
            AppUtils.showProgressDialog( getResources().getString(StringResources.al_please_wait), getActivity() );
            ServiceController.getInstance( getActivity( ) ).getService().requestQuestionDetails(
                    "Downloading Test  1 of 1",
                    currentTest.getTestCode(),
                    String.valueOf(currentTest.getOnlineStudentAssignmentID()),
                    ApiEndpoint.DYNAMIC_TEST_QUESTION_DETAILS_OMR,
                    new RequestObserver( ) {
                        @Override
                        public void onRequestFailed( RequestItem requestItem ) {
                            if( requestItem!=null && requestItem.getTitle( )!=null && !requestItem.getTitle( ).equals( "" ) ) {
                                // Priority 600 only dismisses the dialog. Priority 601
                                // re-authenticates with the stored credentials and reuses this
                                // observer, so the dialog stays up while that request runs.
                                if(requestItem.getPriority() == 600) {
                                    AppUtils.dismissProgressDialog();
                                }
                                else if(requestItem.getPriority() == 601) {
                                    final String userName = PreferenceUtils.getString2( "pref_key_user_name", "", getActivity() );
                                    final String password = PreferenceUtils.getString2( "pref_key_user_password", "", getActivity() );
                                    ServiceController.getInstance( getActivity() ).getService( ).requestAuthToken( userName, password,
                                            ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION, this );
                                }
                                else {
                                    AppUtils.dismissProgressDialog();
                                    AppUtils.showToast( getActivity(), requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER );
                                }
                            }
                            else {
                                AppUtils.dismissProgressDialog();
                                AppUtils.showToast( getActivity(), getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER );
                            }
                        }

                        @Override
                        public void onRequestSucceeded( RequestItem requestItem ) {
                            // The OMR endpoint makes ServerRequestTask mark the questions
                            // downloaded, then request the OMR first/last data, and finally call
                            // showSolution.
                            new ServerRequestTask(ApiEndpoint.DYNAMIC_TEST_QUESTION_DETAILS_OMR, currentTest, false,false,false).execute( requestItem );
                        }
                    });
        } else {
            // Offline fallback: the solution is treated as viewable and looked up locally.
            showSolution( currentTest, true, "" );
        }
    }


    /**
     * Runs one server response through its request type: parsing or saving happens in
     * doInBackground, and onPostExecute starts the next request of the chain on the UI thread. A
     * new instance is created for each response, since an AsyncTask runs once.
     */
    public class ServerRequestTask extends AsyncTask<RequestItem, Void, Object> {

        /**
         * Selects both the background handling and the follow-up step.
         */
        ApiEndpoint requestType;
        /**
         * Used only by the submission endpoints: the list update, tile reload and final message
         * happen only for the last item of a batch.
         */
        boolean isLastItem;
        TestAssignment test;
        /**
         * For submissions, true opens the test welcome screen after the list update instead of
         * showing the success toast.
         */
        boolean openDisplayAfter;
        /**
         * For submissions, true also increments the matching tests' attempt numbers in the list.
         */
        boolean forcefullySubmit;


        public ServerRequestTask(ApiEndpoint requestType, TestAssignment test, boolean isLastItem,boolean openDisplayAfter, boolean forcefullySubmit) {
            this.requestType = requestType;
            this.test = test;
            this.isLastItem = isLastItem;
            this.openDisplayAfter =openDisplayAfter;
            this.forcefullySubmit =forcefullySubmit;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(RequestItem... params) {

            // Both question-detail endpoints share one parser; the endpoint passed tells the
            // parser which kind of paper it is handling.
            switch (requestType) {

                case DYNAMIC_TEST_QUESTION_DETAILS_OMR:
                case DYNAMIC_TEST_QUESTION_DETAILS:
                    // Responses for these endpoints must be NotificationResponse instances; its
                    // first message is passed as-is and its second is parsed as an integer, with
                    // an empty value read as 0.
                    NotificationResponse  questionJsondata = (NotificationResponse) params[0];
                    JsonSyncParser jsonSyncData = new JsonSyncParser();
                    jsonSyncData.parseQuestionPaper(params[0].getTitle(), questionJsondata.getResponseMessageTypeOne(), Integer.parseInt(TextUtils.isEmpty(questionJsondata.getResponseMessageTypeTwo()) ? "0" : questionJsondata.getResponseMessageTypeTwo( )), requestType, test.isRandom(), getActivity());
                    break;

                case DYNAMIC_GET_EXISTING_FIRST_LAST_DATA_OMR:
                case DYNAMIC_GET_EXISTING_FIRST_LAST_DATA:
                    // The submission is saved under the device code stored in preferences, or an
                    // empty code when none is stored.
                    String strUUID = PreferenceUtils.getString2("pref_key_device_code", "", getActivity());
                    TestJsonParser parser = new TestJsonParser();
                    // The returned value reaches onPostExecute, but only the request type is
                    // checked there.
                    return parser.saveTestSubmission(getActivity(), params[0].getTitle(), strUUID, false);

                case USER_SEND_DYNAMIC_TEST_DETAILS:
                case USER_SEND_OMR_DYNAMIC_TEST_DETAILS:
                    // Submission responses carry the attempt that was sent, so it can be marked
                    // synced once the server accepts it.
                    DynamicTestResponse response = (DynamicTestResponse) params[0];
                    TestAttempt attempt = response.getDynamicTestIndividualVo();

                    JSONObject json = null;
                    try {
                        json = new JSONObject(response.getTitle());
                        // Accepted when "Success" is present, not null and not the text "false" in
                        // any case: {"Success":"true"} passes, while {"Success":false} fails
                        // because optString yields "false".
                        if(!json.isNull("Success") && !"false".equalsIgnoreCase(json.optString("Success")))
                        {
                            // Marking the attempt synced comes first; the assignment status
                            // changes to submitted only when the attempt was a final submission.
                            RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).markAttemptSynced(attempt);

                            if (attempt.isTestSubmitted())
                                RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).updateTestStatus("submitted", attempt.getOnlineStudentAssignmentID());
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON leaves the attempt unsynced.
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }

            // Every branch but the first/last data save returns null here.
            return null;
        }

        @Override
        protected void onPostExecute(Object serviceObject) {

            // OMR question details are saved; the assignment is marked downloaded and a done flag
            // is set, and then the OMR first/last data is requested.
            if (requestType== ApiEndpoint.DYNAMIC_TEST_QUESTION_DETAILS_OMR) {

                RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).markQuestionsDownloaded(test.getOnlineStudentAssignmentID());

                PreferenceUtils.putBoolean2("pref_key_test_done",true, getActivity());

                // The assignment ID is sent as a string together with fixed options, and the
                // response is handled by a new task for the OMR first/last data endpoint.
                ServiceController.getInstance(getActivity()).getService().requestFirstLastData(AppUtils.getUserCode(getActivity()),
                        String.valueOf(test.getOnlineStudentAssignmentID()), true, true, 1,
                        ApiEndpoint.DYNAMIC_GET_EXISTING_FIRST_LAST_DATA_OMR, new RequestObserver() {
                            @Override
                            public void onRequestFailed(RequestItem requestItem) {
                                // Failure dismisses the dialog first; 600 adds nothing, 601
                                // requests a token with this observer, and any other case shows
                                // the server title or the generic error.
                                AppUtils.dismissProgressDialog();
                                if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals("")) {
                                    if (requestItem.getPriority() == 600) {
                                    } else if (requestItem.getPriority() == 601) {
                                        final String userName = PreferenceUtils.getString2("pref_key_user_name", "", getActivity());
                                        final String password = PreferenceUtils.getString2("pref_key_user_password", "", getActivity());
                                        ServiceController.getInstance(getActivity()).getService().requestAuthToken(userName, password,
                                                ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION, this);

                                    } else {
                                        AppUtils.showToast(getActivity(), requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    }
                                } else {


                                    AppUtils.showToast(getActivity(), getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);

                                }
                            }

                            @Override
                            public void onRequestSucceeded(RequestItem requestItem) {
                                // The last step of the OMR chain: that task dismisses the dialog
                                // and calls showSolution.
                                new ServerRequestTask(ApiEndpoint.DYNAMIC_GET_EXISTING_FIRST_LAST_DATA_OMR, test, false, false, false).execute(requestItem);
                            }
                        });

            }
            else if (requestType== ApiEndpoint.DYNAMIC_GET_EXISTING_FIRST_LAST_DATA_OMR) {
                // After the OMR first/last data is saved, showSolution is called as viewable, so
                // it can find the stored attempt's answers.
                AppUtils.dismissProgressDialog();
                showSolution(test, true, "");
            }
            else if (requestType== ApiEndpoint.DYNAMIC_TEST_QUESTION_DETAILS) {

                // Same handling as the OMR case but for the regular endpoint, which ends in the
                // display screen instead of showSolution.
                RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).markQuestionsDownloaded(test.getOnlineStudentAssignmentID());
                PreferenceUtils.putBoolean2("pref_key_test_done",true, getActivity());
                ServiceController.getInstance(getActivity()).getService().requestFirstLastData(AppUtils.getUserCode(getActivity()),
                        String.valueOf(test.getOnlineStudentAssignmentID()), true, true, 1,
                        ApiEndpoint.DYNAMIC_GET_EXISTING_FIRST_LAST_DATA, new RequestObserver() {
                            @Override
                            public void onRequestFailed(RequestItem requestItem) {
                                AppUtils.dismissProgressDialog();
                                if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals("")) {
                                    if (requestItem.getPriority() == 600) {
                                    } else if (requestItem.getPriority() == 601) {
                                        final String userName = PreferenceUtils.getString2("pref_key_user_name", "", getActivity());
                                        final String password = PreferenceUtils.getString2("pref_key_user_password", "", getActivity());
                                        ServiceController.getInstance(getActivity()).getService().requestAuthToken(userName, password,
                                                ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION, this);

                                    } else {
                                        AppUtils.showToast(getActivity(), requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    }
                                } else {


                                    AppUtils.showToast(getActivity(), getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);

                                }
                            }

                            @Override
                            public void onRequestSucceeded(RequestItem requestItem) {
                                // Its onPostExecute looks up the last attempt's paper and opens
                                // the display screen.
                                new ServerRequestTask(ApiEndpoint.DYNAMIC_GET_EXISTING_FIRST_LAST_DATA, test, false, false, false).execute(requestItem);
                            }
                        });

            }
            else if (requestType == ApiEndpoint.DYNAMIC_GET_EXISTING_FIRST_LAST_DATA) {
                // The chain ends here: an attempt paper stored for the last attempt opens the
                // display screen; otherwise the common solution message is shown.
                AppUtils.dismissProgressDialog();
                String paperId = RoboAssesDatabaseController.getInstance( getActivity() ).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getPaperIdByAttempt( test.getLastAttemptNumber(), test.getOnlineStudentAssignmentID( ) );
                if( TextUtils.isEmpty(paperId) ) {
                    AppUtils.showToast(getActivity(), getResources().getString(StringResources.al_solution_comman_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                }
                else {
                    openDisplayActivity(test, paperId);
                }
            }
            else if (requestType == ApiEndpoint.USER_SEND_OMR_DYNAMIC_TEST_DETAILS || requestType == ApiEndpoint.USER_SEND_DYNAMIC_TEST_DETAILS) {

                // Only the last item of a batch updates the list, so earlier items of the same
                // batch change nothing on screen.
                if(isLastItem)
                {
                    // Every list entry with the same assignment ID is marked submitted, and on a
                    // forced submit its attempt number is raised by one.
                    for(TestAssignment type : mArrTestList) {
                        if(type.getOnlineStudentAssignmentID()== test.getOnlineStudentAssignmentID())
                        {
                            type.setTestStatus("submitted");

                            if(forcefullySubmit)
                                type.setLastAttemptNumber(type.getLastAttemptNumber() + 1);
                        }
                    }
                    ((DynamicTestListActivity)getActivity( )).reloadTiles();
                    AppUtils.dismissProgressDialog();

                    // After a submission that came from a tile tap, the welcome screen opens for a
                    // new attempt; otherwise the user only sees a confirmation toast.
                    if( openDisplayAfter )
                    {
                        openTestWelcome( test );
                    }else
                    {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(StringResources.alert_successfully_submit_data), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            }
        }
    }

    @Override
    public void onItemSelected (Object item ) {
        // A tile tap goes through the availability check rather than straight to the test.
        checkTestAvailability((TestAssignment) item);
    }

    @Override
    public void onSubmitNowClick (Object item ) {
        // Submit Now only submits pending attempts, with false so that no welcome screen follows.
        handleTestTap((TestAssignment) item, false);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        // The adapter calls back into this fragment; onCreateView has already located the
        // RecyclerView by this point.
        adapter = new TestListAdapter(getActivity(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewList.setLayoutManager(layoutManager);
        mRecyclerViewList.setAdapter(adapter);

    }

    /**
     * Create common font-face style string to add in html
     *
     * @return
     */
    private String buildFontStyles() {
        // Shared by both HTML builders so that both pages define the symbol and rupee font faces.
        StringBuilder builder = new StringBuilder();
        builder.append("@font-face {font-family:\"symbol\";");
        builder.append("src: url(\"file:///android_asset/fonts/symbol.ttf\");}");
        builder.append("\n");
        builder.append("@font-face {font-family:\"Rupee Foradian\";");
        builder.append("src: url(\"file:///android_asset/fonts/Rupee_Foradian_0.ttf\");}");
        return builder.toString();
    }

    /**
     * Open Test Welcome Screen after conditions pass
     *
     * @param test
     */
    void openTestWelcome(TestAssignment test) {
        // Starts a new attempt with the test's paper details, attempt history and display options
        // passed as extras.
        Intent intent = new Intent( getActivity(), TestWelcomeScreen.class);
        intent.putExtra("QuestionCode", "");
        intent.putExtra("Duration", test.getPaperTotalDuration());
        intent.putExtra("isTest", true);
        intent.putExtra("TestCode", test.getTestCode());
        intent.putExtra("ProductContentCode", "");
        intent.putExtra("NoofQuestion", test.getPaperTotalQuestion());
        intent.putExtra("TotalMarks", test.getPaperTotalMarks());
        intent.putExtra("testTypeCode", "");
        intent.putExtra("isAvSolution", "");
        intent.putExtra("isTextSolution", "");
        intent.putExtra("testDisplayName", test.getTestName());
        intent.putExtra("solutionStatus", "");
        intent.putExtra("TestCategory", test.getCategoryName());
        intent.putExtra("attempts", test.getLastAttemptNumber());
        intent.putExtra("firstAttempt", test.getFirstAttempt());
        intent.putExtra("lastAttempt", test.getLastAttempt());
        intent.putExtra("bestAttempt", test.getBestAttempt());
        // The int template flag becomes a boolean: 0 gives false, any other value gives true.
        intent.putExtra("AppliedTemplate", test.getAppliedTemplate() == 0 ? false : true);
        intent.putExtra("onlineStudentAssignmentID", test.getOnlineStudentAssignmentID());
        intent.putExtra("maxAttemptNum", test.getNoofAttempts());
        intent.putExtra("testPaperID", test.getTestPaperID());
        intent.putExtra("testID", test.getTestID());
        intent.putExtra("startDateTime", test.getTestAssignStartDate());
        intent.putExtra("endDateTime", test.getTestAssignSEndDate());
        intent.putExtra("IsShowEOMR", test.isShowEOMR());
        intent.putExtra("IsShowQuestionInSinglePage", test.isShowQuestionInSinglePage());
        intent.putExtra("IsDownloadQuestions", test.isDownloadQuestions());
        intent.putExtra("isRandom", test.isRandom());
        startActivity(intent);
    }

    /**
     * Loading subjective paper
     *  @param test
     */
    private void loadSubjectivePaper(final TestAssignment test) {
        // A subjective paper is cached as HTML per assignment paper ID; an empty string means it
        // must be downloaded.
        String htmltemp = DynamicTestDataManager.getInstance(getActivity(), getResources().getString(StringResources.roboasses_db_name)).getSubjPaper(test.getOnlineStudentAssignmentPaperId());

        if (htmltemp.isEmpty()) {
            // Offline with nothing cached, the dialog is dismissed and the no-internet message
            // shown.
            if (AppUtils.isNetworkConnected(getActivity()))
                ServiceController.getInstance(getActivity()).getService().requestSubjectivePaper(test.getTestCode(), ApiEndpoint.DYNAMIC_TEST_SUBJECTIVE_PAPER, new RequestObserver() {
                    @Override
                    public void onRequestFailed(RequestItem requestItem) {
                        // A failed download only dismisses the dialog, without a message.
                        AppUtils.dismissProgressDialog();
                    }

                    @Override
                    public void onRequestSucceeded(RequestItem requestItem) {
                        AppUtils.dismissProgressDialog();
                        String subjectiveTestHtml = requestItem.getTitle();

                        try {
                            JSONObject object = new JSONObject(subjectiveTestHtml);
                            // The HTML is cached before it is shown, so reopening the paper works
                            // offline.
                            if (object.has("SubjectiveTestHtml")) {
                                String htmlString = object.getString("SubjectiveTestHtml");
                                DynamicTestDataManager.getInstance(getActivity(), getResources().getString(StringResources.roboasses_db_name)).setSubjPaper(htmlString, test.getOnlineStudentAssignmentPaperId());
                                showTestHtml(htmlString, test.getTestName());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            else {
                AppUtils.dismissProgressDialog();
                AppUtils.showToast(getActivity(), getResources().getString(StringResources.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
            }

        } else {
            // Cached HTML is shown at once, with no request.
            showTestHtml(htmltemp, test.getTestName());
            AppUtils.dismissProgressDialog();
        }
    }

    /**
     * Builds the options popup shown for a test.
     */
    public PopupWindow createOptionsPopup( final TestAssignment test )  {
        // Builds a fresh popup on every menu tap, so its visibility and listeners always reflect
        // the tapped test.
        final PopupWindow optionsPopup = new PopupWindow( getActivity( ) );
        View partialView = ( (LayoutInflater) getContext( ).getSystemService( Context.LAYOUT_INFLATER_SERVICE ) ).inflate(R.layout.dynamic_test_options_popup, null);
        // Measuring with zero specs (unspecified) sizes the inflated view before it is placed in
        // the popup.
        partialView.measure( 0, 0 );

        LinearLayout view = (LinearLayout) partialView.findViewById( ViewIds.lnrPopupWindow );

        TextView info_icon = (TextView) partialView.findViewById( ViewIds.info_icon );
        TextView info_text = (TextView) partialView.findViewById( ViewIds.info_text );

        TextView viewsolution_icon = (TextView) partialView.findViewById( ViewIds.vs_icon );
        TextView viewsolution_text = (TextView) partialView.findViewById( ViewIds.vs_text );

        TextView view_report_icon = (TextView) partialView.findViewById( ViewIds.r_icon );
        TextView view_report_text = (TextView) partialView.findViewById( ViewIds.r_text );

        TextView view_detail_report_icon = (TextView) partialView.findViewById( ViewIds.vdr_icon );
        TextView view_detail_report_text = (TextView) partialView.findViewById( ViewIds.vdr_text );

        TextView email_icon = (TextView) partialView.findViewById( ViewIds.er_icon );
        TextView email_text = (TextView) partialView.findViewById( ViewIds.er_text );

        TextView download_icon = (TextView) partialView.findViewById( ViewIds.dr_icon );
        TextView download_text = (TextView) partialView.findViewById( ViewIds.dr_text );

        // Every option label gets the same font, named by a string resource.
        AppUtils.setViewTypeface(getActivity(), info_text, getResources( ).getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), viewsolution_text, getResources( ).getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), view_report_text, getResources( ).getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), view_detail_report_text, getResources( ).getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), email_text, getResources( ).getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), download_text, getResources( ).getString(StringResources.opensans_regular_2));

        // These glyph strings are the same ones onIconClick compares against, so changing one here
        // requires the same change there.
        AppUtils.applyTextStyle(getActivity(), info_icon, "\u0169", getResources( ).getColor( ColorResources.blue), 0, -1);
        AppUtils.applyTextStyle(getActivity(), viewsolution_icon, "\u0160", getResources( ).getColor( ColorResources.blue), 0, -1);
        AppUtils.applyTextStyle(getActivity(), view_report_icon, "\u0155", getResources( ).getColor( ColorResources.blue), 0, -1);
        AppUtils.applyTextStyle(getActivity(), view_detail_report_icon, "\u0158", getResources( ).getColor( ColorResources.blue), 0, -1);
        AppUtils.applyTextStyle(getActivity(), email_icon, "\u0154", getResources( ).getColor( ColorResources.blue), 0, -1);
        AppUtils.applyTextStyle(getActivity(), download_icon, "D", getResources( ).getColor( ColorResources.blue), 0, -1);


        LinearLayout info = (LinearLayout) partialView.findViewById( ViewIds.info_container );
        LinearLayout viewsolution = (LinearLayout) partialView.findViewById( ViewIds.viewsolution_container );
        LinearLayout view_report = (LinearLayout) partialView.findViewById( ViewIds.report_container );
        LinearLayout view_detail_report = (LinearLayout) partialView.findViewById( ViewIds.view_detail_report_container );
        LinearLayout email_report = (LinearLayout) partialView.findViewById( ViewIds.email_container );
        LinearLayout download_report = (LinearLayout) partialView.findViewById( ViewIds.download_container );

        // Each option row gets the same white background with the shared selection colour.
        AppUtils.setButtonBackground( getActivity(), info, 0, ColorResources.white, ColorResources.all_selection_color, ColorResources.white, ColorResources.white);
        AppUtils.setButtonBackground( getActivity(), viewsolution, 0, ColorResources.white, ColorResources.all_selection_color, ColorResources.white, ColorResources.white);
        AppUtils.setButtonBackground( getActivity(), view_report, 0, ColorResources.white, ColorResources.all_selection_color, ColorResources.white, ColorResources.white);
        AppUtils.setButtonBackground( getActivity(), view_detail_report, 0, ColorResources.white, ColorResources.all_selection_color, ColorResources.white, ColorResources.white);
        AppUtils.setButtonBackground( getActivity(), email_report, 0, ColorResources.white, ColorResources.all_selection_color, ColorResources.white, ColorResources.white);
        AppUtils.setButtonBackground( getActivity(), download_report, 0, ColorResources.white, ColorResources.all_selection_color, ColorResources.white, ColorResources.white);

        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showInformationDialog(test.getInstructions());
            }
        });

        // Category "4" shows every report option and category "3" only the solution option; any
        // other category keeps the visibility set in the layout.
        if(test.getTestCategoryCode( ).equalsIgnoreCase( "4" ) ) {
            viewsolution.setVisibility(View.VISIBLE);
            view_report.setVisibility(View.VISIBLE);
            view_detail_report.setVisibility(View.VISIBLE);
            email_report.setVisibility(View.VISIBLE);
            download_report.setVisibility(View.VISIBLE);
        }
        else if(test.getTestCategoryCode( ).equalsIgnoreCase( "3" ) ) {
            viewsolution.setVisibility(View.VISIBLE);
            view_report.setVisibility(View.GONE);
            view_detail_report.setVisibility(View.GONE);
            email_report.setVisibility(View.GONE);
            download_report.setVisibility(View.GONE);
        }

        // The info row is shown only when the test has instructions.
        if(TextUtils.isEmpty(test.getInstructions()))
            info.setVisibility(View.GONE);
        else
            info.setVisibility(View.VISIBLE);

        // Each option starts its action and then dismisses the popup; the action itself may show a
        // progress dialog.
        viewsolution.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleSolutionAction(test, "viewsolution");
                optionsPopup.dismiss();
            }
        });

        view_report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleSolutionAction(test, "view");
                optionsPopup.dismiss();
            }
        });

        view_detail_report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleSolutionAction(test, "viewdiagnostic");
                optionsPopup.dismiss();
            }
        });

        email_report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleSolutionAction(test, "email");
                optionsPopup.dismiss();
            }
        });

        download_report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleSolutionAction(test, "download");
                optionsPopup.dismiss();
            }
        });

        // A focusable popup receives key input, so Back closes it; it sizes itself to its content.
        optionsPopup.setFocusable( true );
        optionsPopup.setWidth( ViewGroup.LayoutParams.WRAP_CONTENT );
        optionsPopup.setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
        optionsPopup.setContentView( partialView );


        return optionsPopup;
    }

    /**
     * Loads the first and last attempt data of an OMR test.
     */
    private void loadOmrFirstLastData( final TestAssignment currentTest ){
        // Online, the first/last attempt data is requested, and its task then calls showSolution;
        // offline the method goes to showSolution directly.
        if( AppUtils.isNetworkConnected( getActivity( ) ) ) {
            ServiceController.getInstance( getActivity( ) ).getService( ).requestFirstLastData( AppUtils.getUserCode(getActivity( ) ),
                    String.valueOf(currentTest.getOnlineStudentAssignmentID( ) ), true, true, 1,
                    ApiEndpoint.DYNAMIC_GET_EXISTING_FIRST_LAST_DATA_OMR, new RequestObserver( ) {
                        @Override
                        public void onRequestFailed( RequestItem requestItem ) {
                            // Failure dismisses the dialog before anything else; 600 adds nothing
                            // and 601 re-authenticates with this same observer.
                            AppUtils.dismissProgressDialog();
                            if( requestItem!=null && requestItem.getTitle( )!=null && !requestItem.getTitle( ).equals( "" ) ) {
                                if(requestItem.getPriority() == 600) {
                                }
                                else if(requestItem.getPriority() == 601) {
                                    final String userName = PreferenceUtils.getString2( "pref_key_user_name", "", getActivity() );
                                    final String password = PreferenceUtils.getString2( "pref_key_user_password", "", getActivity() );
                                    ServiceController.getInstance( getActivity() ).getService( ).requestAuthToken( userName, password,
                                            ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION, this );

                                }else {
                                    AppUtils.showToast( getActivity(), requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER );
                                }
                            } else {
                                AppUtils.showToast( getActivity(), getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER );

                            }
                        }
                        @Override
                        public void onRequestSucceeded( RequestItem requestItem ) {
                            // The OMR endpoint makes the task save the submission data, dismiss
                            // the dialog and open the solution.
                            new ServerRequestTask(ApiEndpoint.DYNAMIC_GET_EXISTING_FIRST_LAST_DATA_OMR, currentTest, false,false,false).execute(requestItem);
                        }
                    });
        } else {
            // Offline, the solution is looked up locally as viewable.
            showSolution( currentTest, true, "" );
        }
    }

    /**
     * Opens the solution view of the given attempt.
     */
    private void openDisplayActivity(TestAssignment currentTest, String paperId) {
        // Dismissed here as well, so callers that reach the display screen with the dialog still
        // showing need not close it themselves.
        AppUtils.dismissProgressDialog();
        Intent dynamicDisplyActivity = new Intent(getActivity(), DynamicTestDisplayActivity.class);
        dynamicDisplyActivity.putExtra("QuestionCode", "");
        // The duration is passed multiplied by 60 (90 becomes 5400), while openTestWelcome passes
        // it unscaled.
        dynamicDisplyActivity.putExtra("Duration", currentTest.getPaperTotalDuration() * 60);
        dynamicDisplyActivity.putExtra("isTest", false);
        dynamicDisplyActivity.putExtra("TestCode", currentTest.getTestCode());
        dynamicDisplyActivity.putExtra("ProductContentCode", "");
        dynamicDisplyActivity.putExtra("NoofQuestion", currentTest.getPaperTotalQuestion());
        dynamicDisplyActivity.putExtra("TotalMarks", currentTest.getPaperTotalMarks());
        dynamicDisplyActivity.putExtra("testTypeCode", "");
        dynamicDisplyActivity.putExtra("isAvSolution", false);
        dynamicDisplyActivity.putExtra("isTextSolution", true);
        dynamicDisplyActivity.putExtra("testDisplayName", currentTest.getTestName());
        // Opens the display screen in solution mode: not a test, text solution on, status "R".
        dynamicDisplyActivity.putExtra("solutionStatus", "R");
        dynamicDisplyActivity.putExtra("AppliedTemplate", true);
        // The same paper ID is sent as both the started device ID and the started paper ID.
        dynamicDisplyActivity.putExtra("testStartedDeviceID", paperId);
        dynamicDisplyActivity.putExtra("testStartedPaperID", paperId);
        dynamicDisplyActivity.putExtra("onlineAssignmentId", currentTest.getOnlineStudentAssignmentID());
        dynamicDisplyActivity.putExtra("isRandom", currentTest.isRandom());
        startActivity(dynamicDisplyActivity);
    }

    /**
     * Checks the server time against the test window before starting the test or showing its solution.
     */
    private void checkServerTime(final TestAssignment currentTest, final boolean isSolution) {
        // Expects the progress dialog to be showing; every end branch dismisses it, except the
        // single-page path, which goes on to the OMR activity.
        ServiceController.getInstance(getActivity()).getService().requestConfiguration("", "", ApiEndpoint.CONFIGURATION, new RequestObserver() {
            @Override
            public void onRequestFailed(RequestItem requestItem) {
                AppUtils.dismissProgressDialog();
                // Any failure with a non-empty title is reported with the no-internet message, not
                // the server's text.
                if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals(""))
                    AppUtils.showToast(getActivity(), getResources().getString(StringResources.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                else
                    AppUtils.showToast(getActivity(), getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
            }

            @Override
            public void onRequestSucceeded(RequestItem requestItem) {
                try {
                    // A body with no "config" object throws and ends in the JSONException branch
                    // below.
                    JSONObject jsonObject = new JSONObject(requestItem.getTitle()).getJSONObject("config");

                    if (AppUtils.hasJsonKey(jsonObject, "today")) {
                        try {
                            // The server time and the test window use different formats: the
                            // server sends a space between date and time, and the test dates use a
                            // literal T.
                            Date today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jsonObject.getString("today"));
                            Date testStartDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(currentTest.getTestAssignStartDate());
                            Date testEndDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(currentTest.getTestAssignSEndDate());

                            // The server's current time is stored in preferences in the same
                            // format it was received in.
                            PreferenceUtils.putString2("pref_today_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(today), getActivity());

                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);

                            // A solution check only needs the test window to have closed by server
                            // time.
                            if (isSolution) {

                                if (today.after(testEndDate))
                                    showSolution(currentTest, true, "");
                                else {
                                    AppUtils.dismissProgressDialog();
                                    AppUtils.showToast(getActivity(), getResources().getString(StringResources.al_solution_comman_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                                }
                            } else {
                                // The end of the window is checked before its start, so a test
                                // whose window is over reports the end time even if the start is
                                // also wrong.
                                if (today.after(testEndDate)) {
                                    AppUtils.dismissProgressDialog();
                                     AppUtils.showToast(getActivity(), String.format(getResources().getString(StringResources.test_end_time_message), sdf.format(testEndDate)), Toast.LENGTH_SHORT, Gravity.CENTER);
                                } else if (today.before(testStartDate)) {
                                    AppUtils.dismissProgressDialog();
                                    AppUtils.showToast(getActivity(), String.format(getResources().getString(StringResources.start_test_before_start_time_message), sdf.format(testStartDate)), Toast.LENGTH_SHORT, Gravity.CENTER);
                                } else {

                                    // Inside the window, a device clock too far from server time
                                    // blocks the start; the dialog's callback does nothing, so the
                                    // test does not open.
                                    Date deviceDate = new Date();
                                    boolean isTimeGapLarge = AppUtils.isTimeGapLarge(deviceDate,today);

                                    if(isTimeGapLarge) {
                                        AppUtils.dismissProgressDialog();
                                        AppUtils.showOkDialog(getActivity(), getActivity(), getResources().getString(StringResources.device_date_alert_title), String.format(getResources().getString(StringResources.device_date_alert_message), new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(today), new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date())), new AlertCallback() {
                                            @Override
                                            public void onAlertResult(Object o) {
                                            }
                                        });
                                    }
                                    else {
                                        // Single-page tests download the OMR question data and a
                                        // PDF and then open the OMR screen; other tests load the
                                        // subjective paper.
                                        if (currentTest.isShowQuestionInSinglePage()) {
                                            ServiceController.getInstance(getActivity()).getService().requestOmrQuestionDetails(
                                                    "Downloading Test  1 of 1",
                                                    String.valueOf(currentTest.getTestCode()),
                                                    String.valueOf(currentTest.getOnlineStudentAssignmentID()),
                                                    ApiEndpoint.DYNAMIC_TEST_OMR_QUESTION_DETAILS,
                                                    new RequestObserver() {
                                                        @Override
                                                        public void onRequestFailed(RequestItem requestItem) {
                                                            AppUtils.dismissProgressDialog();
                                                            if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals(""))
                                                                AppUtils.showToast(getActivity(), getResources().getString(StringResources.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                                                            else
                                                                AppUtils.showToast(getActivity(), getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                        }

                                                        @Override
                                                        public void onRequestSucceeded(final RequestItem requestItem) {
                                                            new AsyncTask<RequestItem, Void, Object>() {
                                                                @Override
                                                                protected Object doInBackground(RequestItem... requestItems) {
                                                                    // Reads the outer requestItem, since execute() is
                                                                    // called with no arguments and requestItems is
                                                                    // empty.
                                                                    NotificationResponse questionJsondata = (NotificationResponse) requestItem;
                                                                    JsonSyncParser jsonSyncData = new JsonSyncParser();
                                                                    String pdfUrl = jsonSyncData.parseQuestionPaper(questionJsondata.getTitle(), currentTest.getTestCode(), currentTest.getOnlineStudentAssignmentID(), ApiEndpoint.DYNAMIC_TEST_OMR_QUESTION_DETAILS, false, getActivity());
                                                                    // The PDF lives at <external files>/<user
                                                                    // code>/<assignment ID>/<assignment ID>.pdf.
                                                                    File file = new File(getActivity().getExternalFilesDir(null) + File.separator + AppUtils.getUserCode(getActivity()) + File.separator + currentTest.getOnlineStudentAssignmentID() + File.separator + currentTest.getOnlineStudentAssignmentID() + ".pdf");
                                                                    boolean isExists = RoboAssesDatabaseController.getInstance( getActivity( ) ).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).isPdfDownloaded(currentTest.getOnlineStudentAssignmentID());

                                                                    // A database flag alone is not enough: a deleted
                                                                    // file forces a new download.
                                                                    if( !file.exists( ) )
                                                                        isExists = false;

                                                                    // Logged only when the debug boolean resource is
                                                                    // set.
                                                                    if(getResources().getBoolean(BoolRes.is_debug_enabled))
                                                                        Log.d("SAN","isPdfDownloaded-->"+isExists);

                                                                    if( !isExists ) {
                                                                        final String filePath = getActivity().getExternalFilesDir(null) + File.separator + AppUtils.getUserCode(getActivity()) + File.separator + currentTest.getOnlineStudentAssignmentID() + File.separator;
                                                                        final String fileName = currentTest.getOnlineStudentAssignmentID() + ".pdf";
                                                                        // Any status other than "fail" marks the PDF as
                                                                        // downloaded.
                                                                        final String status = AppUtils.downloadFileWithAuth(pdfUrl, fileName, filePath, "");
                                                                        if (!status.equals("fail"))
                                                                            RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).markPdfDownloaded(currentTest.getOnlineStudentAssignmentID());
                                                                    }

                                                                    return null;
                                                                }

                                                                @Override
                                                                protected void onPreExecute() {
                                                                    super.onPreExecute();
                                                                }

                                                                @Override
                                                                protected void onPostExecute(Object serviceData) {

                                                                    // The OMR screen opens with the PDF's file URI
                                                                    // whether or not the download succeeded.
                                                                    Intent intent = new Intent(getActivity(), DynamicTestOMRActivity.class);
                                                                    intent.setData(Uri.fromFile(new File(getActivity().getExternalFilesDir(null) + File.separator + AppUtils.getUserCode(getActivity()) + File.separator + currentTest.getOnlineStudentAssignmentID() + File.separator + currentTest.getOnlineStudentAssignmentID() + ".pdf")));
                                                                    intent.putExtra("QuestionCode", currentTest.getOnlineStudentAssignmentPaperId());
                                                                    intent.putExtra("Duration", currentTest.getPaperTotalDuration());
                                                                    intent.putExtra("isTest", true);
                                                                    intent.putExtra("TestCode", currentTest.getTestCode());
                                                                    intent.putExtra("ProductContentCode", "");
                                                                    intent.putExtra("NoofQuestion", "");
                                                                    intent.putExtra("TotalMarks", "");
                                                                    intent.putExtra("testTypeCode", "");
                                                                    intent.putExtra("isAvSolution", false);
                                                                    intent.putExtra("isTextSolution", true);
                                                                    intent.putExtra("testDisplayName", currentTest.getTestName());
                                                                    intent.putExtra("solutionStatus", false);
                                                                    intent.putExtra("noofattempts", 0);
                                                                    intent.putExtra("app", "");
                                                                    intent.putExtra("AppliedTemplate", false);
                                                                    intent.putExtra("testStartedDeviceID", "");
                                                                    intent.putExtra("testStartedPaperID", "");
                                                                    intent.putExtra("onlineAssignmentId", currentTest.getOnlineStudentAssignmentID());
                                                                    intent.putExtra("lapsedTime", 0);
                                                                    intent.putExtra("IsShowOMR", false);
                                                                    startActivity(intent);


                                                                }
                                                            }.execute();
                                                        }
                                                    });
                                        } else {
                                            loadSubjectivePaper(currentTest);
                                        }
                                    }
                                }
                            }
                        } catch (ParseException e) {
                            // A test date or server time that does not match its pattern ends the
                            // chain with the generic error.
                            e.printStackTrace();
                            AppUtils.dismissProgressDialog();
                            AppUtils.showToast(getActivity(), getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                    } else {
                        // A config object with no "today" key also ends with the generic error.
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(getActivity(), getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or has no "config" object, ends here.
                    e.printStackTrace();
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast(getActivity(), getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Applies the settings used by the information web view.
     */
    @SuppressLint("JavascriptInterface")
    private void configureWebView(WebView webView) {
        // JavaScript is needed by the info page's jQuery and MathJax scripts.
        final WebSettings webSettings = webView.getSettings( );
        webSettings.setJavaScriptEnabled( true );
        webSettings.setLoadWithOverviewMode( true );
        webView.setFocusable( true );
        webView.setFocusableInTouchMode( true );
        // File URLs may not reach other file or universal origins, while file and content access
        // stay on.
        webSettings.setAllowFileAccessFromFileURLs( false );
        webSettings.setAllowUniversalAccessFromFileURLs( false );
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setPluginState( WebSettings.PluginState.ON );
        webSettings.getJavaScriptCanOpenWindowsAutomatically( );
        webSettings.setRenderPriority( WebSettings.RenderPriority.HIGH );
        // Pages are always loaded fresh instead of from the HTTP cache.
        webSettings.setCacheMode( WebSettings.LOAD_NO_CACHE );
        webSettings.setLoadsImagesAutomatically( true );
        webSettings.setDomStorageEnabled( true );
        webSettings.setDatabaseEnabled( true );
        webSettings.setAppCacheEnabled( true );
        webSettings.setDefaultTextEncodingName( "utf-8" );
        // A plain WebChromeClient handles browser-side calls such as JavaScript dialogs.
        webView.setWebChromeClient( new WebChromeClient( ) );
    }

    @Override
    public void onMenuClick( Object view, Object item ) {
        // The anchor must be a TextView; the popup opens below it, shifted 100 px left and 18 px
        // down.
        TextView anchorView = (TextView) view;
        PopupWindow popupWindow = createOptionsPopup((TestAssignment)item);
        popupWindow.showAsDropDown(anchorView,-100,18);
    }

    @Override
    public void onIconClick (Object item, String icon ) {
        TestAssignment data = (TestAssignment)item;
        if( icon.equals( "\u0169" ) ) showInformationDialog(data.getInstructions( ));
        else {
            if (icon.equals("\u0160"))
                handleSolutionAction(data, "viewsolution");
            else if (icon.equals("\u0155"))
                handleSolutionAction(data, "view");
            else if (icon.equals("\u0158"))
                handleSolutionAction(data, "viewdiagnostic");
            else if (icon.equals("\u0154"))
                handleSolutionAction(data, "email");
            else if (icon.equals("D"))
                handleSolutionAction(data, "download");
            else if (icon.equals("\u0110"))
                checkTestAvailability(data);
        }
    }

    /**
     * Set current test list
     *
     * @param dynamicTestList
     */
    public void setTestList(ArrayList<TestAssignment> dynamicTestList) {
        // Calls that arrive after the fragment detaches are dropped, since the code below needs
        // the activity and the views.
        if( getActivity() == null ) {
            return;
        }
        if( !isAdded() ) {
            return;
        }
        // The caller's list itself is stored, and ServerRequestTask later changes status and
        // attempt numbers on these same objects.
        mArrTestList = dynamicTestList;
        // A null or empty list hides the list view without clearing the adapter's previous data.
        if ((mArrTestList != null) && (mArrTestList.size() > 0)) {
            mRecyclerViewList.setVisibility( View.VISIBLE );
            adapter.setTests( mArrTestList );
        } else {
            mRecyclerViewList.setVisibility( View.GONE );
        }
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach( context );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Not attached to the container here; the fragment manager adds the returned view.
        rootView = inflater.inflate( R.layout.fragment_dyn_test_list, container, false );
        findRecyclerView(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Starts the test flow depending on the test type.
     */
    private void checkTestAvailability(TestAssignment currentTest) {

        // Category "4" tests need a connection and submit pending attempts, then open the welcome
        // screen; other categories go through the server time check as a test start.
        if(currentTest.getTestCategoryCode().equals("4")) {
            if( !AppUtils.isNetworkConnected(getActivity()) )
                AppUtils.showToast(getActivity(), getResources().getString(StringResources.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
            else
                handleTestTap( currentTest, true);
        } else
            fetchTestStatus(currentTest, false);
    }

    /**
     * Builds the html of the test information dialog.
     */
    private String buildQuestionHtml(String questionText, boolean isMobileDevice) {
        // Builds the information dialog page: Akruti fonts for text naming those families, and the
        // MathJax config and script for all other text.
        StringBuilder builder = new StringBuilder();
        builder.append("<!DOCTYPE html>");
        builder.append("<html>");
        builder.append("<head>");
        builder.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");

        if( isMobileDevice)
            builder.append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template.css\" type=\"text/css\" />");
        else
            builder.append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template_tablet.css\" type=\"text/css\" />");

        builder.append("<link rel=\"stylesheet\" href=\"file:///android_asset/style.css\" type=\"text/css\" />");

        if (questionText.toLowerCase().contains("akrutidevnatraj")  || questionText.toLowerCase().contains("akruti_marathi") ) {
            builder.append("<style type=\"text/css\">\n@font-face {font-family:\"Renfrew\";\nsrc:url(\"file:///android_asset/fonts/RENFREWN.ttf\");}\n@font-face {font-family:\"Akruti\";\nsrc: url(\"file:///android_asset/fonts/AakritiRegular.ttf\");}\n@font-face {font-family:\"Akruti_Marathi\";\nsrc: url(\"file:///android_asset/fonts/AKRUTI_L.ttf\");}\n@font-face {font-family:\"akrutidevnatraj\";src: url(\"file:///android_asset/fonts/akrutidevnatrajnormal.ttf\");}\n");
            builder.append(buildFontStyles());
            builder.append("\n");
            builder.append("</style>");
        } else {
            // MathJax is told to treat $...$ and \( \) as inline math, with its menu hidden.
            builder.append("<script type=\"text/x-mathjax-config\">\n" +
                    "            MathJax.Hub.Config({\n" +
                    "        tex2jax: {inlineMath: [[\"$\",\"$\"],[\"\\\\(\",\"\\\\)\"]]},\n" +
                    "        webFont: \"STIX-Web\",\n" +
                    "                imageFont: null,\n" +
                    "                MathMenu: { showRenderer: false },\n" +
                    "        showMathMenu: false\n" +
                    "    });\n" +
                    "    </script>");
            builder.append("<style type=\"text/css\">\n@font-face {font-family:\"Renfrew\";\nsrc:url(\"file:///android_asset/fonts/RENFREWN.ttf\");}\n");
            builder.append(buildFontStyles());
            builder.append("\n");
            builder.append("</style>");
            builder.append("<script type=\"text/javascript\" src=\"file:///android_asset/MathJax/MathJax.js?config=TeX-AMS_HTML-full\"></script>");
        }


        builder.append("<script src=\"file:///android_asset/appjs/jquery-2.2.0.min.js\"></script>");
        // Text containing "$$" fades in over 3000 ms, leaving time for MathJax; other text appears
        // at once.
        if (questionText.contains("$$"))
            builder.append("<script>\n" +
                    "$(document).ready(function(){\n" +
                    "        $(\"#div1\").fadeIn(3000);\n" +
                    "});" +
                    "</script>");
        else
            builder.append("<script>\n" +
                    "$(document).ready(function(){\n" +
                    "        $(\"#div1\").fadeIn(0);\n" +
                    "});" +
                    "</script>");
        builder.append("</head>");
        builder.append("<body>");
        builder.append("<form id='sampleform'>");
        // The div starts hidden and the ready script fades it in; the font size is the dimension
        // resource in pixels, written as a float such as 24.0.
        builder.append("<h3>")
                .append("<div id=\"div1\" style=\"font-size:"+getResources().getDimension(Dimen.test_display_question_text_size)+";display:none;\">" + questionText + "</div>")
                .append("</h3>");
        builder.append("</form>")
                .append("</body></html>");

        return builder.toString();
    }

    /**
     * Check user selected answer with correct answer.
     *
     * @param queObj
     * @return True if answer is correct
     */
    private boolean isAnswerCorrect( QuestionDetail queObj ) {
        // Single choice compares the selected option with the answer text, ignoring case.
        if(queObj.getQuestionType( ).equals( QuestionType.SINGLECHOICE.toString( ) ) ) {
            String userSelected = queObj.getUserSelectedOption( );
            if( userSelected.equalsIgnoreCase( queObj.getAnswerText( ) ) )
                return true;
            else
                return false;
        } else if(queObj.getQuestionType( ).equals( QuestionType.BOOLEANCHOICE.toString( ) ) ) {
            String userSelected = queObj.getUserSelectedOption( );
            // The boolean answer text "true" in any case maps to "1" and anything else to "0", so
            // the selection must be stored as "1" or "0".
            String correctAns = queObj.getAnswerText( ).equalsIgnoreCase( "true" ) ? "1" : "0";
            if( correctAns.equals(userSelected) )
                return true;
            else
                return false;

        } else if(queObj.getQuestionType( ).equals( QuestionType.MATCHCOLUMN.toString( ) ) ) {
            String correctAnswerText = queObj.getAnswerText( ).trim( );
            // An empty selection is never correct.
            if( TextUtils.isEmpty( queObj.getUserSelectedOption( ) ) || queObj.getUserSelectedOption( ).length( ) <= 0 )
                return false;
            String userSeleted = queObj.getUserSelectedOption( );
            // The answer split drops trailing empty parts while the user split keeps them: answer
            // "A,B,C" against selection "A,B" fails at index 2, which the user array does not
            // have.
            String[] corrAnsArr = correctAnswerText.split( "," );
            String[] userSelectedArr = userSeleted.split( "\\,", -1 );
            boolean isCorrect = false;

            // every part has to match
            for( int subIndex = 0; subIndex < corrAnsArr.length; subIndex++ ) {
                // Every part must match in order, ignoring case; the first mismatch stops the
                // loop.
                isCorrect = subIndex < userSelectedArr.length && corrAnsArr[subIndex].equalsIgnoreCase( userSelectedArr[subIndex] );
                if( !isCorrect )
                    break;
            }

            // An answer of only commas splits into zero parts, so the loop never runs and the
            // result stays false.
            return isCorrect;

        } else {
            // Any other type must match the trimmed answer exactly, including case.
            String correctAnswer = queObj.getAnswerText( ).trim( );
            String userAnswer = queObj.getUserSelectedOption( ).trim( );
            if( correctAnswer.equals( userAnswer ) )
                return true;
            else
                return false;
        }
    }

    /**
     * Calulate score choice question based on
     *
     * @param queObj
     * @return
     */
    private float scoreAnswer(QuestionDetail queObj) {
        // A correct answer adds the question's right marks. A wrong one returns the stored wrong
        // marks as they are, whatever their sign, or 0 when none are stored.
        float score = 0.0f;

        if (queObj.getQuestionType().equals(QuestionType.SINGLECHOICE.toString())) {
            String userSelected = queObj.getUserSelectedOption();
            // Single and boolean choice use the same rules as isAnswerCorrect, so the two methods
            // must be changed together.
            if (userSelected.equalsIgnoreCase(queObj.getAnswerText())) {
                score += Float.parseFloat(queObj.getRightAns());
            } else if (TextUtils.isEmpty(queObj.getWrongAns()))
                return 0;
            else
                score = Float.parseFloat(queObj.getWrongAns());

        } else if (queObj.getQuestionType().equals(QuestionType.BOOLEANCHOICE.toString())) {
            String userSelected = queObj.getUserSelectedOption();
            String correctAns = queObj.getAnswerText().equalsIgnoreCase("true") ? "1" : "0";
            if (correctAns.equals(userSelected))
                score += Float.parseFloat(queObj.getRightAns());
            else if (TextUtils.isEmpty(queObj.getWrongAns()))
                return 0;
            else
                score = Float.parseFloat(queObj.getWrongAns());
        } else if (queObj.getQuestionType().equalsIgnoreCase(QuestionType.MULTICHOICE.toString())) {
            // Multi choice must match the trimmed answer string exactly, so the same options in
            // another order count as wrong.
            String correctAnswer = queObj.getAnswerText().trim();
            String userAnswer = queObj.getUserSelectedOption().trim();
            if (correctAnswer.equals(userAnswer))
                score += Float.parseFloat(queObj.getRightAns());
            else if (TextUtils.isEmpty(queObj.getWrongAns()))
                return 0;
            else
                score = Float.parseFloat(queObj.getWrongAns());
        } else if (queObj.getQuestionType().equalsIgnoreCase(QuestionType.MATCHCOLUMN.toString())) {
            String correctAnswer = queObj.getAnswerText().trim();
            // An empty selection scores 0 with no wrong marks.
            if (TextUtils.isEmpty(queObj.getUserSelectedOption()))
                return 0;
            String userSeleted = queObj.getUserSelectedOption();
            String[] correctAnswerString = correctAnswer.split(",");

            // Right marks are split evenly across parts: 4 marks over "A,B,C,D" give 1.0 per part,
            // so selection "A,C,C,D" scores 3.0. Wrong parts cost nothing.
            float rightAnsPerPart = Float.parseFloat(queObj.getRightAns()) / (float) correctAnswerString.length;

            String[] userSelectedString = userSeleted.split("\\,", -1);

            for (int subIndex = 0; subIndex < correctAnswerString.length; subIndex++) {
                if (subIndex < userSelectedString.length) {
                    if (correctAnswerString[subIndex].equalsIgnoreCase(userSelectedString[subIndex])) {
                        score += rightAnsPerPart;
                    }
                }
            }
        } else {
            // Other types score like multi choice: an exact trimmed match earns the right marks.
            String correctAnswer = queObj.getAnswerText().trim();
            String userAnswer = queObj.getUserSelectedOption().trim();
            if (correctAnswer.equals(userAnswer))
                score += Float.parseFloat(queObj.getRightAns());
            else if (TextUtils.isEmpty(queObj.getWrongAns()))
                return 0;
            else
                score = Float.parseFloat(queObj.getWrongAns());
        }

        return score;
    }

    /**
     * handle option window item selection
     *
     * @param dynamicTestData
     * @param actionType
     */
    private void handleSolutionAction(TestAssignment dynamicTestData, String actionType)
    {
        // An empty category is treated like category "4". A test with no attempt yet has no
        // solution or report to show.
        if(TextUtils.isEmpty(dynamicTestData.getTestCategoryCode()) || dynamicTestData.getTestCategoryCode().equals("4"))
        {
            if(dynamicTestData.getLastAttemptNumber() == 0)
            {
                if(actionType.equals("viewsolution"))
                    AppUtils.showToast(getActivity(), getResources().getString(StringResources.al_solution_not_available), Toast.LENGTH_LONG, Gravity.CENTER);
                else
                    AppUtils.showToast(getActivity(), getResources().getString(StringResources.al_report_not_available), Toast.LENGTH_LONG, Gravity.CENTER);

                return;

            }
            else
            {
                // Checks the locally stored flag for this action off the UI thread, with the
                // progress dialog shown for the whole chain.
                AsyncTask<Void, Void, Boolean> exportTask = new AsyncTask< Void, Void, Boolean >( ) {
                    @Override
                    protected void onPreExecute( ) {
                        super.onPreExecute( );
                        AppUtils.showProgressDialog( getResources().getString(StringResources.al_please_wait), getActivity());
                    }
                    @Override
                    protected Boolean doInBackground( Void... params ) {
                        return RoboAssesDatabaseController.getInstance( getActivity() ).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).isFlagSet(dynamicTestData.getOnlineStudentAssignmentID(), actionType);
                    }

                    @Override
                    protected void onPostExecute( Boolean result ) {
                        // A set flag skips the server refresh and goes straight to the solution or
                        // report; a clear flag asks the server again through loadReportInfo.
                        if(result) {
                            if(actionType.equals("viewsolution"))
                            {
                                // Single-page tests take the OMR chain, using first/last data when
                                // the questions were downloaded; other tests go to showSolution.
                                if(dynamicTestData.isShowQuestionInSinglePage())
                                    if(dynamicTestData.isDownloadQuestions())
                                        loadOmrFirstLastData(dynamicTestData);
                                    else
                                        fetchOmrQuestionDetails(dynamicTestData);
                                else
                                    showSolution(dynamicTestData, true, "");
                            }
                            else
                                openReportUrl( dynamicTestData, actionType, true, "");
                        }
                        else
                            loadReportInfo( dynamicTestData, actionType);

                    }
                };
                exportTask.execute();
            }
        }
        else
        {
            // Other categories offer only the solution, which is gated by server time; any other
            // action just shows a not-available toast.
            if(actionType.equals("viewsolution"))
                fetchTestStatus(dynamicTestData, true);
            else
                AppUtils.showToast( getActivity(), actionType+" is not available.", Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    /**
     * Submits pending attempts of the test, forcing the submission when its time is over.
     */
    private void handleTestTap( TestAssignment testData, boolean openDisplayAfter) {
        // Decides whether pending attempts are submitted with the solution flag before handing
        // them to SubmitPendingAttemptsTask.
        if (AppUtils.isNetworkConnected(getActivity())) {
            boolean isSolution = false;

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Date testEndDate = sdf.parse(testData.getTestAssignSEndDate());
                // Compared against the device clock, not the server time used by checkServerTime.
                boolean isTestTimeReached = testEndDate.before(new Date());

                if (!isTestTimeReached) {
                    // Before the end time a started test counts as a solution only when the
                    // attempt limit is set and used up; after the end time, a started status alone
                    // is enough.
                    if (testData.getNoofAttempts() > 0 && testData.getNoofAttempts() == testData.getLastAttemptNumber())
                        if (!TextUtils.isEmpty(testData.getTestStatus()) && testData.getTestStatus().equals("started"))
                            isSolution = true;
                } else {
                    if (!TextUtils.isEmpty(testData.getTestStatus()) && testData.getTestStatus().equals("started"))
                        isSolution = true;
                }
            } catch (ParseException e) {
                // An end date that cannot be parsed leaves the solution flag false.
                e.printStackTrace();
            }

            (new SubmitPendingAttemptsTask(this, testData, isSolution, openDisplayAfter)).execute();
        } else
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(StringResources.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * Builds the test page and writes it to a file off the UI thread, then opens it in
     * WebViewActivity with the test name as header.
     */
    private class HtmlPreviewTask extends AsyncTask<Void, Void, String> {
        String content;
        String header;
        boolean isMobileDevice;

        public HtmlPreviewTask(String content, String header, boolean isMobileDevice) {
            this.content = content;
            this.header = header;
            this.isMobileDevice = isMobileDevice;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute( );
        }

        @Override
        protected String doInBackground(Void... params) {
            // The file is written under the test HTML file name resource, and onPostExecute opens
            // that same name from the TEST folder.
            String htmltemp = buildTestHtml(content, isMobileDevice);
            AppUtils.writeTestFile(getActivity(), htmltemp, getResources().getString(StringResources.test_html_file_name));
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This path has to match where writeTestFile stored the page; the loader is off
            // because the page is a local file.
            String filePath = "file:///" + getActivity().getExternalFilesDir(null) + File.separator + "TEST" + File.separator + getResources().getString(StringResources.test_html_file_name);
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", filePath);
            intent.putExtra("isbackEnabled", true);
            intent.putExtra("statusbartype", "D");
            intent.putExtra("showLoader", false);
            intent.putExtra("showHeader", header);
            startActivity(intent);
        }
    }
}
