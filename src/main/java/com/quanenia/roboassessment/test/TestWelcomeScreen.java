/*
 * Shows a test's details before it starts and decides how it starts. For a normal test, Start
 * checks the product database for the paper's questions, downloads them when needed and opens the
 * display activity. For a dynamic test, onCreate chains authentication and a configuration fetch;
 * the server time it returns closes the window, counts down to it or enables Start. Server replies
 * come back through onRequestSucceeded into a ResponseTask, which parses them in the background
 * and then calls openTest to resume or create an attempt. attemptView's text is the shared count
 * of finished attempts.
 */
package com.quanenia.roboassessment.test;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resource.BoolRes;
import app.resource.ColorResources;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.crash.TestJsonParser;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.RoboAssesDatabaseController;
import app.controller.ServiceController;
import app.exam.model.AppMemoryInfo;
import app.exam.model.QuestionDetail;
import app.exam.model.QuestionResult;
import app.exam.model.QuestionSet;
import app.exam.model.TestAttempt;
import app.exam.model.TestAttemptResult;
import app.exam.model.TestDetails;
import app.response.DynamicTestResponse;
import app.response.NotificationResponse;
import com.quanenia.robomateplus.handler.CrashHandler;
import app.sync.JsonSyncParser;

import com.quanenia.roboassessment.test.views.AppKillPopup;

import app.stats.PackageStatsObserver;

import java.io.File;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lorritra.callback.AlertCallback;
import lorritra.callback.ConfirmCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.QuestionType;
import lorritra.lorritra.TestType;

import org.json.JSONException;
import org.json.JSONObject;

public class TestWelcomeScreen extends Activity implements View.OnClickListener, RequestObserver, AlertCallback {

    /**
     * Uses a 12-hour clock with an English AM/PM marker, and formats the end time in the message
     * shown when the server date is past the window.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.ENGLISH);
    String noOfQuestions;
    String testCategory;
    String totalMarks;
    Boolean isAvSolution;
    Boolean isTextSolution;
    String testType;
    int testId;
    /**
     * Holds the highest attempt number, read from the intent for dynamic tests. showTestDialog
     * hides Start over when the unfinished attempt reaches it.
     */
    int maxAttemptNum = 0;
    boolean isShowOmr;
    boolean isSinglePage;
    ProgressBar progressBar;
    /**
     * Set from the intent. When it is true and the questions already exist locally, Start asks
     * before using or re-downloading them.
     */
    boolean isQuestionChanged = false;
    private CountDownTimer cTimer;
    String startDateTime;
    String endDateTime;
    /**
     * Whether the dynamic test's questions are stored locally. It is read once in onCreate and
     * decides between downloading and opening directly.
     */
    boolean isDownloaded;
    TextView typeView;
    TextView questionView;
    TextView timeView;
    /**
     * Its text is the number of finished attempts. The start paths parse it and add one to get the
     * next attempt number, so it must hold digits before any of them run.
     */
    TextView attemptView;
    TextView bestAttemptView;
    TextView firstAttemptView;
    TextView lastAttemptView;
    TextView contentView;
    TextView messageView;
    TextView titleView;
    TextView typeTitleView;
    TextView questionTitleView;
    TextView timeTitleView;
    TextView attemptTitleView;
    TextView bestAttemptTitleView;
    TextView firstAttemptTitleView;
    TextView lastAttemptTitleView;
    TextView attemptCountView;
    TextView marksView;
    Button cancelButton;
    Button startButton;
    String productContentCode;
    String testCodeValue;
    Boolean isTest;
    String solutionStatus;
    int durationMinutes;
    String testDisplayName;
    String testTypeCode;
    Boolean appliedTemplate;
    int assignmentId;
    int testPaperId;
    String questionCode;
    /**
     * Set by fetchConfig from the server's "today" and the window start. ResponseTask reuses them
     * to start the countdown after an early download.
     */
    Date serverToday;
    Date startDate;
    LinearLayout infoContainer;
    /**
     * Turns true once any alert that uses this screen as its callback closes. KillAppTask then
     * skips its popup and goes to onStartPressed.
     */
    Boolean killAppPopupShown = false;
    /**
     * Non-null from the moment a scan starts until a later step releases it. onClick starts a scan
     * only when this is null, so taps made while a scan or its follow-up is pending are ignored.
     */
    KillAppTask killAppTask = null;
    boolean isRandom;

    /**
     * Runs on DownloadTask's background thread. It scores the stored answers of the attempt keyed
     * by deviceKey, saves the result as the next attempt number, marks the assignment finished and
     * returns the attempt data to sync. For single-page tests nothing is scored, so correct and
     * skipped stay 0 and every question counts as wrong.
     */
    ArrayList<QuestionSet> loadRecords(String deviceKey, int lapsedTime, boolean isSingle) {
        ArrayList<QuestionSet> questionSets = null;
        ArrayList<QuestionDetail> questions = RoboAssesDatabaseController.getInstance(this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).
                getQuestionsWithAnswers(deviceKey, String.valueOf(testCodeValue), assignmentId);

        float obtainedMarks = 0;
        int correctAnswers = 0, skippedQuestions = 0, wrongAnswers;
        if (!isSingle) {
            for (int i = 0; i < questions.size(); i++) {

                QuestionDetail questionDetail = questions.get(i);
                // Because && binds tighter than ||, this reduces to "flagged as skipped OR no
                // selection". Such a question counts as skipped and adds its skip marks, or 0 when
                // they are blank.
                if (questionDetail.isSkip() || TextUtils.isEmpty(questionDetail.getUserSelectedOption()) && !questionDetail.isSkip() || (!TextUtils.isEmpty(questionDetail.getUserSelectedOption()) && questionDetail.isSkip())) {
                    skippedQuestions++;
                    obtainedMarks += TextUtils.isEmpty(questionDetail.getSkipMarks()) ? 0 : Float.parseFloat(questionDetail.getSkipMarks());
                }
                // Only answered, unflagged questions are scored. getQuestionScore can return a
                // negative amount; for example, wrongAns "-1" lowers the total by one.
                if (!TextUtils.isEmpty(questionDetail.getUserSelectedOption()) && !questionDetail.isSkip()) {
                    obtainedMarks = getQuestionScore(questionDetail) + obtainedMarks;
                    if (isAnswerCorrect(questionDetail)) {
                        correctAnswers++;
                    }
                }
            }
        }

        // The wrong count is derived, not counted. With 20 questions, 12 correct and 3 skipped it
        // is 5, so a match-column answer that earned only part of its marks counts as wrong.
        // noOfQuestions must parse as an integer.
        wrongAnswers = Integer.parseInt(noOfQuestions) - correctAnswers - skippedQuestions;
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The result is saved under the count plus one; for example, a shown "1" saves attempt 2.
        // Text that is not a number throws here.
        int attemptnumber = Integer.parseInt(attemptView.getText().toString().trim()) + 1;

        RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).
                saveTestResult(correctAnswers, skippedQuestions, obtainedMarks, wrongAnswers, testCodeValue, assignmentId, deviceKey, "0",
                        attemptnumber, String.valueOf(lapsedTime), date_format.format(new Date()), false);

        RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).
                updateTestStatus("finished", assignmentId);

        questionSets = RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this.getBaseContext()).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).
                getTestSyncDataList(assignmentId);

        return questionSets;

    }

    /**
     * Must run after onCreate has read testType, because it compares testType. The kill-app info
     * container's visibility is set here, and onClick later uses it to decide whether Start skips
     * the running-app scan.
     */
    private void initViews() {
        titleView = (TextView) findViewById(ViewIds.txtTitle);
        typeTitleView = (TextView) findViewById(ViewIds.txtTypeTitle);
        questionTitleView = (TextView) findViewById(ViewIds.txtQuestionTitle);
        timeTitleView = (TextView) findViewById(ViewIds.txtTimeTitle);
        attemptTitleView = (TextView) findViewById(ViewIds.txtAttemptTitle);
        bestAttemptTitleView = (TextView) findViewById(ViewIds.txtBestAttemptTitle);
        firstAttemptTitleView = (TextView) findViewById(ViewIds.txtFirstAttemptTitle);
        lastAttemptTitleView = (TextView) findViewById(ViewIds.txtlastAttemptTitle);
        typeView = (TextView) findViewById(ViewIds.txtType);
        questionView = (TextView) findViewById(ViewIds.txtQuestion);
        timeView = (TextView) findViewById(ViewIds.txtTime);
        attemptView = (TextView) findViewById(ViewIds.txtAttempt);
        bestAttemptView = (TextView) findViewById(ViewIds.txtBestAttempt);
        firstAttemptView = (TextView) findViewById(ViewIds.txtFirstAttempt);
        lastAttemptView = (TextView) findViewById(ViewIds.txtlastAttempt);
        cancelButton = (Button) findViewById(ViewIds.btnCancel);
        startButton = (Button) findViewById(ViewIds.btnStart);
        contentView = (TextView) findViewById(ViewIds.txtContent);
        attemptCountView = (TextView) findViewById(ViewIds.tvAttempt);
        marksView = (TextView) findViewById(ViewIds.tvMarks);
        messageView = (TextView) findViewById(ViewIds.txtMessage);
        // The message line is shown only for dynamic tests. authenticateUser and fetchConfig later
        // write into it.
        if (testType.equalsIgnoreCase(TestType.DYNAMICTEST.toString())) {
            messageView.setVisibility(View.VISIBLE);
        }
        progressBar = (ProgressBar) findViewById(ViewIds.progressbar_test_starter);

        TextView tvKillApp = (TextView) findViewById(ViewIds.tv_kill_app);
        TextView tvinfo = (TextView) findViewById(ViewIds.tv_info);
        infoContainer = (LinearLayout) findViewById(ViewIds.info_container);
        // Styles the info icon text in a fixed blue with normal weight.
        AppUtils.applyTextStyle(TestWelcomeScreen.this, tvinfo, "\u0169", Color.parseColor("#216cb5"), Typeface.NORMAL, -1f);
        // From Lollipop on, or for a normal test, the kill-other-apps hint is filled with the app
        // name. Otherwise the whole container is hidden, which sends Start through KillAppTask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvKillApp.setText(String.format(getResources().getString(StringResources.msg_kill_other_App), getResources().getString(StringResources.custom_app_name)));
        } else if (testType != null && testType.equalsIgnoreCase(TestType.NORMAL.toString())) {
            tvKillApp.setText(String.format(getResources().getString(StringResources.msg_kill_other_App), getResources().getString(StringResources.custom_app_name)));
        } else {
            infoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Launches the display activity for a normal test. It passes the given minutes as "Duration"
     * and the shown attempt count unchanged, with no plus one. It then finishes this screen so
     * Back does not return to it.
     */
    private void startTest(int lapsedTime) {
        Intent intent = new Intent(this, DynamicTestDisplayActivity.class);
        intent.putExtra("QuestionCode", questionCode);
        intent.putExtra("Duration", lapsedTime);
        intent.putExtra("isTest", isTest);
        intent.putExtra("TestCode", testCodeValue);
        intent.putExtra("ProductContentCode", productContentCode);
        intent.putExtra("NoofQuestion", noOfQuestions);
        intent.putExtra("TotalMarks", totalMarks);
        intent.putExtra("testTypeCode", testTypeCode);
        intent.putExtra("isAvSolution", isAvSolution);
        intent.putExtra("isTextSolution", isTextSolution);
        intent.putExtra("testDisplayName", testDisplayName);
        intent.putExtra("solutionStatus", solutionStatus);
        intent.putExtra("noofattempts", AppUtils.parseIntSafe(attemptView.getText().toString().trim()));
        intent.putExtra("isRandom", isRandom);
        startActivity(intent);
        finish();
    }

    /**
     * Offers to resume an unfinished attempt, showing its answered and unanswered counts and
     * remaining time. Resume opens the test with the elapsed seconds. Start over hands the dialog
     * to StartClickListener, which submits the current attempt before a new one begins.
     */
    private void showTestDialog(int TotalLapsedTime, final String deviceKey, final String paperKey, String answered, String unanswered, String remainingTime, final int lapsedTime) {
        final Dialog testCountDialog = new Dialog(TestWelcomeScreen.this, R.style.CustomDialogTheme);
        testCountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        testCountDialog.setContentView(R.layout.dynamic_test_generic_msg_popup);
        testCountDialog.setCanceledOnTouchOutside(true);
        testCountDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        testCountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        testCountDialog.show();

        LinearLayout llBgTop = (LinearLayout) testCountDialog.findViewById(ViewIds.dyn_test_generic_msg_container);
        TextView txtMessage1 = (TextView) testCountDialog.findViewById(ViewIds.dyn_test_generic_msg1);
        TextView txtMessage2 = (TextView) testCountDialog.findViewById(ViewIds.dyn_test_generic_msg2);
        TextView answeredTxtTitle = (TextView) testCountDialog.findViewById(ViewIds.txtAnsweredTitle);
        TextView answeredTxt = (TextView) testCountDialog.findViewById(ViewIds.txtAnswered);
        answeredTxt.setText(answered);
        TextView unansweredTxtTitle = (TextView) testCountDialog.findViewById(ViewIds.txtUnAnsweredTitle);
        TextView unansweredTxt = (TextView) testCountDialog.findViewById(ViewIds.txtUnAnswered);
        unansweredTxt.setText(unanswered);
        TextView remainingTimeTxtTitle = (TextView) testCountDialog.findViewById(ViewIds.txtTimeRemainingTitle);
        TextView remainingTimeTxt = (TextView) testCountDialog.findViewById(ViewIds.txtTimeRemaining);
        remainingTimeTxt.setText(remainingTime);

        Button btnResume = (Button) testCountDialog.findViewById(ViewIds.btn_dyn_test_resume);
        Button btnStartOver = (Button) testCountDialog.findViewById(ViewIds.btn_dyn_test_start_over);

        int numAttempt = AppUtils.parseIntSafe(attemptView.getText().toString().trim());

        // Start over is hidden when the unfinished attempt is the last one allowed. For example, 2
        // finished attempts and maxAttemptNum 3 give 2 + 1 == 3.
        if (numAttempt + 1 == maxAttemptNum) {
            btnStartOver.setVisibility(View.GONE);
        }

        AppUtils.setViewTypeface(TestWelcomeScreen.this, txtMessage1, getResources().getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(TestWelcomeScreen.this, txtMessage2, getResources().getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(TestWelcomeScreen.this, answeredTxtTitle, getResources().getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(TestWelcomeScreen.this, answeredTxt, getResources().getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(TestWelcomeScreen.this, unansweredTxtTitle, getResources().getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(TestWelcomeScreen.this, unansweredTxt, getResources().getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(TestWelcomeScreen.this, remainingTimeTxtTitle, getResources().getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(TestWelcomeScreen.this, remainingTimeTxt, getResources().getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(TestWelcomeScreen.this, btnResume, getResources().getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(TestWelcomeScreen.this, btnStartOver, getResources().getString(StringResources.opensans_regular_2));

        AppUtils.setButtonBackground(this, btnResume, 1, ColorResources.transparent_bg, ColorResources.all_selection_color, ColorResources.test_list_back_top, ColorResources.setting_button_pressed);
        AppUtils.setButtonBackground(this, btnStartOver, 1, ColorResources.test_list_back_top, ColorResources.test_list_back_top, ColorResources.setting_button_pressed, ColorResources.setting_button_pressed);

        llBgTop.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f,}, 1, Color.GRAY));

        // Resume closes the dialog and passes the elapsed seconds from the summary, so the test
        // continues from where it stopped.
        btnResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testCountDialog.dismiss();

                startTestActivity(deviceKey, paperKey, lapsedTime);
            }
        });

        // The dialog is passed along so the submission callback can dismiss it after the server
        // replies.
        btnStartOver.setOnClickListener(new StartClickListener(this, deviceKey, lapsedTime, testCountDialog));
    }

    /**
     * Builds a list of other installed apps that currently have a running process, with Start
     * disabled and a progress dialog up while it runs. Afterwards it shows those apps in a popup,
     * shows a plain message when none were found, or goes on to onStartPressed.
     */
    public class KillAppTask extends AsyncTask<Void, Void, ArrayList<AppMemoryInfo>> {

        @Override
        protected ArrayList<AppMemoryInfo> doInBackground(Void... params) {

            ArrayList<AppMemoryInfo> appMemoryInfos = new ArrayList<>();
            PackageManager packageManager = getPackageManager();
            List<ApplicationInfo> packageInfos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES | PackageManager.GET_UNINSTALLED_PACKAGES);

            for (ApplicationInfo packageInfo : packageInfos) {

                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // The running-process list is fetched again for every installed app rather than
                // once per scan.
                List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
                if (processInfos != null && processInfos.size() > 0) {
                    final AppMemoryInfo memoryInfo = new AppMemoryInfo();


                    for (final ActivityManager.RunningAppProcessInfo processInfo : processInfos) {

                        // Entries without a process name on either side are skipped, so the equals
                        // call below cannot be reached with null.
                        if (packageInfo.processName == null)
                            continue;
                        if (processInfo.processName == null)
                            continue;

                        // Matches by process name and leaves out this app's own package. The break
                        // after the first match keeps at most one entry per installed app.
                        if (packageInfo.processName.equals(processInfo.processName) && !packageInfo.processName.equalsIgnoreCase(getPackageName())) {
                            memoryInfo.setAppInfo(packageInfo);
                            memoryInfo.setProcess(processInfo);

                            try {

                                // getPackageSizeInfo is called by reflection with an anonymous
                                // observer. Its callback fills in the size whenever it runs,
                                // separately from this loop. A reflection failure is only printed,
                                // so the app is still listed, without a size.
                                Method method = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, PackageStatsObserver.class);
                                method.invoke(packageManager, packageInfo.packageName, new PackageStatsObserver.Stub() {
                                    @Override
                                    public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
                                        long code = packageStats.codeSize;
                                        long data = packageStats.dataSize;
                                        long cache = packageStats.cacheSize;
                                        // The size is code plus data plus cache. For example, 10
                                        // MB + 4 MB + 1 MB is formatted by formatShortFileSize as
                                        // about 15 MB.
                                        long apk = code + cache + data;
                                        String strSize = Formatter.formatShortFileSize(TestWelcomeScreen.this, apk);

                                        Log.d("SAN", "process.packageName->" + processInfo.processName + "|" + cache + "|" + code + "|" + data + "|strSize-->" + strSize);

                                        memoryInfo.setSize(strSize);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                            break;
                        }
                    }

                    // An entry is added only if a match set its app info.
                    if (memoryInfo.getAppInfo() != null) {
                        appMemoryInfos.add(memoryInfo);
                    }
                }
            }

            // Finding any app turns the popup flag back on, even after an earlier onAlertResult
            // cleared it.
            if (appMemoryInfos.size() > 0) {
                // other running apps were found
                PreferenceUtils.putBoolean2("pref_key_killapp_popup_show", true, TestWelcomeScreen.this);
            }

            return appMemoryInfos;
        }

        @Override
        protected void onPostExecute(ArrayList<AppMemoryInfo> appMemoryInfos) {
            super.onPostExecute(appMemoryInfos);
            AppUtils.dismissProgressDialog();
            startButton.setEnabled(true);
            startButton.setFocusableInTouchMode(true);
            startButton.setFocusable(true);

            // The popup appears only when the stored flag (default true) is on, no alert has
            // closed in this activity and the device is below Lollipop. Every other case goes
            // straight to onStartPressed.
            boolean killShow = PreferenceUtils.getBoolean2("pref_key_killapp_popup_show", true, TestWelcomeScreen.this);
            if (killShow && !killAppPopupShown && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                if (appMemoryInfos != null && appMemoryInfos.size() > 0) {
                    // Lists the found apps, with this screen passed to the popup for its close
                    // callback.
                    AppKillPopup appKillPopup = new AppKillPopup(TestWelcomeScreen.this);
                    appKillPopup.showChapters(appMemoryInfos, TestWelcomeScreen.this);
                    appKillPopup.show();

                    // Cleared here because the popup's close callback, onAlertResult, also clears
                    // it and a new tap must be able to run the task again.
                    killAppTask = null;
                } else {
                    // No other apps were found. This screen is the OK dialog's callback, so
                    // closing it runs onAlertResult; the next tap runs the scan again and, with
                    // killAppPopupShown now true, goes to onStartPressed.
                    String title = "App Info";
                    String message = TestWelcomeScreen.this.getResources().getString(StringResources.msg_kill_other_App);
                    AppUtils.showOkDialog(startButton, TestWelcomeScreen.this, title, message, TestWelcomeScreen.this);
                }
            } else {
                onStartPressed();
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(TestWelcomeScreen.this.getResources().getString(StringResources.please_wait), TestWelcomeScreen.this);
            // Start is disabled during the scan so it cannot be tapped again until onPostExecute
            // enables it.
            startButton.setEnabled(false);
            startButton.setFocusableInTouchMode(false);
            startButton.setFocusable(false);
        }
    }

    /**
     * Resumes or creates a dynamic attempt. If the assignment has a stored active device key, it
     * reads that attempt's answer summary and either opens it directly (single page without OMR)
     * or shows the resume dialog. Without a key and with isCheckPaper true, it builds a new
     * attempt and posts it; with isCheckPaper false, it only shows a toast.
     */
    void openTest(boolean isCheckPaper) {
        String deviceKey = RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getActiveDeviceUniqueId(assignmentId);
        if (!TextUtils.isEmpty(deviceKey)) {//attempted only
            // The paper id is looked up for the next attempt number; for example, count "2" looks
            // up attempt 3.
            String paperKey = RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getPaperIdByAttempt(Integer.parseInt(attemptView.getText().toString().trim()) + 1, assignmentId);
            String details = RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getAnswerSummary(deviceKey);
            if (!details.isEmpty()) {
                // The summary is read as elapsed seconds, answered and unanswered, joined by
                // underscores, such as "900_12_8". An empty summary leaves this method without
                // action.
                String[] detailArray = details.split("_");
                int Lapsed = Integer.parseInt(detailArray[0]);
                int totalLapsedTime = 0;
                // Remaining seconds: a 60-minute test with 900 seconds elapsed gives 3600 − 900 =
                // 2700, shown as "45:00". With 0 elapsed it is the full 3600.
                if (Lapsed != 0) {
                    totalLapsedTime = durationMinutes * 60 - Lapsed;
                } else {
                    totalLapsedTime = durationMinutes * 60;
                }

                String remTime = String.format("%02d", (totalLapsedTime / 60)) + ":" + String.format("%02d", (totalLapsedTime % 60));
                AppUtils.dismissProgressDialog();
                // Single-page tests without OMR open directly with an elapsed time of 0 and no
                // dialog.
                if (isSinglePage && !isShowOmr) {


                    startTestActivity(deviceKey, paperKey, 0);
                } else {

                    showTestDialog(totalLapsedTime, deviceKey, paperKey, detailArray[1], detailArray[2], remTime, Integer.parseInt(detailArray[0]));

                }
            }

        } else {
            //Untouched
            if (!isCheckPaper) {
                AppUtils.dismissProgressDialog();
                AppUtils.showToast(this, "Please connect to the Internet for starting Dynamic Test.", 17, 1);
            } else {
                // The new attempt starts with zero counts and marks, no completion date, the test
                // time in seconds and the next attempt number.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                TestAttempt testAttempt = new TestAttempt();
                String deviceCode = PreferenceUtils.getString2("pref_key_device_code", "", TestWelcomeScreen.this);
                // The stored device code follows the underscore. ResponseTask reads it back as
                // split("_")[1], which lines up only while the user code and the random part
                // contain no underscore.
                testAttempt.setDeviceUniqueID("ADT" + AppUtils.getUserCode(this) + "-" + AppUtils.randomString(10) + "_" + deviceCode);
                testAttempt.setAttemptNumber(Integer.parseInt(attemptView.getText().toString().trim()) + 1);
                testAttempt.setTotalMarks(Float.parseFloat(totalMarks));
                testAttempt.setMarksObtained(0.0f);
                testAttempt.setTotalQuestion(Integer.parseInt(noOfQuestions));
                testAttempt.setSkipQuestionCount(0);
                testAttempt.setRightAnswerCount(0);
                testAttempt.setWrongAnswerCount(0);
                testAttempt.setAttemptedDate(sdf.format(new Date()));
                testAttempt.setCompletedDate("");
                testAttempt.setSolutionViewed(false);
                testAttempt.setTestSubmitted(false);
                testAttempt.setTestTime(durationMinutes * 60);
                testAttempt.setTotalTimeConsume(0);
                if (isRandom) {
                    // A per-assignment preference asks for a fresh random order once. It is
                    // cleared right after regenerating, so later attempts reuse the stored
                    // sequence until it is set again.
                    if (PreferenceUtils.getBoolean2(String.format("%1$s_pref_create_new_random_seq", String.valueOf(assignmentId)), false, TestWelcomeScreen.this)) {
                        RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).generateRandomSequence(assignmentId, true);

                        PreferenceUtils.putBoolean2(String.format("%1$s_pref_create_new_random_seq", String.valueOf(assignmentId)), false, TestWelcomeScreen.this);
                    }

                    testAttempt.setRandomSequence(RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getRandomSequence(assignmentId));
                }
                testAttempt.setOnlineStudentAssignmentID(assignmentId);
                testAttempt.setTestPaperId(testPaperId);
                testAttempt.setStartedByUser(true);
                // The reply returns to this activity's onRequestSucceeded. Its ResponseTask saves
                // the sync data and then launches the test.
                if (isSinglePage) {
                    ServiceController.getInstance(this).getService().sendOmrTestDetails(testAttempt, new ArrayList<QuestionResult>(), ApiEndpoint.USER_SEND_OMR_DYNAMIC_TEST_DETAILS, this);
                } else {
                    ServiceController.getInstance(this).getService().sendTestDetails(testAttempt, new ArrayList<QuestionResult>(), ApiEndpoint.USER_SEND_DYNAMIC_TEST_DETAILS, this);
                }
            }
        }
    }

    /**
     * Computes the marks for one answered question by its type. A correct answer earns rightAns; a
     * wrong one earns wrongAns, or 0 when blank. Match-column questions earn partial credit
     * instead. rightAns must parse as a float wherever it is used.
     */
    private float getQuestionScore(QuestionDetail question) {
        float questionMark = 0;
        if (question.getQuestionType().equals(QuestionType.SINGLECHOICE.toString())) {
            // Single choice compares the option text, ignoring case.
            if (question.getUserSelectedOption().equalsIgnoreCase(question.getAnswerText())) {
                questionMark = Float.parseFloat(question.getRightAns());

            } else {
                questionMark = TextUtils.isEmpty(question.getWrongAns()) ? 0 : Float.parseFloat(question.getWrongAns());

            }
        } else if (question.getQuestionType().equals(QuestionType.BOOLEANCHOICE.toString())) {
            // The answer is stored as text but the selection as "1" or "0". Answer "True" with
            // selection "1" is correct, and any answer other than "true" expects "0".
            if ((question.getAnswerText().equalsIgnoreCase("true") ? "1" : "0")
                    .equals(question.getUserSelectedOption())) {


                questionMark = Float.parseFloat(question.getRightAns());

            } else {
                questionMark = TextUtils.isEmpty(question.getWrongAns()) ? 0 : Float.parseFloat(question.getWrongAns());
            }
        } else if (question.getQuestionType().equalsIgnoreCase(QuestionType.MULTICHOICE.toString())) {
            // Multi choice needs identical trimmed strings, so the same options in a different
            // order score as wrong.
            if (question.getAnswerText().trim().equals(question.getUserSelectedOption().trim())) {
                questionMark = Float.parseFloat(question.getRightAns());

            } else {
                questionMark = TextUtils.isEmpty(question.getWrongAns()) ? 0 : Float.parseFloat(question.getWrongAns());
            }
        } else if (question.getQuestionType().equalsIgnoreCase(QuestionType.MATCHCOLUMN.toString())) {
            questionMark = 0;
            String matchAnswers = question.getAnswerText().trim();
            if (!TextUtils.isEmpty(question.getUserSelectedOption())) {

                // Each position earns an equal share and wrong positions cost nothing. rightAns
                // "4", answer "a,b,c,d" and selection "a,c,c,d" give 1.0 × 3 = 3.0.
                String[] aswItemsArray = matchAnswers.split(",");
                float perAnswerMark = Float.parseFloat(question.getRightAns()) / aswItemsArray.length;
                // The −1 limit keeps trailing empty items so positions stay aligned; for example,
                // "a,b," splits into three parts. The answer split above drops trailing empties.
                String[] attemptedItemArray = question.getUserSelectedOption().split("\\,", -1);
                for (int i = 0; i < aswItemsArray.length; i++) {
                    if (i < attemptedItemArray.length && aswItemsArray[i].equalsIgnoreCase(attemptedItemArray[i])) {
                        questionMark = questionMark + perAnswerMark;
                    }
                }
            }
        } else {
            // Any other type uses the same trimmed exact comparison as multi choice.
            if (question.getAnswerText().trim().equals(question.getUserSelectedOption().trim())) {
                questionMark = Float.parseFloat(question.getRightAns());

            } else {
                questionMark = TextUtils.isEmpty(question.getWrongAns()) ? 0 : Float.parseFloat(question.getWrongAns());
            }
        }

        return questionMark;
    }

    /**
     * Decides whether an answered question counts toward the correct total, using the same
     * comparisons as getQuestionScore. A match-column question counts only when every answer
     * position matches: "a,b" against "a,b" does, "a,c" does not.
     */
    private boolean isAnswerCorrect(QuestionDetail question) {
        if (question.getQuestionType().equals(QuestionType.SINGLECHOICE.toString())) {
            if (question.getUserSelectedOption().equalsIgnoreCase(question.getAnswerText())) {
                return true;
            }
        } else if (question.getQuestionType().equals(QuestionType.BOOLEANCHOICE.toString())) {
            if ((question.getAnswerText().equalsIgnoreCase("true") ? "1" : "0")
                    .equals(question.getUserSelectedOption())) {
                return true;
            }
        } else if (question.getQuestionType().equals(QuestionType.MATCHCOLUMN.toString())) {
            String matchAnswers = question.getAnswerText().trim();
            if (!TextUtils.isEmpty(question.getUserSelectedOption()) && question.getUserSelectedOption().length() > 0) {

                String[] aswItemsArray = matchAnswers.split(",");
                String attemptedItems = question.getUserSelectedOption();
                String[] attemptedItemArray = attemptedItems.split("\\,", -1);
                boolean isAllAnsCorrect = true;
                for (int i = 0; i < aswItemsArray.length; i++) {
                    // Once false, the flag stays false. A selection with fewer items than the
                    // answer fails at the first missing position.
                    isAllAnsCorrect = isAllAnsCorrect && i < attemptedItemArray.length && aswItemsArray[i].equalsIgnoreCase(attemptedItemArray[i]);
                }
                if (isAllAnsCorrect) {
                    return true;
                }
            }

        } else {
            if (question.getAnswerText().trim().equals(question.getUserSelectedOption().trim())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses bold for the title, the type, question, time and attempt values, and the count and
     * marks views. The remaining labels, the best, first and last values, the body text and the
     * buttons use the regular face.
     */
    private void applyFonts() {
        AppUtils.setViewTypeface(this, typeView, getString(StringResources.opensans_bold_3));
        AppUtils.setViewTypeface(this, questionView, getString(StringResources.opensans_bold_3));
        AppUtils.setViewTypeface(this, timeView, getString(StringResources.opensans_bold_3));
        AppUtils.setViewTypeface(this, attemptView, getString(StringResources.opensans_bold_3));
        AppUtils.setViewTypeface(this, bestAttemptView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, firstAttemptView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, lastAttemptView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, contentView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, titleView, getString(StringResources.opensans_bold_3));
        AppUtils.setViewTypeface(this, typeTitleView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, questionTitleView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, timeTitleView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, attemptTitleView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, bestAttemptTitleView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, firstAttemptTitleView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, lastAttemptTitleView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, cancelButton, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, startButton, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, attemptCountView, getString(StringResources.opensans_bold_3));
        AppUtils.setViewTypeface(this, marksView, getString(StringResources.opensans_bold_3));
    }

    /**
     * Phones, and devices with portrait mode enabled, lock to sensor portrait; others lock to
     * sensor landscape. From Lollipop the status bar also gets the course test color.
     */
    private void setScreenOrientation() {
        if (AppUtils.isMobileDevice(TestWelcomeScreen.this) || AppUtils.isPortraitModeEnabled(TestWelcomeScreen.this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(ColorResources.course_test_statusbar));
        }
    }

    /**
     * Handles failures of requests this activity started with itself as observer. A titled
     * response shows its title as a toast unless its priority is 600, which returns without a
     * toast. A null or untitled one shows the generic error.
     */
    @Override
    public void onRequestFailed(RequestItem responseItem) {
        AppUtils.dismissProgressDialog();
        String MsgText;
        if (responseItem != null && responseItem.getTitle() != null && !responseItem.getTitle().equals("")) {
            if (responseItem.getPriority() == 600) {
                return;
            }
            MsgText = responseItem.getTitle();
        } else {
            MsgText = getResources().getString(StringResources.generic_error);
        }
        AppUtils.showToast(TestWelcomeScreen.this, MsgText, 0, Gravity.CENTER);
    }

    /**
     * Successful replies with a non-empty title, for the six listed endpoints, go to a
     * ResponseTask built for that endpoint, which parses them off the UI thread. Other endpoints
     * and empty titles are ignored.
     */
    @Override
    public void onRequestSucceeded(RequestItem responseItem) {
        ApiEndpoint mApiEndpoint = responseItem.getEndpoint();
        if (responseItem != null && responseItem.getTitle() != null && !responseItem.getTitle().equals("")) {

            switch (mApiEndpoint) {
                case USER_TEST_QUESTION_DETAILS:
                case DYNAMIC_TEST_QUESTION_DETAILS:
                case DYNAMIC_GET_EXISTING_FIRST_LAST_DATA:
                case USER_SEND_DYNAMIC_TEST_DETAILS:
                case USER_SEND_OMR_DYNAMIC_TEST_DETAILS:
                case DYNAMIC_TEST_OMR_QUESTION_DETAILS:
                    new ResponseTask(mApiEndpoint).execute(responseItem);
                    break;
                default:
                    break;
            }


        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs only when the "validityfilter" preference is "v", ignoring case; the default is "D".
     * The access-count request's content is not read. On success or failure, the count stored for
     * this user and product, with a key such as "U1_P1_key_user_test_count", drops by one but not
     * below 0.
     */
    private void decrementTestCount() {
        String validityFilter = PreferenceUtils.getString2("validityfilter", "D", TestWelcomeScreen.this);
        if (validityFilter.equalsIgnoreCase("v")) {
            ServiceController.getInstance(this).getService().fetchVideoAccessCount(AppUtils.getUserCode(this), AppUtils.getProductCode(this), false, ApiEndpoint.PREMIUM_USER_VIDEO_ACCESS_COUNT, new RequestObserver() {
                @Override
                public void onRequestFailed(RequestItem requestItem) {
                    int oldTestCount = PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_test_count", AppUtils.getUserCode(TestWelcomeScreen.this), AppUtils.getProductCode(TestWelcomeScreen.this)), 0, TestWelcomeScreen.this);
                    if (oldTestCount > 0) {
                        PreferenceUtils.putInt2(String.format("%1$s_%2$s_key_user_test_count", AppUtils.getUserCode(TestWelcomeScreen.this), AppUtils.getProductCode(TestWelcomeScreen.this)), --oldTestCount, TestWelcomeScreen.this);
                    }
                }

                @Override
                public void onRequestSucceeded(RequestItem requestItem) {
                    int oldTestCount = PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_test_count", AppUtils.getUserCode(TestWelcomeScreen.this), AppUtils.getProductCode(TestWelcomeScreen.this)), 0, TestWelcomeScreen.this);
                    if (oldTestCount > 0) {
                        PreferenceUtils.putInt2(String.format("%1$s_%2$s_key_user_test_count", AppUtils.getUserCode(TestWelcomeScreen.this), AppUtils.getProductCode(TestWelcomeScreen.this)), --oldTestCount, TestWelcomeScreen.this);
                    }
                }
            });
        }
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    /**
     * Cancel behaves like Back. Start skips the running-app scan while the kill-app hint is
     * visible. Otherwise it starts KillAppTask only when none is pending; onStartPressed,
     * downloadTest, onAlertResult and the popup path set the guard back to null.
     */
    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            onBackPressed();
        } else if (v == startButton) {
            if (infoContainer.getVisibility() == View.VISIBLE) {
                onStartPressed();
            } else {
                if (killAppTask == null) {
                    killAppTask = new KillAppTask();
                    killAppTask.execute();
                }
            }
        }

    }

    /**
     * For normal tests, stored questions with no change flag start the test at once. Changed
     * questions prompt first: online, confirming downloads them again; offline, either answer only
     * releases the Start guard. Missing questions are downloaded online or reported offline.
     * Dynamic tests need a connection and, above API 19, usage access, which is requested through
     * the settings screen with request code 1001; otherwise downloadTest runs.
     */
    private void onStartPressed() {
        if (testType.equalsIgnoreCase(TestType.NORMAL.toString())) {
            String productDbName = AppUtils.getProductDbName(TestWelcomeScreen.this);
            if (AppUtils.isNetworkConnected(TestWelcomeScreen.this)) {
                if (DatabaseController.getInstance(TestWelcomeScreen.this).getDatabase(productDbName, false).getQuestionsByCode(questionCode).size() > 0) {
                    if (isQuestionChanged) {
                        String title = getResources().getString(StringResources.title_question_updated);
                        String msg = getResources().getString(StringResources.msg_question_avl_updated_online);
                        AppUtils.showYesNoDialog(startButton, TestWelcomeScreen.this, title, msg, new ConfirmCallback() {
                            @Override
                            public void onConfirm(Object object) {
                                killAppTask = null;
                                AppUtils.showProgressDialog(getResources().getString(StringResources.msg_question_download), TestWelcomeScreen.this);
                                ServiceController.getInstance(TestWelcomeScreen.this).getService().downloadTestQuestions("", String.valueOf(testCodeValue), ApiEndpoint.USER_TEST_QUESTION_DETAILS, TestWelcomeScreen.this);
                            }

                            @Override
                            public void onCancel(Object object) {
                                killAppTask = null;
                            }
                        });
                    } else {
                        startTest(durationMinutes);
                    }
                } else {
                    killAppTask = null;
                    AppUtils.showProgressDialog(getResources().getString(StringResources.msg_question_download), TestWelcomeScreen.this);
                    ServiceController.getInstance(TestWelcomeScreen.this).getService().downloadTestQuestions("", String.valueOf(testCodeValue), ApiEndpoint.USER_TEST_QUESTION_DETAILS, TestWelcomeScreen.this);
                }
            } else {
                if (DatabaseController.getInstance(TestWelcomeScreen.this).getDatabase(productDbName, false).getQuestionsByCode(questionCode).size() > 0) {
                    if (isQuestionChanged) {
                        String title = getResources().getString(StringResources.title_question_updated);
                        String msg = getResources().getString(StringResources.msg_question_avl_updated_offline);
                        AppUtils.showYesNoDialog(startButton, TestWelcomeScreen.this, title, msg, new ConfirmCallback() {
                            @Override
                            public void onConfirm(Object object) {
                                killAppTask = null;
                            }

                            @Override
                            public void onCancel(Object object) {
                                killAppTask = null;
                            }
                        });
                    } else {
                        startTest(durationMinutes);
                    }
                } else {
                    killAppTask = null;
                    AppUtils.showToast(TestWelcomeScreen.this, getString(StringResources.msg_question_notavl_offline), 1, Gravity.CENTER);
                }
            }
        } else if (testType.equalsIgnoreCase(TestType.DYNAMICTEST.toString())) {
            if (AppUtils.isNetworkConnected(TestWelcomeScreen.this)) {
                if (Build.VERSION.SDK_INT > 19 && !hasUsageAccess()) {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivityForResult(intent, 1001);

                } else {
                    downloadTest();
                }
            } else {
                killAppTask = null;
                AppUtils.showToast(TestWelcomeScreen.this, getResources().getString(StringResources.al_no_internet_msg), 1, Gravity.CENTER);
            }
        }
    }

    /**
     * Checks the usage-stats app operation for this app's own uid. Only MODE_ALLOWED counts, so a
     * default or ignored mode, or a missing package entry, returns false.
     */
    private boolean hasUsageAccess() {
        boolean granted = false;
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            if (mode == AppOpsManager.MODE_ALLOWED) {
                granted = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return granted;
    }

    /**
     * Picks the request by Start's label. The "start download" label, which fetchConfig sets
     * before the window opens, fetches the paper (OMR or regular). Any other label first fetches
     * the existing attempt data, so ResponseTask can check which device holds an attempt.
     */
    private void downloadTest() {
        boolean isStartDownload = startButton.getText().toString().equals(getResources().getString(StringResources.start_download));
        killAppTask = null;
        if (isStartDownload) {
            AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), this);
            if (isSinglePage) {
                ServiceController.getInstance(this).getService().downloadOmrQuestions("Downloading Test  1 of 1", String.valueOf(testCodeValue), String.valueOf(assignmentId), ApiEndpoint.DYNAMIC_TEST_OMR_QUESTION_DETAILS, this);
            } else {
                ServiceController.getInstance(this).getService().downloadQuestions("Downloading Test  1 of 1", String.valueOf(testCodeValue), String.valueOf(assignmentId), ApiEndpoint.DYNAMIC_TEST_QUESTION_DETAILS, this);
            }

        } else {
            AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), this);
            ServiceController.getInstance(this).getService().fetchExistingTestData(AppUtils.getUserCode(this), String.valueOf(assignmentId), true, true, 0, ApiEndpoint.DYNAMIC_GET_EXISTING_FIRST_LAST_DATA, this);
        }
    }

    /**
     * Fills in the description, question count, category and duration. For normal tests it also
     * reads the attempt summary and test details from the product database. Dynamic tests keep the
     * attempt values onCreate set from the intent.
     */
    private void populateDetails() {
        contentView.setText(String.format(getResources().getString(StringResources.test_welcome_content), testDisplayName) + " " + getResources().getString(StringResources.test_welcome_sub_content) + " " + getResources().getString(StringResources.test_welcome_sub_content_recomm));

        questionView.setText(noOfQuestions);
        typeView.setText(testCategory);
        timeView.setText(String.valueOf(durationMinutes) + " min");
        if (testType.equalsIgnoreCase(TestType.NORMAL.toString())) {
            String productDbName = AppUtils.getProductDbName(TestWelcomeScreen.this);
            String subjectSummary = DatabaseController.getInstance(TestWelcomeScreen.this).getDatabase(productDbName, false).getTestAttemptSummary(productContentCode, AppUtils.getUserCode(TestWelcomeScreen.this));
            if (TextUtils.isEmpty(subjectSummary)) {
                attemptView.setText("0");
                bestAttemptView.setText("NA");
                firstAttemptView.setText("NA");
                lastAttemptView.setText("NA");
            } else {
                // The summary's fields by position are best, first, last, then attempt count, such
                // as "18,12,18,3". A blank count shows "0" and the other blanks show "NA".
                String[] subjectSummaryContent = subjectSummary.split(",");
                attemptView.setText(TextUtils.isEmpty(subjectSummaryContent[3]) ? "0" : subjectSummaryContent[3]);
                bestAttemptView.setText(TextUtils.isEmpty(subjectSummaryContent[0]) ? "NA" : subjectSummaryContent[0]);
                firstAttemptView.setText(TextUtils.isEmpty(subjectSummaryContent[1]) ? "NA" : subjectSummaryContent[1]);
                lastAttemptView.setText(TextUtils.isEmpty(subjectSummaryContent[2]) ? "NA" : subjectSummaryContent[2]);
            }

            // The paper question code, total marks and solution flags come from the stored test.
            // onStartPressed looks questions up by questionCode.
            TestDetails testResult = DatabaseController.getInstance(TestWelcomeScreen.this).getDatabase(productDbName, false).getTestDetails(String.valueOf(testCodeValue));
            if (testResult != null) {
                questionCode = testResult.getPaperQuestionCode();
                totalMarks = testResult.getPaperTotalMarks();
                isAvSolution = testResult.isAVSolution();
                isTextSolution = testResult.isTextSolution();
            }
        }

    }

    /**
     * Opens the dynamic test and finishes this screen. Single-page tests go to the OMR activity
     * with the paper PDF at <external files>/<user code>/<assignment>/<assignment>.pdf, the path
     * fetchConfig and ResponseTask check; other tests go to the display activity. Both pass the
     * full duration in seconds, the elapsed seconds as "lapsedTime", the next attempt number as
     * "noofattempts" and the raw count as "app".
     */
    private void startTestActivity(String deviceKey, String paperKey, int lapsedTime) {
        if (isSinglePage) {
            Intent i = new Intent(this, DynamicTestOMRActivity.class);
            i.setData(Uri.fromFile(new File(getExternalFilesDir(null) + File.separator + AppUtils.getUserCode(this) + File.separator + assignmentId + File.separator + assignmentId + ".pdf")));
            i.putExtra("QuestionCode", questionCode);
            i.putExtra("Duration", durationMinutes * 60);
            i.putExtra("isTest", isTest);
            i.putExtra("TestCode", testCodeValue);
            i.putExtra("ProductContentCode", productContentCode);
            i.putExtra("NoofQuestion", noOfQuestions);
            i.putExtra("TotalMarks", totalMarks);
            i.putExtra("testTypeCode", testTypeCode);
            i.putExtra("isAvSolution", isAvSolution);
            i.putExtra("isTextSolution", true);
            i.putExtra("testDisplayName", testDisplayName);
            i.putExtra("solutionStatus", solutionStatus);
            i.putExtra("noofattempts", Integer.parseInt(attemptView.getText().toString().trim()) + 1);
            i.putExtra("app", attemptView.getText().toString().trim());
            i.putExtra("AppliedTemplate", appliedTemplate);
            i.putExtra("testStartedDeviceID", deviceKey);
            i.putExtra("testStartedPaperID", paperKey);
            i.putExtra("onlineAssignmentId", assignmentId);
            i.putExtra("lapsedTime", lapsedTime);
            i.putExtra("IsShowOMR", isShowOmr);
            startActivity(i);
        } else {
            Intent i = new Intent(this, DynamicTestDisplayActivity.class);
            i.setData(Uri.fromFile(new File("mnt/sdcard/2016.pdf")));
            i.putExtra("QuestionCode", questionCode);
            i.putExtra("Duration", durationMinutes * 60);
            i.putExtra("isTest", isTest);
            i.putExtra("TestCode", testCodeValue);
            i.putExtra("ProductContentCode", productContentCode);
            i.putExtra("NoofQuestion", noOfQuestions);
            i.putExtra("TotalMarks", totalMarks);
            i.putExtra("testTypeCode", testTypeCode);
            i.putExtra("isAvSolution", isAvSolution);
            i.putExtra("isTextSolution", true);
            i.putExtra("testDisplayName", testDisplayName);
            i.putExtra("solutionStatus", solutionStatus);
            i.putExtra("noofattempts", Integer.parseInt(attemptView.getText().toString().trim()) + 1);
            i.putExtra("app", attemptView.getText().toString().trim());
            i.putExtra("AppliedTemplate", appliedTemplate);
            i.putExtra("testStartedDeviceID", deviceKey);
            i.putExtra("testStartedPaperID", paperKey);
            i.putExtra("onlineAssignmentId", assignmentId);
            i.putExtra("lapsedTime", lapsedTime);
            i.putExtra("isRandom", isRandom);
            startActivity(i);
        }

        finish();
    }

    /**
     * Starts the dynamic-test setup. Online, it hides the message, dims and disables Start, signs
     * in with the stored credentials and, on success, calls fetchConfig, which decides whether
     * Start is enabled. Offline, it only writes the no-internet text into the message view.
     */
    private void authenticateUser() {
        if (AppUtils.isNetworkConnected(TestWelcomeScreen.this)) {
            AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), TestWelcomeScreen.this);
            messageView.setVisibility(View.GONE);
            startButton.setEnabled(false);
            startButton.setAlpha(0.4f);
            String username = PreferenceUtils.getString2("pref_key_user_name", "", TestWelcomeScreen.this);
            String password = PreferenceUtils.getString2("pref_key_user_password", "", TestWelcomeScreen.this);
            ServiceController.getInstance(TestWelcomeScreen.this).getService().authenticate(username, password, ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION, new RequestObserver() {
                @Override
                public void onRequestFailed(RequestItem responseItem) {
                    AppUtils.dismissProgressDialog();
                    if (responseItem != null && responseItem.getTitle() != null && !responseItem.getTitle().equals("")) {
                        if (responseItem.getPriority() != 600) {
                            AppUtils.showToast(TestWelcomeScreen.this, responseItem.getTitle(), 0, Gravity.CENTER);
                        }
                    } else {
                        AppUtils.showToast(TestWelcomeScreen.this, getResources().getString(StringResources.generic_error), 0, Gravity.CENTER);
                    }
                }

                @Override
                public void onRequestSucceeded(RequestItem responseItem) {
                    fetchConfig();
                }
            });
        } else {
            messageView.setText(getResources().getString(StringResources.al_no_internet_msg));
        }
    }

    /**
     * Fetches the server configuration and compares the server's "today" with the test window from
     * the intent. Past the end it shows the closed message. Before the start it counts down when
     * the paper is already stored, or offers an early download. Inside the window it enables Start
     * unless the device clock is too far from server time.
     */
    private void fetchConfig() {
        ServiceController.getInstance(TestWelcomeScreen.this).getService().fetchConfiguration("", "", ApiEndpoint.CONFIGURATION, new RequestObserver() {
            @Override
            public void onRequestFailed(RequestItem requestItem) {
                AppUtils.dismissProgressDialog();
                String message = "";
                int messageType = 0;
                if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals("")) {
                    // A titled failure shows the no-internet text with message type 1; an untitled
                    // one shows the generic error with type 0.
                    message = TestWelcomeScreen.this.getResources().getString(StringResources.al_no_internet_msg);
                    messageType = 1;
                } else {
                    message = TestWelcomeScreen.this.getResources().getString(StringResources.generic_error);
                }
                AppUtils.showToast(TestWelcomeScreen.this, message, messageType, Gravity.CENTER);
            }

            @Override
            public void onRequestSucceeded(RequestItem requestItem) {
                try {
                    JSONObject json = new JSONObject(requestItem.getTitle());
                    json = json.getJSONObject("config");
                    if (AppUtils.hasJsonKey(json, "today")) {
                        try {
                            // Server time and the window use different patterns. A value that does
                            // not match throws ParseException, which is only printed, leaving
                            // Start as authenticateUser left it.
                            SimpleDateFormat sdfServer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            serverToday = sdfServer.parse(json.getString("today"));
                            SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            startDate = localFormat.parse(startDateTime);
                            Date endDate = localFormat.parse(endDateTime);
                            PreferenceUtils.putString2("pref_today_date", sdfServer.format(serverToday), TestWelcomeScreen.this);
                            // At the edges, a server time exactly at the end is not after it, and
                            // one exactly at the start is not before it, so both fall into the
                            // open-window branch.
                            if (serverToday.after(endDate)) {
                                messageView.setVisibility(View.VISIBLE);
                                messageView.setText(String.format(getResources().getString(StringResources.test_end_time_message), dateFormat.format(endDate)));
                                progressBar.setVisibility(View.GONE);
                                startButton.setAlpha(0.4f);

                            } else if (serverToday.before(startDate)) {
                                // Check whether the question PDF has already been downloaded
                                if (isSinglePage) {
                                    File file = new File(getExternalFilesDir(null) + File.separator + AppUtils.getUserCode(TestWelcomeScreen.this) + File.separator + String.valueOf(assignmentId) + File.separator + String.valueOf(assignmentId) + ".pdf");
                                    // The paper counts as downloaded only when the database flag
                                    // is set and the PDF file exists.
                                    boolean isPdfDownloaded = RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).isPdfDownloaded(assignmentId);

                                    if (!file.exists()) {
                                        isPdfDownloaded = false;
                                    }
                                    if (getResources().getBoolean(BoolRes.is_debug_enabled)) {
                                        Log.d("SAN", "isPdfDownloaded-->" + isPdfDownloaded);
                                    }
                                    if (isPdfDownloaded) {
                                        // The countdown length is the gap to the start; for
                                        // example, server 09:30 and start 10:00 give 1,800,000 ms.
                                        startCountdown(startDate, startDate.getTime() - serverToday.getTime());
                                        startButton.setEnabled(false);
                                    } else {
                                        messageView.setVisibility(View.VISIBLE);
                                        SimpleDateFormat formatterDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                                        SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
                                        String strDate = formatterDate.format(startDate) + " at " + formatterTime.format(startDate);
                                        messageView.setText(String.format(getResources().getString(StringResources.start_download_msg_before), strDate));
                                        startButton.setEnabled(true);
                                        startButton.setAlpha(1f);
                                        // downloadTest and ResponseTask check this label to tell
                                        // an early download from a real start.
                                        startButton.setText(getResources().getString(StringResources.start_download));
                                    }

                                } else {
                                    if (isDownloaded) {
                                        startCountdown(startDate, startDate.getTime() - serverToday.getTime());
                                        startButton.setEnabled(false);
                                    } else {
                                        messageView.setVisibility(View.VISIBLE);
                                        SimpleDateFormat formatterDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                                        SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
                                        String strDate = formatterDate.format(startDate) + " at " + formatterTime.format(startDate);
                                        messageView.setText(String.format(getResources().getString(StringResources.start_download_msg_before), strDate));
                                        startButton.setEnabled(true);
                                        startButton.setAlpha(1f);
                                        startButton.setText(getResources().getString(StringResources.start_download));
                                    }
                                }


                            } else {
                                // When the device clock is far from server time, Start stays
                                // disabled behind an alert. Closing that alert also runs
                                // onAlertResult.
                                if (AppUtils.isTimeGapLarge(new Date(), serverToday)) {
                                    startButton.setEnabled(false);
                                    startButton.setAlpha(0.5f);
                                    AppUtils.showOkDialog(startButton, TestWelcomeScreen.this, getResources().getString(StringResources.device_date_alert_title), String.format(getResources().getString(StringResources.device_date_alert_message), new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(serverToday), new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date())), TestWelcomeScreen.this);

                                } else {
                                    startButton.setEnabled(true);
                                    startButton.setAlpha(1f);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both catch blocks, so the progress dialog closes even when parsing
                // fails.
                AppUtils.dismissProgressDialog();
            }
        });
    }

    /**
     * Handles one successful reply for the endpoint given at construction. doInBackground stores
     * data from the reply, and onPostExecute picks the next step on the UI thread. Only the
     * existing-data endpoint hands a result, the server's device code string, to onPostExecute.
     */
    public class ResponseTask extends AsyncTask<RequestItem, Void, Object> {

        ApiEndpoint mApiEndpoint;

        public ResponseTask(ApiEndpoint apiEndpoint) {
            this.mApiEndpoint = apiEndpoint;
        }

        @Override
        protected Object doInBackground(RequestItem... responseItem) {
            switch (mApiEndpoint) {
                case DYNAMIC_TEST_QUESTION_DETAILS:
                case DYNAMIC_TEST_OMR_QUESTION_DETAILS:
                case USER_TEST_QUESTION_DETAILS:
                    NotificationResponse response = (NotificationResponse) responseItem[0];
                    String response_json = responseItem[0].getTitle();
                    JsonSyncParser parser = new JsonSyncParser();
                    // The three question-detail endpoints share one parser, which stores the paper
                    // and returns the PDF URL. A blank second message field is passed as 0.
                    String pdfUrl = parser.parseQuestionPaper(response_json, response.getResponseMessageTypeOne(), Integer.parseInt(TextUtils.isEmpty(response.getResponseMessageTypeTwo()) ? "0" : response.getResponseMessageTypeTwo()), mApiEndpoint, isRandom, TestWelcomeScreen.this);
                    if (mApiEndpoint == ApiEndpoint.DYNAMIC_TEST_OMR_QUESTION_DETAILS) {
                        File file = new File(getExternalFilesDir(null) + File.separator + AppUtils.getUserCode(TestWelcomeScreen.this) + File.separator + String.valueOf(assignmentId) + File.separator + String.valueOf(assignmentId) + ".pdf");
                        boolean isPdfDownloaded = RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).isPdfDownloaded(assignmentId);

                        if (!file.exists()) {
                            isPdfDownloaded = false;
                        }
                        if (getResources().getBoolean(BoolRes.is_debug_enabled)) {
                            Log.d("SAN", "isPdfDownloaded-->" + isPdfDownloaded);
                        }
                        // The PDF is fetched only when it is not already present. It is marked
                        // downloaded unless the download returns "fail".
                        if (!isPdfDownloaded) {
                            String filePath = getExternalFilesDir(null) + File.separator + AppUtils.getUserCode(TestWelcomeScreen.this) + File.separator + String.valueOf(assignmentId) + File.separator;
                            String result = AppUtils.downloadFileWithAuth(pdfUrl, String.valueOf(assignmentId) + ".pdf", filePath, "");
                            if (!result.equals("fail")) {
                                RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).markPdfDownloaded(assignmentId);
                            }
                        }
                    }

                    break;
                case DYNAMIC_GET_EXISTING_FIRST_LAST_DATA:
                    String deviceCode = PreferenceUtils.getString2("pref_key_device_code", "", TestWelcomeScreen.this);
                    return new TestJsonParser().saveTestSubmission(TestWelcomeScreen.this, responseItem[0].getTitle(), deviceCode, isSinglePage);
                case USER_SEND_DYNAMIC_TEST_DETAILS:
                case USER_SEND_OMR_DYNAMIC_TEST_DETAILS:
                    TestAttemptResult testAttemptResult = new TestAttemptResult();
                    testAttemptResult.setOnlineStudentAssignmentId(assignmentId);
                    testAttemptResult.setTestId(testId);
                    testAttemptResult.setTestCode(testCodeValue);
                    // The best and first attempt marks come from the launching intent, or "0" when
                    // absent.
                    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("bestAttempt")) {
                        testAttemptResult.setBestAttemptMarks(getIntent().getExtras().getString("bestAttempt"));
                    } else
                        testAttemptResult.setBestAttemptMarks("0");

                    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("firstAttempt")) {
                        testAttemptResult.setFirstAttemptMarks(getIntent().getExtras().getString("firstAttempt"));
                    } else
                        testAttemptResult.setFirstAttemptMarks("0");

                    DynamicTestResponse dynamicTest = ((DynamicTestResponse) responseItem[0]);
                    try {
                        JSONObject jsonHeader = new JSONObject(dynamicTest.getTitle());
                        // Sync data is saved only when the reply carries the paper id. The attempt
                        // gets that id and the single-page flag, and its question results are read
                        // by test code, device id and paper id. Any failure here is only printed.
                        if (AppUtils.hasJsonKey(jsonHeader, "OnlineStudentAssignmentPaperID")) {
                            String paperID = jsonHeader.getString("OnlineStudentAssignmentPaperID");
                            ArrayList<TestAttempt> testAttempts = new ArrayList<>();
                            TestAttempt testAttempt = dynamicTest.getDynamicTestIndividualVo();
                            testAttempt.setOnlineStudentAssignmentPaperID(paperID);
                            testAttempt.setShowQuestionInSinglePage(isSinglePage);
                            testAttempts.add(testAttempt);
                            ArrayList<QuestionResult> questionResults = RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getQuestionsForTest(String.valueOf(testCodeValue), dynamicTest.getDynamicTestIndividualVo().getDeviceUniqueID(), paperID);
                            RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).saveSyncData(testAttemptResult, testAttempts, questionResults);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:
                    break;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            switch (mApiEndpoint) {
                case DYNAMIC_TEST_QUESTION_DETAILS:
                    // Marks the assignment's questions as downloaded, then falls through to the OMR case
                    // so both continue the same way.
                    RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).markQuestionsDownloaded(assignmentId);
                case DYNAMIC_TEST_OMR_QUESTION_DETAILS:

                    // A label other than "start download" means the test should open now through
                    // openTest(true). Otherwise this was an early download: Start gets its start
                    // label back but stays disabled until the countdown to the window ends.
                    if (!startButton.getText().toString().equals(getResources().getString(StringResources.start_download))) {
                        openTest(true);
                    } else {
                        startButton.setEnabled(false);
                        startButton.setAlpha(0.5f);
                        startButton.setText(getResources().getString(StringResources.test_welcome_button_start));
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(TestWelcomeScreen.this, getResources().getString(StringResources.test_download_complete), 1, Gravity.CENTER);
                        // Uses startDate and serverToday from fetchConfig, which set both before
                        // putting the download label on Start.
                        startCountdown(startDate, startDate.getTime() - serverToday.getTime());
                        return;
                    }
                    break;
                case USER_TEST_QUESTION_DETAILS:
                    AppUtils.dismissProgressDialog();
                    String productDbName = AppUtils.getProductDbName(TestWelcomeScreen.this);

                    TestDetails testResult = DatabaseController.getInstance(TestWelcomeScreen.this).getDatabase(productDbName, false).getTestDetails(String.valueOf(testCodeValue));
                    if (testResult != null) {
                        questionCode = testResult.getPaperQuestionCode();
                        totalMarks = testResult.getPaperTotalMarks();
                        isAvSolution = testResult.isAVSolution();
                        isTextSolution = testResult.isTextSolution();
                    }
                    // A normal test starts only when the reloaded test has a question code and its
                    // questions are stored. The test count is lowered after the launch.
                    if (TextUtils.isEmpty(questionCode)) {
                        AppUtils.showToast(TestWelcomeScreen.this, TestWelcomeScreen.this.getString(StringResources.msg_test_not_avl), 0, 1);
                        return;
                    }
                    if (DatabaseController.getInstance(TestWelcomeScreen.this).getDatabase(productDbName, false).getQuestionsByCode(questionCode).size() <= 0) {
                        AppUtils.showToast(TestWelcomeScreen.this, TestWelcomeScreen.this.getString(StringResources.msg_question_not_avl), 0, 1);
                        return;
                    }
                    startTest(durationMinutes);
                    decrementTestCount();
                    break;

                case DYNAMIC_GET_EXISTING_FIRST_LAST_DATA:
                    // The cast matches the String that doInBackground returns for this endpoint. A
                    // null result counts as empty below.
                    String dynDeviceCode = (String) object;
                    if (!TextUtils.isEmpty(dynDeviceCode)) {
                        // A code of "WEB" shows the started-on-another-device alert and stops
                        // here.
                        if (dynDeviceCode.equals("WEB")) {
                            AppUtils.dismissProgressDialog();
                            AppUtils.showOkDialog(bestAttemptView, TestWelcomeScreen.this, "Alert", TestWelcomeScreen.this.getResources().getString(StringResources.dyn_test_started_on_another_device), TestWelcomeScreen.this);
                            return;
                        }
                        // With a local active attempt, the part of its key after the underscore
                        // must equal this device's stored code before the attempt resumes. A key
                        // without an underscore leads to no action here.
                        String deviceKey = RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getActiveDeviceUniqueId(assignmentId);
                        if (!TextUtils.isEmpty(deviceKey)) {
                            String deviceCodeLocal = PreferenceUtils.getString2("pref_key_device_code", "", TestWelcomeScreen.this);
                            String[] deviceKeyDetails = deviceKey.split("_");
                            if (deviceKeyDetails != null && deviceKeyDetails.length > 1) {
                                String deviceCodeGlobal = deviceKeyDetails[1];
                                if (deviceCodeLocal.equalsIgnoreCase(deviceCodeGlobal)) {
                                    openTest(true);
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    AppUtils.showOkDialog(bestAttemptView, TestWelcomeScreen.this, "Alert", TestWelcomeScreen.this.getResources().getString(StringResources.dyn_test_started_on_another_device), TestWelcomeScreen.this);
                                }
                            }

                        } else {

                            // With no local attempt, the server's code decides. On this device,
                            // missing questions are downloaded, and that reply reaches
                            // openTest(true) through the question-details case above.
                            String[] deviceCodeDetails = dynDeviceCode.split("_");
                            if (deviceCodeDetails != null && deviceCodeDetails.length > 1) {
                                String deviceCodeGlobal = deviceCodeDetails[1];
                                if (PreferenceUtils.getString2("pref_key_device_code", "", TestWelcomeScreen.this).equalsIgnoreCase(deviceCodeGlobal)) {
                                    if (!isDownloaded) {
                                        ServiceController.getInstance(TestWelcomeScreen.this).getService().downloadQuestions("Downloading Test  1 of 1", String.valueOf(testCodeValue), String.valueOf(assignmentId), ApiEndpoint.DYNAMIC_TEST_QUESTION_DETAILS, TestWelcomeScreen.this);
                                    } else {
                                        openTest(true);
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    AppUtils.showOkDialog(bestAttemptView, TestWelcomeScreen.this, "Alert", TestWelcomeScreen.this.getResources().getString(StringResources.dyn_test_started_on_another_device), TestWelcomeScreen.this);
                                }

                            }

                        }
                    } else {
                        // An empty code means the server has no attempt. The paper is fetched when
                        // it is missing; otherwise the test opens.
                        if (isSinglePage) {

                            File file = new File(getExternalFilesDir(null) + File.separator + AppUtils.getUserCode(TestWelcomeScreen.this) + File.separator + String.valueOf(assignmentId) + File.separator + String.valueOf(assignmentId) + ".pdf");
                            boolean isPdfDownloaded = RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).isPdfDownloaded(assignmentId);

                            if (!file.exists()) {
                                isPdfDownloaded = false;
                            }
                            if (getResources().getBoolean(BoolRes.is_debug_enabled)) {
                                Log.d("SAN", "isPdfDownloaded-->" + isPdfDownloaded);
                            }
                            if (!isPdfDownloaded) {
                                ServiceController.getInstance(TestWelcomeScreen.this).getService().downloadOmrQuestions("Downloading Test  1 of 1", String.valueOf(testCodeValue), String.valueOf(assignmentId), ApiEndpoint.DYNAMIC_TEST_OMR_QUESTION_DETAILS, TestWelcomeScreen.this);
                            } else {
                                openTest(true);
                            }

                        } else {
                            if (!isDownloaded) {
                                ServiceController.getInstance(TestWelcomeScreen.this).getService().downloadQuestions("Downloading Test  1 of 1", String.valueOf(testCodeValue), String.valueOf(assignmentId), ApiEndpoint.DYNAMIC_TEST_QUESTION_DETAILS, TestWelcomeScreen.this);
                            } else {
                                openTest(true);
                            }
                        }
                    }
                    break;
                case USER_SEND_DYNAMIC_TEST_DETAILS:
                case USER_SEND_OMR_DYNAMIC_TEST_DETAILS:
                    // After a new attempt is posted, the device key and paper id are read back for
                    // the next attempt number, and the test opens with 0 elapsed seconds.
                    String deviceKey = RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getDeviceUniqueIdByAttempt(Integer.parseInt(attemptView.getText().toString().trim()) + 1, assignmentId);
                    String paperKey = RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getPaperIdByAttempt(Integer.parseInt(attemptView.getText().toString().trim()) + 1, assignmentId);
                    AppUtils.dismissProgressDialog();
                    startTestActivity(deviceKey, paperKey, 0);
                    break;
                default:
                    break;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Reads the test type before initViews, which depends on it, then copies the intent extras.
     * Attempt data and the dynamic-test fields are read only for dynamic tests. The dynamic path
     * ends by calling authenticateUser, whose chain decides whether Start is enabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(BoolRes.is_exception_handler_enabled)) {
            // The crash handler is installed only when the resource flag turns it on.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppUtils.isMobileDevice(this) ? R.layout.activity_test_welcome_screen_mobile : AppUtils.isPortraitModeEnabled(this) ? R.layout.activity_test_welcome_screen_portrait : R.layout.activity_test_welcome_screen);
        testType = PreferenceUtils.getString2("pref_key_test_type", TestType.NORMAL.toString(), TestWelcomeScreen.this);
        initViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            testDisplayName = extras.getString("testDisplayName");
            extras.getString("ChapterCode");
            extras.getString("ContentTypeCode");
            testCodeValue = extras.getString("TestCode");
            productContentCode = extras.getString("ProductContentCode");
            durationMinutes = extras.getInt("Duration");
            isTest = extras.getBoolean("isTest");
            noOfQuestions = extras.getString("NoofQuestion");
            testCategory = extras.getString("TestCategory");
            testTypeCode = extras.getString("testTypeCode");
            extras.getString("TimeTableId");
            solutionStatus = extras.getString("solutionStatus");
            isQuestionChanged = extras.getBoolean("isquestionChanged");
            if (testType.equalsIgnoreCase(TestType.DYNAMICTEST.toString())) {
                // The attempt count becomes attemptView's text, the counter the start paths parse
                // later.
                attemptView.setText("" + extras.getInt("attempts"));
                bestAttemptView.setText(extras.getString("bestAttempt"));
                firstAttemptView.setText(extras.getString("firstAttempt"));
                lastAttemptView.setText(extras.getString("lastAttempt"));
                appliedTemplate = extras.getBoolean("AppliedTemplate");
                totalMarks = extras.getString("TotalMarks");
                assignmentId = extras.getInt("onlineStudentAssignmentID");
                testPaperId = extras.getInt("testPaperID");
                // A blank test id becomes 0; text that is not a number throws.
                testId = Integer.parseInt(TextUtils.isEmpty(extras.getString("testID")) ? "0" : extras.getString("testID"));
                startDateTime = extras.getString("startDateTime");
                endDateTime = extras.getString("endDateTime");
                maxAttemptNum = extras.getInt("maxAttemptNum");
                isShowOmr = extras.getBoolean("IsShowEOMR");
                isSinglePage = extras.getBoolean("IsShowQuestionInSinglePage");
                isRandom = extras.getBoolean("isRandom");
                Log.d("SAN", "mIsRandom--->" + isRandom);

                isDownloaded = RoboAssesDatabaseController.getInstance(TestWelcomeScreen.this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).hasDownloadedQuestions(assignmentId);
            }
        }
        populateDetails();
        setScreenOrientation();
        bindClickListeners();
        applyFonts();
        if (testType.equalsIgnoreCase(TestType.DYNAMICTEST.toString()))
            authenticateUser();
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled so its ticks stop touching this screen's views once it is
        // destroyed.
        if (cTimer != null) {
            cTimer.cancel();
        }
        AppUtils.dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Runs when any alert that uses this screen as its callback closes, not only the kill-app
     * popup. It marks the popup as handled for this activity, turns the stored flag off and
     * releases the Start guard.
     */
    @Override
    public void onAlertResult(Object object) {
        killAppPopupShown = true;
        PreferenceUtils.putBoolean2("pref_key_killapp_popup_show", false, TestWelcomeScreen.this);
        killAppTask = null;
    }

    /**
     * Counts down to the window start, ticking every 500 ms. Each tick sets the bar to the elapsed
     * share and writes the remaining time as hh:mm:ss after the start date. When the countdown
     * finishes, Start is enabled.
     */
    private void startCountdown(final Date start, final long duration) {
        messageView.setVisibility(View.VISIBLE);
        SimpleDateFormat formatterDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        final String strDate = formatterDate.format(start) + " at " + formatterTime.format(start);

        cTimer = new CountDownTimer(duration, 500) {
            public void onTick(long millisUntilFinished) {
                // For example, a duration of 1,800,000 ms with 450,000 ms left gives 100 × 0.75 =
                // 75.
                progressBar.setProgress((int) (100 * ((double) (duration - millisUntilFinished) / duration)));
                long difference = millisUntilFinished / 1000;
                // For example, 3,725 seconds left gives 1 h, 2 min and 5 s, shown as "01:02:05".
                long hourDiff = difference / 3600;
                long minuteDiff = (difference % 3600) / 60;
                long secondDiff = difference % 60;
                messageView.setText(String.format(getResources().getString(StringResources.test_start_time_message), strDate, String.format("%02d:%02d:%02d", hourDiff, minuteDiff, secondDiff)));
            }

            public void onFinish() {
                startButton.setEnabled(true);
                startButton.setAlpha(1f);
            }
        };
        cTimer.start();
    }
}
