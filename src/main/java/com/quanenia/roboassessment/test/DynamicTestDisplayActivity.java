/*
 * Shows a question paper one page per question, with a horizontal question-number strip, section
 * tabs and a drawer grid that all read the shared QuizSession question list. QuestionLoadTask
 * fills that list in the background from the store the test type selects and returns the seconds
 * to put on the clock. Its onPostExecute then builds the adapters, starts either the help tour or
 * the countdown, and listens for page changes. During an attempt, every page change, skip, stop or
 * submit first adds elapsed seconds and multi-choice picks to the question (updateTimeSpent) and
 * then persists it (saveQuestionResponse). Submitting, or the timer running out, goes through
 * finishTest, which totals the score and the correct and unanswered counts and then opens a report
 * or score screen.
 */
package com.quanenia.roboassessment.test;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quanenia.roboassessment.dynamicTest.DynamicReportActivity;
import com.quanenia.roboassessment.dynamicTest.adapter.TabAdapter;
import com.quanenia.roboassessment.dynamicTest.fragments.TestTemplateFragment;
import com.quanenia.roboassessment.services.AlwaysOnTop;
import com.quanenia.roboassessment.test.adapter.QuestionGridAdapter;
import com.quanenia.roboassessment.test.adapter.QuestionPagerAdapter;
import com.quanenia.roboassessment.testomania.TestScoreActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.QuestionType;
import lorritra.lorritra.TestType;
import lorritra.popup.PopupListener;
import com.robomateplus.arullearning.R;
import app.callback.CountListener;
import app.callback.LayoutListener;
import com.quanenia.robomateplus.handler.CrashHandler;
import app.main.QuizSession;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.RoboAssesDatabaseController;
import app.controller.ServiceController;
import app.exam.model.LearningContent;
import app.exam.model.QuestionDetail;
import app.exam.model.QuestionResult;
import app.exam.model.TestDetails;

/**
 * Runs a dynamic test in one of two modes. With isTest it runs a timed attempt that saves
 * responses as the user moves between questions. Otherwise it is a review that shows correct
 * answers and recorded time. Question state lives in the shared QuizSession list, which the
 * adapters also read. The test type preference picks the store: dynamic tests use the assessment
 * database, product (NORMAL) tests read their questions from the course database and save their
 * score there, and Testomania tests take the questions BestOfLuckActivity put in QuizSession,
 * send each answer to the server and end on TestScoreActivity.
 */
public class DynamicTestDisplayActivity extends AppCompatActivity implements View.OnClickListener,
        LayoutListener, RequestObserver, CountListener,
        TestTemplateFragment.TestTemplateCallbacks, PopupListener {
    /**
     * The first two tour steps are fixed. The steps after them are numbered by setHelpIds,
     * depending on whether the section tabs are visible.
     */
    private final int HELP_TEST_NAME = 1;
    private final int HELP_TIMER = 2;
    /**
     * These stay 0 until setHelpIds assigns them. helpStep starts at HELP_TEST_NAME (1), so an
     * unassigned step never matches in showHelpOverlay.
     */
    private int HELP_SECTIONS;
    private int HELP_QUESTION_NO;
    private int HELP_MARK_FOR_REVIEW_CONTAINER;
    private int HELP_MARKFOR_REVIEW;
    private int HELP_SKIP;
    private int HELP_SUBMIT;
    protected TabAdapter subjectTabAdapter;
    /**
     * Non-null only while a countdown object exists. onHelpDismissed and onHelpNext treat null as
     * "not started yet", and cancelCountDown puts it back to null.
     */
    private CountDownTimer countDownTimer = null;
    ViewPager questionPager;
    QuestionPagerAdapter pagerAdapter;
    private TestTemplateFragment mNavigationDrawerFragment;
    DrawerLayout drawerLayout;
    HoloCircularProgressBar timerProgress;
    /**
     * Flipped on every tick once the remaining time is under the blink threshold. Ticks are 500 ms
     * apart, so the time text is hidden and shown again about once a second.
     */
    private boolean blink;
    private long timeBlinkInMilliseconds;
    /**
     * Remaining time in milliseconds. setTimerText seeds it from the loaded seconds and each tick
     * overwrites it, so a new startCountDown resumes from the last tick instead of from the full
     * paper time.
     */
    private long totalTimeCountInMilliseconds;
    TextView timeSpendText;
    RecyclerView subjectTabList;
    TextView answeredText;
    TextView unansweredText;
    TextView notVisitedText;
    TextView reviewText;
    Bundle extras;
    /**
     * Read from the "Duration" extra. QuestionLoadTask multiplies it by 60 for product and
     * Testomania papers, and passes it through (less any lapsed amount) for dynamic papers.
     */
    int durationMinutes;
    TextView correctMarkText;
    TextView negativeMarkText;
    RelativeLayout marksIconContainer;
    int onlineAssignmentId;
    private TextView mTvShowTime;
    boolean isTest;
    String productContentCode;
    String testCode;
    Boolean hasAvSolution;
    Boolean hasTextSolution;
    String paperId;
    String deviceId;
    String questionPaperCode;
    String testDisplayName;
    Boolean appliedTemplate;
    /**
     * Added to durationMinutes in finishTest to form the upper bound on the reported time spent.
     */
    int lapsedTime;
    private RecyclerView mRecyclerView;
    /**
     * currentPosition is the page on screen and previousPosition the page just left.
     * onPageSelected updates both before saving the page that was left.
     */
    int currentPosition;
    int previousPosition;
    String testTypeCode;
    String solutionStatus;
    String noOfQuestions;
    String totalMarks;
    TextView helpText;
    private TextView mTvTestName;
    private TextView mTvPrevious;
    private TextView mTvNext;
    private TextView mTvBackButton;
    private TextView mTvPDF;
    private TextView mTvCorrectAns;
    private QuestionGridAdapter mAdapter;
    private QuestionLoadTask mTask;
    Button skipButton;
    Button submitButton;
    Button markReviewButton;
    LinearLayout bottomTestLayout;
    LinearLayout bottomAnswerLayout;
    LinearLayout questionIndicatorLayout;
    /**
     * Minute precision and no seconds. Used for the attempt date written with every saved result.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Advanced by onHelpNext and reset to HELP_TEST_NAME by the help button, so the tour can be
     * replayed from the start.
     */
    int helpStep = HELP_TEST_NAME;
    int noOfAttempts;
    private boolean mIsRandom;
    String testType;
    String testomaniaPropertyId;
    private ProgressBar mMTProgressBar;
    private GestureDetector mDetector;
    /**
     * Wall-clock moment the current question started being timed. initViews sets it, and every
     * updateTimeSpent call moves it forward.
     */
    long lastTimeMillis;

    /**
     * Adds the whole seconds since lastTimeMillis to the question at pos and restarts the clock.
     * For example, a stored 40 s plus 12.7 s elapsed gives 52, and the 0.7 s is dropped because
     * the clock restarts at now.
     */
    private void updateTimeSpent(final int pos) {
        if (isTest) {
            int timeSpent;
            // Both branches amount to taking the stored duration, since a zero duration yields 0
            // either way.
            if (QuizSession.getInstance().getQuestionList().get(pos).getQuestionDuration() != 0) {
                timeSpent = QuizSession.getInstance().getQuestionList().get(pos).getQuestionDuration();
            } else {
                timeSpent = 0;
            }

            timeSpent += (int) ((System.currentTimeMillis() - lastTimeMillis) / 1000);

            QuizSession.getInstance().getQuestionList().get(pos).setQuestionDuration(timeSpent);

            // Multi-choice picks are sorted and joined with commas, so [3, 1] becomes "1,3". The
            // same set of options then gives the same string whatever order they were tapped in.
            // getQuestionScore compares that string to the answer text by plain equality.
            if (QuizSession.getInstance().getQuestionList().get(pos).getQuestionType().equalsIgnoreCase(QuestionType.MULTICHOICE.toString())) {
                ArrayList<String> arrSelectedOptions = QuizSession.getInstance().getQuestionList().get(pos).getMultipleSelectedOption();

                String strSelectedOptions = "";
                if (arrSelectedOptions != null && arrSelectedOptions.size() > 0) {
                    Collections.sort(arrSelectedOptions);

                    if (arrSelectedOptions.size() > 1) {
                        for (int i = 0; i < arrSelectedOptions.size(); i++) {
                            if (i == arrSelectedOptions.size() - 1) {
                                strSelectedOptions += arrSelectedOptions.get(i);
                            } else {
                                strSelectedOptions += arrSelectedOptions.get(i) + ",";
                            }
                        }
                        QuizSession.getInstance().getQuestionList().get(pos).setUserSelectedOption(strSelectedOptions.trim());
                    } else {
                        // A single pick is stored without a comma, e.g. "2".
                        QuizSession.getInstance().getQuestionList().get(pos).setUserSelectedOption("" + arrSelectedOptions.get(0));
                    }
                } else {
                    // A null or empty pick list clears the answer, so finishTest counts the
                    // question as unanswered.
                    QuizSession.getInstance().getQuestionList().get(pos).setUserSelectedOption("");
                }
            }

            // Only a running test moves the clock, so review mode never adds time to any question.
            lastTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Wraps an HTML fragment in a full page that points at bundled assets. The stylesheet depends
     * on the device flag, fonts are embedded only for some font families, and MathJax is included
     * only when the fragment contains the product delimiter.
     */
    private String buildQuestionHtml(String questionHtml, Boolean isMobileDevices) {
        StringBuilder finalHtml = new StringBuilder();

        finalHtml.append("<!DOCTYPE html>");
        finalHtml.append("<html>");
        finalHtml.append("<head>");
        finalHtml.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");

        if (isMobileDevices) {
            finalHtml.append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template.css\" type=\"text/css\" />");
        } else {
            finalHtml.append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template_tablet.css\" type=\"text/css\" />");
        }

        finalHtml.append("<link rel=\"stylesheet\" href=\"file:///android_asset/style.css\" type=\"text/css\" />");

        // The math delimiter comes from preferences and falls back to a string resource. It
        // decides below whether the MathJax script is added.
        String strProductDelim = PreferenceUtils.getString2("pref_product_delimeter", getResources().getString(R.string.mathjax_default_dbdelimeter), this);

        // The fragment is lowercased only for this test, so font family names match in any case.
        // The fragment itself is embedded unchanged.
        if (questionHtml.toLowerCase().contains("akrutidevnatraj") ||
                questionHtml.toLowerCase().contains("akruti_marathi")) {
            finalHtml.append("<style type=\"text/css\">\n" + "@font-face {font-family:\"Renfrew\";\n" +
                    "src:url(\"file:///android_asset/fonts/RENFREWN.ttf\");}\n" +
                    "@font-face {font-family:\"Akruti\";\n" +
                    "src: url(\"file:///android_asset/fonts/AakritiRegular.ttf\");}\n" +
                    "@font-face {font-family:\"Akruti_Marathi\";\n" +
                    "src: url(\"file:///android_asset/fonts/AKRUTI_L.ttf\");}\n" +
                    "@font-face {font-family:\"akrutidevnatraj\";src: url(\"file:///android_asset/fonts/akrutidevnatrajnormal.ttf\");}\n");
            // The symbol and rupee faces are appended in the same style block, so they are present
            // only when one of the two families above is found.
            finalHtml.append(getFontFaceStyles());
            finalHtml.append("\n");
            finalHtml.append("</style>");
        }

        finalHtml.append("<script src=\"file:///android_asset/appjs/jquery-2.2.0.min.js\"></script>");

        // This check is case sensitive, unlike the font check. With math, the hidden div fades in
        // over 3000 ms; without it, it appears at once.
        if (questionHtml.contains(strProductDelim)) {
            finalHtml.append(AppUtils.buildMathJaxScript(strProductDelim));
            finalHtml.append("<script>\n" +
                    "$(document).ready(function(){\n" +
                    "        $(\"#div1\").fadeIn(3000);\n" +
                    "});" +
                    "</script>");
        } else {
            finalHtml.append("<script>\n" +
                    "$(document).ready(function(){\n" +
                    "        $(\"#div1\").fadeIn(0);\n" +
                    "});" +
                    "</script>");
        }
        finalHtml.append("</head>");
        finalHtml.append("<body>");
        finalHtml.append("<form id='sampleform'>");
        finalHtml.append("<h3>");
        // The div starts with display:none and only the jQuery fadeIn in the head makes it
        // visible, so the page relies on the jQuery script loading.
        finalHtml.append("<div id=\"div1\" style=\"font-size:" + getResources().getDimension(R.dimen.test_display_question_text_size) + ";display:none;\">" + questionHtml + "</div>");
        finalHtml.append("</h3>");
        finalHtml.append("</form>");
        finalHtml.append("</body></html>");

        return finalHtml.toString();
    }

    private String getFontFaceStyles() {
        StringBuilder fontFaceStyles = new StringBuilder();
        fontFaceStyles.append("@font-face {font-family:\"symbol\";src: url(\"file:///android_asset/fonts/symbol.ttf\");}\n");
        fontFaceStyles.append("@font-face {font-family:\"Rupee Foradian\";src: url(\"file:///android_asset/fonts/Rupee_Foradian_0.ttf\");}");
        return fontFaceStyles.toString();
    }

    /**
     * The net effect is portrait whenever the device counts as mobile or portrait mode is enabled,
     * and landscape otherwise.
     */
    private void setupOrientation() {
        if (AppUtils.isMobileDevice(DynamicTestDisplayActivity.this) ||
                AppUtils.isPortraitModeEnabled(DynamicTestDisplayActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (AppUtils.isPortraitModeEnabled(DynamicTestDisplayActivity.this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.course_test_statusbar));
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Nulling the field after cancelling lets onHelpDismissed and onHelpNext start a fresh
     * countdown later.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Used for dynamic-test reviews from QuestionLoadTask's background thread. It replaces the
     * session list with the paper's questions for this assignment.
     */
    private void loadQuestions() {
        QuizSession.getInstance().setQuestionList(RoboAssesDatabaseController.getInstance(this).
                getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).getQuestions(String.valueOf(testCode), paperId, onlineAssignmentId, false, mIsRandom, this));
    }

    /**
     * The order matters. Views are found and styled first, setClickListeners then needs them
     * non-null, and the extras are copied into QuizSession before loadTestData reads them back
     * from there.
     */
    private void initViews() {
        mNavigationDrawerFragment = (TestTemplateFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_test_template);


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_assess);
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer_test_template,
                drawerLayout);

        // Starts timing the first question before any page change can call updateTimeSpent.
        lastTimeMillis = System.currentTimeMillis();

        questionIndicatorLayout = (LinearLayout) findViewById(R.id.questionindicatorlist);
        timeSpendText = (TextView) findViewById(R.id.time_spend);
        timerProgress = (HoloCircularProgressBar) findViewById(R.id.progress_bar);

        helpText = (TextView) findViewById(R.id.txt_help);
        AppUtils.applyTextStyle(this, helpText, "Ũ", getResources().getColor(R.color.test_display_text_color), 0, -1);

        marksIconContainer = (RelativeLayout) findViewById(R.id.marks_icon_container);
        answeredText = (TextView) findViewById(R.id.tv_ans);
        unansweredText = (TextView) findViewById(R.id.tv_unans);
        notVisitedText = (TextView) findViewById(R.id.tv_notvisit);
        reviewText = (TextView) findViewById(R.id.tv_review);

        AppUtils.applyTextStyle(this, answeredText, "ö", Color.parseColor("#63B246"), 0, 10);
        AppUtils.applyTextStyle(this, unansweredText, "Ā", Color.parseColor("#C42B27"), 0, 10);
        AppUtils.applyTextStyle(this, notVisitedText, "Ď", Color.parseColor("#C1C1C1"), 0, 10);
        AppUtils.applyTextStyle(this, reviewText, "Ã", Color.parseColor("#FF8F00"), 0, 10);

        correctMarkText = (TextView) findViewById(R.id.tv_correct_mark);
        negativeMarkText = (TextView) findViewById(R.id.tv_negative_mark);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Overrides smooth scrolling so that programmatic scrolls to a question number use a
        // snapping scroller instead of the default one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                // Scrolls so that the selected question number ends up centred
                startSmoothScroll(new com.nshmura.snappysmoothscroller.SnappySmoothScroller.Builder()
                        .setPosition(position)
                        .setSnapType(com.nshmura.snappysmoothscroller.SnapType.CENTER)
                        .setScrollVectorDetector(new com.nshmura.snappysmoothscroller.LinearLayoutScrollVectorDetector(this))
                        .build(recyclerView.getContext()));
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mTvShowTime = (TextView) findViewById(R.id.txtTime);
        AppUtils.setViewTypeface(this, mTvShowTime, getString(R.string.opensans_regular_2));

        subjectTabList = (RecyclerView) findViewById(R.id.recyclerView_subject_tab);
        subjectTabAdapter = new TabAdapter(this, this, false);
        subjectTabList.setHasFixedSize(true);

        LinearLayoutManager subjectLayout
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        subjectTabList.setLayoutManager(subjectLayout);
        subjectTabList.setAdapter(subjectTabAdapter);

        skipButton = (Button) findViewById(R.id.btnSkip);
        AppUtils.setViewTypeface(this, skipButton, getString(R.string.opensans_regular_2));
        submitButton = (Button) findViewById(R.id.btnSubmit);
        AppUtils.setViewTypeface(this, submitButton, getString(R.string.opensans_regular_2));
        markReviewButton = (Button) findViewById(R.id.btnMarkForReview);
        AppUtils.setViewTypeface(this, markReviewButton, getString(R.string.opensans_regular_2));
        mTvBackButton = (TextView) findViewById(R.id.backbutton);
        mTvTestName = (TextView) findViewById(R.id.title);
        AppUtils.setViewTypeface(this, mTvTestName, getString(R.string.opensans_regular_2));
        mTvPDF = (TextView) findViewById(R.id.txtPDF);
        mTvCorrectAns = (TextView) findViewById(R.id.txtCorrectAnswer);
        mTvPrevious = (TextView) findViewById(R.id.txtPrevious);
        mTvNext = (TextView) findViewById(R.id.txtNext);

        bottomTestLayout = (LinearLayout) findViewById(R.id.lnrBottomTest);
        bottomAnswerLayout = (LinearLayout) findViewById(R.id.lnrBottomAnswer);

        AppUtils.setViewTypeface(this, timeSpendText, getString(R.string.opensans_regular_2));

        questionPager = (ViewPager) findViewById(R.id.question_view_pager);
        questionPager.setOffscreenPageLimit(0);

        //Apply styles
        AppUtils.setButtonBackground(this, skipButton, 1, R.color.white, R.color.gray,
                R.color.test_display_selcted_question_color, R.color.test_display_selcted_question_color);
        AppUtils.setButtonBackground(this, markReviewButton, 1, R.color.white, R.color.gray,
                R.color.test_display_selcted_question_color, R.color.test_display_selcted_question_color);

        // On phone or portrait layouts only Next gets an outlined background. Previous is neither
        // styled nor listened to there (see setClickListeners).
        if (AppUtils.isMobileDevice(DynamicTestDisplayActivity.this) ||
                AppUtils.isPortraitModeEnabled(DynamicTestDisplayActivity.this)) {
            AppUtils.setButtonBackground(this, mTvNext, 1, R.color.transparent_bg, R.color.gray, R.color.gray, R.color.test_display_selcted_question_color);
        }
        AppUtils.setButtonBackground(this, submitButton, 0, R.color.test_display_header_color,
                R.color.test_display_submit_selector, R.color.transparent_bg, R.color.transparent_bg);
        AppUtils.applyTextStyle(this, mTvBackButton, "~", getResources().getColor(R.color.test_display_text_color), 0, -1);
        // Tablet landscape layouts use arrow glyphs for Previous and Next. Previous starts hidden
        // because the first question is shown first.
        if (!AppUtils.isMobileDevice(DynamicTestDisplayActivity.this) &&
                !AppUtils.isPortraitModeEnabled(DynamicTestDisplayActivity.this)) {
            AppUtils.applyTextStyle(this, mTvPrevious, "<", Color.BLACK, 0, 40);
            AppUtils.setButtonBackground(this, mTvPrevious, 0, R.color.transparent_bg, R.color.test_next_previous_selected_color, R.color.transparent_bg, R.color.transparent_bg);
            AppUtils.applyTextStyle(this, mTvNext, ">", Color.BLACK, 0, 40);
            AppUtils.setButtonBackground(this, mTvNext, 0, R.color.transparent_bg, R.color.test_next_previous_selected_color, R.color.transparent_bg, R.color.transparent_bg);
            mTvPrevious.setVisibility(View.INVISIBLE);
        }
        AppUtils.applyTextStyle(this, mTvPDF, "þ", Color.WHITE, 0, getResources().getInteger(R.integer.test_pdf_icon_size));
        mTvPDF.setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.test_display_header_color), 0, 0));

        mMTProgressBar = (ProgressBar) findViewById(R.id.contentProgressbar);

        // Replaces the loading spinner's drawable on phone layouts. The two-argument getDrawable
        // with a theme exists only from Lollipop.
        if (AppUtils.isMobileDevice(DynamicTestDisplayActivity.this) ||
                AppUtils.isPortraitModeEnabled(DynamicTestDisplayActivity.this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mMTProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
                mMTProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
            } else {
                mMTProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
                mMTProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
            }
        }

        setupOrientation();
        setClickListeners();

        // Extras replace the session bundle only when present. With none, a bundle left from an
        // earlier screen is used. onDestroy clears it after a test, and if it is null too,
        // loadTestData finishes the activity.
        extras = getIntent().getExtras();

        if (extras != null) {
            QuizSession.getInstance().setBundle(extras);
        }

        loadTestData();
    }

    /**
     * Shows one popup of the tour, chosen by helpStep. The last step, Submit, gets a "got it"
     * button, and isHelpEnabled is forced false there. Every other step reads the preference,
     * which defaults to true.
     */
    private void showHelpOverlay() {

        Boolean isHelpEnabled = PreferenceUtils.getBoolean2("pref_key_is_help_show_dynamic_test_display_page", true, this);
        boolean isTextRequired = false;
        View targetView = null;
        String strTitle = "";
        String strDescription = "";
        int viewPosition = 0;
        String strButtonTitle = getResources().getString(R.string.next);

        if (helpStep == HELP_TEST_NAME) {
            targetView = mTvTestName;
            strTitle = getResources().getString(R.string.test_name);
            strDescription = getResources().getString(R.string.test_name_desc);
            viewPosition = 1;
        } else if (helpStep == HELP_TIMER) {
            targetView = timerProgress;
            strTitle = getResources().getString(R.string.timer);
            viewPosition = 0;
            strDescription = getResources().getString(R.string.timer_desc);
        } else if (helpStep == HELP_SECTIONS) {
            targetView = subjectTabList;
            strTitle = getResources().getString(R.string.help_section);
            strDescription = getResources().getString(R.string.help_section_desc);
            viewPosition = 1;
        } else if (helpStep == HELP_QUESTION_NO) {
            targetView = mRecyclerView;
            strTitle = getResources().getString(R.string.question_no);
            strDescription = getResources().getString(R.string.question_no_desc);
            viewPosition = 1;
        } else if (helpStep == HELP_MARK_FOR_REVIEW_CONTAINER) {
            targetView = marksIconContainer;
            strTitle = getResources().getString(R.string.markreview_cotainer);
            strDescription = getResources().getString(R.string.markreview_cotainer_desc);
            viewPosition = 1;
        } else if (helpStep == HELP_MARKFOR_REVIEW) {
            targetView = markReviewButton;
            strTitle = getResources().getString(R.string.markreview);
            strDescription = getResources().getString(R.string.markreview_desc);
            viewPosition = 1;
        } else if (helpStep == HELP_SKIP) {
            targetView = skipButton;
            strTitle = getResources().getString(R.string.skip);
            strDescription = getResources().getString(R.string.skip_desc);
            viewPosition = 1;
        } else if (helpStep == HELP_SUBMIT) {
            targetView = submitButton;
            strTitle = getResources().getString(R.string.submit);
            strDescription = getResources().getString(R.string.submit_desc);
            strButtonTitle = getResources().getString(R.string.gotit);
            isTextRequired = true;
            isHelpEnabled = false;
            viewPosition = 1;
        }
        AppUtils.showCustomPopup(this, targetView, strTitle, strButtonTitle, strDescription, isTextRequired, isHelpEnabled, viewPosition, this, PreferenceUtils.getBoolean2("pref_key_is_help_skip_show_dynamic_test_display_page", false, this));

    }

    private void setHelpIds() {
        // The sections step is only shown when the section tabs are visible
        if (subjectTabList.getVisibility() == View.VISIBLE) {
            HELP_SECTIONS = 3;
            HELP_QUESTION_NO = 4;
            HELP_MARK_FOR_REVIEW_CONTAINER = 5;
            HELP_MARKFOR_REVIEW = 6;
            HELP_SKIP = 7;
            HELP_SUBMIT = 8;
        } else {
            // Without section tabs HELP_SECTIONS is left unassigned (0 initially), so no tour step
            // ever points at the hidden tab list.
            HELP_QUESTION_NO = 3;
            HELP_MARK_FOR_REVIEW_CONTAINER = 4;
            HELP_MARKFOR_REVIEW = 5;
            HELP_SKIP = 6;
            HELP_SUBMIT = 7;
        }
    }

    /**
     * Previous gets a listener only on tablet landscape layouts, matching where it is made visible
     * in initViews.
     */
    private void setClickListeners() {
        if (!(AppUtils.isMobileDevice(DynamicTestDisplayActivity.this) ||
                AppUtils.isPortraitModeEnabled(DynamicTestDisplayActivity.this))) {
            mTvPrevious.setOnClickListener(this);
        }
        mTvNext.setOnClickListener(this);
        mTvBackButton.setOnClickListener(this);
        mTvPDF.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        marksIconContainer.setOnClickListener(this);
        markReviewButton.setOnClickListener(this);
        helpText.setOnClickListener(this);
    }

    /**
     * Copies the launch values from the session bundle into fields, then starts a fresh
     * QuestionLoadTask. The test type comes from preferences rather than from the bundle.
     */
    private void loadTestData() {
        Bundle bundle = QuizSession.getInstance().getBundle();

        if (bundle != null) {
            appliedTemplate = bundle.getBoolean("AppliedTemplate");
            questionPaperCode = bundle.getString("QuestionCode");
            testType = PreferenceUtils.getString2("pref_key_test_type", TestType.NORMAL.toString(), this);
            testomaniaPropertyId = bundle.getString("testomaniaPropertyId");
            // A Testomania test is started without "isTest": it is always taken, never reviewed.
            isTest = bundle.getBoolean("isTest", testomaniaPropertyId != null);
            durationMinutes = bundle.getInt("Duration");
            productContentCode = bundle.getString("ProductContentCode");
            testCode = bundle.getString("TestCode");
            noOfQuestions = bundle.getString("NoofQuestion");
            totalMarks = bundle.getString("TotalMarks");
            testTypeCode = bundle.getString("testTypeCode");
            solutionStatus = bundle.getString("solutionStatus");
            hasAvSolution = bundle.getBoolean("isAvSolution");
            hasTextSolution = bundle.getBoolean("isTextSolution");
            testDisplayName = bundle.getString("testDisplayName");
            deviceId = bundle.getString("testStartedDeviceID");
            paperId = bundle.getString("testStartedPaperID");
            onlineAssignmentId = bundle.getInt("onlineAssignmentId");
            noOfAttempts = bundle.getInt("noofattempts");
            lapsedTime = bundle.getInt("lapsedTime");
            mIsRandom = bundle.getBoolean("isRandom");

            mTvTestName.setText(testDisplayName);

            // A running loader is cancelled and its progress dialog closed first, so only one task
            // fills the shared question list.
            if (mTask != null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    AppUtils.dismissProgressDialog();
                }
                mTask = null;
            }
            mTask = new QuestionLoadTask();
            mTask.execute();
        } else {
            // With no bundle there is nothing to load, so the screen closes.
            finish();
        }
    }

    /**
     * On tablet landscape layouts, visibility is reset first and then narrowed. Previous is hidden
     * on the first question, and Next is hidden and Skip disabled on the last. With a single
     * question, position 0 matches the first branch, so Next stays visible.
     */
    private void updateNavigationButtons() {

        if (!(AppUtils.isMobileDevice(DynamicTestDisplayActivity.this) ||
                AppUtils.isPortraitModeEnabled(DynamicTestDisplayActivity.this))) {
            mTvPrevious.setVisibility(View.VISIBLE);
            skipButton.setEnabled(true);
            mTvNext.setVisibility(View.VISIBLE);
            if (mAdapter.getSelectedPosition() == 0) {
                mTvPrevious.setVisibility(View.INVISIBLE);
            } else if (mAdapter.getSelectedPosition() == mAdapter.getItemCount() - 1) {
                mTvNext.setVisibility(View.INVISIBLE);
                skipButton.setEnabled(false);
            }
        } else {
            mTvNext.setVisibility(View.VISIBLE);
        }

        // In review every navigation also refreshes the correct-answer bar and the time recorded
        // for the new question.
        if (!isTest) {
            showResultForReview();
        }
    }

    /**
     * Switches the bottom bar to the answer view and writes the correct answer for currentPosition
     * in a form that depends on the question type.
     */
    private void showResultForReview() {
        timeSpendText.setText(getResources().getString(R.string.time_spend));
        bottomTestLayout.setVisibility(View.INVISIBLE);
        bottomAnswerLayout.setVisibility(View.VISIBLE);
        mTvBackButton.setVisibility(View.VISIBLE);

        // The raw answer text is the default for types not handled below, such as FIB.
        String correctAnswer = String.format(getResources().getString(R.string.correct_answer_placeholder), QuizSession.getInstance().getQuestionList().get(currentPosition).getAnswerText());

        if (QuizSession.getInstance().getQuestionList().get(currentPosition).getQuestionType().
                equals(QuestionType.SINGLECHOICE.toString())) {
            // Single-choice answers are stored as a number that is turned into a label by
            // AppUtils.letterForNumber. A non-numeric answer makes parseInt throw here.
            String ans = AppUtils.letterForNumber(Integer.parseInt(
                    QuizSession.getInstance().getQuestionList().get(currentPosition).getAnswerText()));
            correctAnswer = String.format(getResources().getString(R.string.correct_answer_placeholder), ans);
        } else if (QuizSession.getInstance().getQuestionList().get(currentPosition).getQuestionType().
                equals(QuestionType.BOOLEANCHOICE.toString())) {
            String ans = QuizSession.getInstance().getQuestionList().get(currentPosition).getAnswerText();
            correctAnswer = String.format(getResources().getString(R.string.correct_answer_placeholder), ans);
        } else if (QuizSession.getInstance().getQuestionList().get(currentPosition).getQuestionType().
                equals(QuestionType.MULTICHOICE.toString())) {
            String ans = QuizSession.getInstance().getQuestionList().get(currentPosition).getAnswerText();
            // Digits 1 to 6 become letters A to F, so "1,3" is shown as "A,C".
            correctAnswer = String.format(getResources().getString(R.string.correct_answer_placeholder), ans.replaceAll("1", "A").
                    replaceAll("2", "B").replaceAll("3", "C").replaceAll("4", "D").
                    replaceAll("5", "E").replaceAll("6", "F"));
        } else if (QuizSession.getInstance().getQuestionList().get(currentPosition).getQuestionType().
                equals(QuestionType.MATCHCOLUMN.toString())) {
            // Match-column answers hold one comma-separated entry per row, with ':' separating
            // several matches within a row. Empty rows are left out, but the row numbering still
            // counts them.
            correctAnswer = QuizSession.getInstance().getQuestionList().get(currentPosition).getAnswerText();
            if (!TextUtils.isEmpty(correctAnswer)) {
                String[] arrAns = correctAnswer.split(",");
                String ansFinal = " ";
                for (int i = 0; i < arrAns.length; i++) {

                    if (!arrAns[i].isEmpty()) {
                        ansFinal = ansFinal + AppUtils.letterForNumber(i + 1) + "->" + arrAns[i].replace(":", ",") + " ; ";
                    }
                }
                // The substring removes the trailing " ; ". Digits 1 to 6 then become P to U, so a
                // row entry "2:3" ends up shown as "Q,R".
                correctAnswer = ansFinal.substring(0, ansFinal.length() - 3).replace("1", "P").replace("2", "Q").replace("3", "R").
                        replace("4", "S").replace("5", "T").replace("6", "U");
            }
        }
        mTvCorrectAns.setText(correctAnswer);

        // A question never timed shows 00:00 and an empty ring.
        if (QuizSession.getInstance().getQuestionList().get(currentPosition).getQuestionDuration() == 0) {
            mTvShowTime.setText("00:00");
            timerProgress.setProgress(0);

        } else {
            // The recorded seconds are shown as mm:ss, so 125 s becomes "02:05".
            mTvShowTime.setText(
                    String.format("%02d", Long.parseLong(String.valueOf(QuizSession.getInstance().getQuestionList().get(currentPosition).getQuestionDuration())) / 60)
                            + ":"
                            + String.format("%02d", Long.parseLong(String.valueOf(QuizSession.getInstance().getQuestionList().get(currentPosition).getQuestionDuration())) % 60));

            long timeSpent = Long.parseLong(String.valueOf(QuizSession.getInstance().getQuestionList().get(currentPosition).getQuestionDuration()));
            // The ring fraction is seconds spent divided by the total seconds, e.g. 90 of 600
            // gives 0.15. The guard avoids dividing by zero when the total is under one second.
            float progressSize = totalTimeCountInMilliseconds >= 1000 ? 1 / (float) (totalTimeCountInMilliseconds / 1000) : 0;
            timerProgress.setProgress(progressSize * timeSpent);
        }

    }

    /**
     * Counts down in 500 ms ticks from totalTimeCountInMilliseconds. totalSeconds and progressSize
     * are fixed when the timer is built, so after a restart the ring is scaled to the time left at
     * that moment. For example, built with 600 s and now at 450 s, the progress is 150/600 = 0.25.
     */
    private void startCountDown() {
        /* Manage count down of the test.*/
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {
            long totalSeconds = totalTimeCountInMilliseconds / 1000;
            float progressSize = 1 / (float) (totalTimeCountInMilliseconds / 1000);

            @Override
            public void onTick(long millisUntilFinished) {
                // Saved on every tick so that onResume can restart the countdown from exactly
                // here.
                totalTimeCountInMilliseconds = millisUntilFinished;

                // While the pause flag is set, the first tick cancels the timer but leaves the
                // field non-null. onResume relies on that non-null field to clear the flag and
                // start a new countdown.
                if (PreferenceUtils.getBoolean2("pref_pause_test_notification", false, DynamicTestDisplayActivity.this)) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                } else {

                    long updateTimeInSeconds = millisUntilFinished / 1000;
                    timerProgress.setProgress(progressSize * (totalSeconds - updateTimeInSeconds));
                    mTvShowTime.setTextAppearance(getApplicationContext(), R.style.boldText);
                    /* Blink the remaining time once it drops below the blink threshold */
                    if (millisUntilFinished < timeBlinkInMilliseconds) {
                        mTvShowTime.setTextAppearance(getApplicationContext(), R.style.boldText);

                        if (blink) {
                            mTvShowTime.setVisibility(View.VISIBLE);
                            // if blink is true, textview will be visible
                        } else {
                            mTvShowTime.setVisibility(View.INVISIBLE);
                        }
                        blink = !blink; // toggle the value of blink
                    }
                    // Remaining seconds as mm:ss, so 95 s becomes "01:35".
                    mTvShowTime.setText(String.format("%02d", updateTimeInSeconds / 60)
                            + ":" + String.format("%02d", updateTimeInSeconds % 60));
                }

            }

            @Override
            public void onFinish() {
                // Expiry passes false, so finishTest saves and leaves without the confirmation
                // dialog. The time text is made visible again because blinking may have left it
                // hidden.
                refreshCurrentQuestion(false);
                mTvShowTime.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Marks the current question as skipped if it has no answer, adds its time, saves it and then
     * runs finishTest. The skip marking uses currentPosition and the rest uses the grid's selected
     * position; onPageSelected and onQuestionClick keep the two in step.
     */
    private void refreshCurrentQuestion(boolean isUserAction) {
        if (TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(currentPosition).getUserSelectedOption())) {
            QuizSession.getInstance().getQuestionList().get(currentPosition).setSkip(true);
            QuizSession.getInstance().getQuestionList().get(currentPosition).setSubmit(false);
            QuizSession.getInstance().getQuestionList().get(currentPosition).setUserSelectedOption("");
        }
        // Redraws the grid so that the question's new skipped state shows before any dialog
        // appears.
        mAdapter.notifyDataSetChanged();

        updateTimeSpent(mAdapter.getSelectedPosition());

        saveQuestionResponse(mAdapter.getSelectedPosition());

        correctMarkText.setText(String.format(getResources().getString(R.string.dyn_test_correct_mark), QuizSession.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).getRightAns()));
        negativeMarkText.setText(String.format(getResources().getString(R.string.dyn_test_negative_mark), QuizSession.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).getWrongAns()));

        finishTest(isUserAction);

    }

    /**
     * Only dynamic tests write each response to the assessment database. Testomania sends the
     * question to the server, and the empty request callbacks do nothing with the outcome. Product
     * (NORMAL) tests save nothing per question, because saveProductTestResult stores the whole
     * list at the end.
     */
    private void saveQuestionResponse(int position) {
        if (!TestType.DYNAMICTEST.toString().equalsIgnoreCase(testType)) {
            if (TestType.TESTOMANIA.toString().equalsIgnoreCase(testType)) {
                ServiceController.getInstance(this).getService().syncQuestionDetail(QuizSession.getInstance().getQuestionList().get(position),
                        ApiEndpoint.USER_TESTOMANIA_QUESTION_SUBMIT, this);
            }
            return;
        }
        QuestionResult questionResult = new QuestionResult();
        questionResult.setStudentAnswer(QuizSession.getInstance().getQuestionList().get(position).getUserSelectedOption());
        questionResult.setQuestionId(QuizSession.getInstance().getQuestionList().get(position).getQuestionId());
        questionResult.setQuestionSkipped(QuizSession.getInstance().getQuestionList().get(position).isSkip());
        questionResult.setQuestionSubmitted(QuizSession.getInstance().getQuestionList().get(position).isSubmit());
        questionResult.setTimeSpent(QuizSession.getInstance().getQuestionList().get(position).getQuestionDuration());
        // getRightAns must hold a number here, since parseFloat throws otherwise.
        questionResult.setQuestionMarks(Float.parseFloat(QuizSession.getInstance().getQuestionList().get(position).getRightAns()));

        // Marks obtained are filled in only for questions that were not skipped. A skipped
        // question keeps whatever default QuestionResult has.
        if (!questionResult.isQuestionSkipped()) {
            questionResult.setQuestionMarksObtained(getQuestionScore(QuizSession.getInstance().getQuestionList().get(position)));
        }
        questionResult.setMarkforReview(QuizSession.getInstance().getQuestionList().get(position).isMarkForReview());
        questionResult.setAnsweredCorrect(isAnswerCorrect(QuizSession.getInstance().getQuestionList().get(position)));
        // "Answered and marked for review" is true only when the review mark and a non-empty
        // answer are both present.
        if (QuizSession.getInstance().getQuestionList().get(position).isMarkForReview()) {
            if (!TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(position).getUserSelectedOption())) {
                questionResult.setAnsweredMarkedforReview(true);
            } else {
                questionResult.setAnsweredMarkedforReview(false);
            }
        } else {
            questionResult.setAnsweredMarkedforReview(false);
        }
        questionResult.setDeviceUniqueID(deviceId);
        questionResult.setOnlineStudentAssignmentPaperID(paperId);
        questionResult.setAnswerSelected(QuizSession.getInstance().getQuestionList().get(position).getUserAnswerOptionOrder());
        questionResult.setPaperSectionId(QuizSession.getInstance().getQuestionList().get(position).getSectionId());

        RoboAssesDatabaseController.getInstance(this).getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).updateQuestionAnswer(questionResult, paperId, true);
    }

    /**
     * Judges the stored answer by type. Single choice compares ignoring case. Boolean compares the
     * user's "1"/"0" with the answer text, where "true" in any case means "1". Match column needs
     * every row to match. FIB compares as integers or as trimmed text. Any other type,
     * multi-choice included, needs trimmed strings to be equal.
     */
    private boolean isAnswerCorrect(QuestionDetail questionDetail) {
        if (questionDetail.
                getQuestionType().equals(QuestionType.SINGLECHOICE.toString())) {
            if (questionDetail.getUserSelectedOption().equalsIgnoreCase(
                    questionDetail.getAnswerText())) {
                return true;
            } else {
                return false;
            }
        } else if (questionDetail.getQuestionType().
                equals(QuestionType.BOOLEANCHOICE.toString())) {
            String ans;
            if (questionDetail.getAnswerText().equalsIgnoreCase("true")) {
                ans = "1";
            } else {
                ans = "0";
            }
            if (ans.equals(questionDetail.getUserSelectedOption())) {
                return true;
            } else {
                return false;
            }
        } else if (questionDetail.getQuestionType().
                equals(QuestionType.MATCHCOLUMN.toString())) {
            // isAnsCorrect can be set true on an early row, but any mismatching or missing row
            // sets isWrong, and that forces false at the end. An empty user answer returns false
            // without comparing.
            boolean isAnsCorrect = false;
            String correctAns = questionDetail.getAnswerText().trim();

            if (!TextUtils.isEmpty(questionDetail.getUserSelectedOption()) && questionDetail.getUserSelectedOption().length() > 0) {
                String userAns = questionDetail.getUserSelectedOption();
                String[] arrCorrect = correctAns.split(",");
                // The -1 limit keeps trailing empty entries. For correct "1,2,3" and user "1,2,",
                // the split gives three entries and the blank third row fails.
                String[] arrUser = userAns.split("\\,", -1);
                boolean isWrong = false;

                for (int i = 0; i < arrCorrect.length; i++) {
                    if (i < arrUser.length && arrCorrect[i].trim().equalsIgnoreCase(arrUser[i].trim())) {
                        isAnsCorrect = true;
                    } else {
                        isWrong = true;
                        isAnsCorrect = false;
                    }
                }
                if (isWrong) {
                    isAnsCorrect = false;
                }
            }
            return isAnsCorrect;
        } else if (questionDetail.getQuestionType().equals(QuestionType.FIB.toString())) {
            if (!TextUtils.isEmpty(questionDetail.getUserSelectedOption())) {
                if (!TextUtils.isEmpty(questionDetail.getAnswerText())) {
                    String userStr = questionDetail.getUserSelectedOption().trim();
                    String ansStr = questionDetail.getAnswerText().trim();

                    // Integer FIB compares parsed values, so "07" matches "7". A user value that
                    // is not a whole number is wrong. Text FIB is case-sensitive after trimming.
                    if (questionDetail.isFIBInteger()) {
                        try {
                            if (Integer.parseInt(userStr) == Integer.parseInt(ansStr)) {
                                return true;
                            }
                        } catch (Exception e) {
                            // a value that is not a whole number counts as wrong
                        }
                        return false;
                    } else {
                        if (userStr.equals(ansStr)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            if (questionDetail.getAnswerText().trim().equals(questionDetail.getUserSelectedOption().trim())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Gives the question's right-answer marks on a match. Otherwise it gives the wrong-answer
     * value as stored, so "-1" yields -1, or 0 when that value is empty. Match column is the
     * exception: each matching row earns an equal share and wrong rows cost nothing.
     */
    private float getQuestionScore(QuestionDetail questionDetail) {
        float score = 0;
        if (questionDetail.
                getQuestionType().equals(QuestionType.SINGLECHOICE.toString())) {
            if (questionDetail.getUserSelectedOption().equalsIgnoreCase(
                    questionDetail.getAnswerText())) {
                score += Float.parseFloat(questionDetail.getRightAns());

            } else {
                if (TextUtils.isEmpty(questionDetail.getWrongAns())) {
                    score = 0;
                } else {
                    score = Float.parseFloat(questionDetail.getWrongAns());
                }
            }
        } else if (questionDetail.getQuestionType().
                equals(QuestionType.BOOLEANCHOICE.toString())) {
            String ans;
            if (questionDetail.getAnswerText().equalsIgnoreCase("true")) {
                ans = "1";
            } else {
                ans = "0";
            }
            if (ans.equals(questionDetail.getUserSelectedOption())) {
                score += Float.parseFloat(questionDetail.getRightAns());
            } else {
                if (TextUtils.isEmpty(questionDetail.getWrongAns())) {
                    score = 0;
                } else {
                    score = Float.parseFloat(questionDetail.getWrongAns());
                }
            }
        } else if (questionDetail.getQuestionType().equalsIgnoreCase(QuestionType.MULTICHOICE.toString())) {
            // Relies on updateTimeSpent having stored the picks sorted and comma-joined, so it
            // compares with the answer text by plain equality.
            if (questionDetail.getAnswerText().trim().equals(
                    questionDetail.getUserSelectedOption().trim())) {
                score += Float.parseFloat(questionDetail.getRightAns());
            } else {
                if (TextUtils.isEmpty(questionDetail.getWrongAns())) {
                    score = 0;
                } else {
                    score = Float.parseFloat(questionDetail.getWrongAns());
                }
            }
        } else if (questionDetail.getQuestionType().equalsIgnoreCase(QuestionType.MATCHCOLUMN.toString())) {
            String correctAns = questionDetail.getAnswerText().trim();

            if (!TextUtils.isEmpty(questionDetail.getUserSelectedOption())) {
                String[] arrCorrect = correctAns.split(",");

                // Each row is worth an equal share of the marks. For 4 marks over 4 rows with 3
                // matching, the score is 3.0.
                float marksPerField = (Float.parseFloat(questionDetail.getRightAns())) / (float) arrCorrect.length;

                String userAns = questionDetail.getUserSelectedOption();

                String[] arrUser = userAns.split("\\,", -1);

                for (int i = 0; i < arrCorrect.length; i++) {

                    if (i < arrUser.length) {
                        if (arrCorrect[i].trim().equalsIgnoreCase(arrUser[i].trim())) {
                            score += marksPerField;
                        }
                    }
                }


            } else {
                score = 0;
            }
        } else if (questionDetail.getQuestionType().equals(QuestionType.FIB.toString())) {
            if ((!TextUtils.isEmpty(questionDetail.getUserSelectedOption())) && (!TextUtils.isEmpty(questionDetail.getAnswerText()))) {

                String ansStr = questionDetail.getAnswerText().trim();

                // An integer answer that fails to parse is compared as 0, so a user "0" then
                // scores the right marks. A user value that is not a whole number takes the
                // wrong-answer value.
                if (questionDetail.isFIBInteger()) {
                    int ans = 0;
                    try {
                        ans = Integer.parseInt(ansStr);
                    } catch (Exception e) {
                        // a correct answer that is not a whole number is compared as 0
                    }
                    boolean isMatch = false;
                    try {
                        isMatch = Integer.parseInt(questionDetail.getUserSelectedOption().trim()) == ans;
                    } catch (Exception e) {
                        // a value that is not a whole number counts as wrong
                    }
                    if (isMatch) {
                        score += Float.parseFloat(questionDetail.getRightAns());
                    } else {
                        if (TextUtils.isEmpty(questionDetail.getWrongAns())) {
                            score = 0;
                        } else {
                            score = Float.parseFloat(questionDetail.getWrongAns());
                        }
                    }
                } else {
                    if (questionDetail.getUserSelectedOption().trim().equals(ansStr)) {
                        score += Float.parseFloat(questionDetail.getRightAns());
                    } else {
                        if (TextUtils.isEmpty(questionDetail.getWrongAns())) {
                            score = 0;
                        } else {
                            score = Float.parseFloat(questionDetail.getWrongAns());
                        }
                    }
                }
            } else {
                // An empty FIB answer takes the wrong-answer value here. The other types are
                // judged only when an answer exists, because finishTest scores only answered
                // questions.
                if (TextUtils.isEmpty(questionDetail.getWrongAns())) {
                    score = 0;
                } else {
                    score = Float.parseFloat(questionDetail.getWrongAns());
                }
            }
        } else {
            if (questionDetail.getAnswerText().trim().equals(
                    questionDetail.getUserSelectedOption().trim())) {
                score += Float.parseFloat(questionDetail.getRightAns());
            } else {
                if (TextUtils.isEmpty(questionDetail.getWrongAns())) {
                    score = 0;
                } else {
                    score = Float.parseFloat(questionDetail.getWrongAns());
                }
            }
        }

        return score;
    }

    /**
     * Walks the whole question list and totals the time, the unanswered count, the score and the
     * correct count. After a user submit it asks for confirmation before saving. After the timer
     * runs out it saves and moves on at once.
     */
    private void finishTest(final boolean isUserAction) {

        int timeSpent = 0;
        int total_skipped = 0;
        float finalScore = 0;
        int total_correct = 0;

        for (int i = 0; i < QuizSession.getInstance().getQuestionList().size(); i++) {

            QuestionDetail question = QuizSession.getInstance().getQuestionList().get(i);
            timeSpent += question.getQuestionDuration();

            // This condition reduces to "skipped, or no answer given", so total_skipped counts
            // unanswered questions, not attempted ones. That count is shown in the dialog and sent
            // to the report as "skipped", and each such question adds its unattempted marks, if it
            // has any, to the score.
            if (question.isSkip() || (TextUtils.isEmpty(question.getUserSelectedOption()) && !question.isSkip()) ||
                    (!TextUtils.isEmpty(question.getUserSelectedOption()) && question.isSkip())) {
                total_skipped++;

                // Each unanswered question adds its unattempted marks as stored, and an empty
                // value adds nothing.
                finalScore += !TextUtils.isEmpty(question.getSkipMarks()) ? Float.parseFloat(question.getSkipMarks()) : 0;
            }
            // Only answered questions that are not flagged skipped are scored and checked. A
            // question that is skipped but still holds text is counted as unanswered only.
            if (!TextUtils.isEmpty(question.getUserSelectedOption()) && !question.isSkip()) {

                finalScore += getQuestionScore(question);

                if (isAnswerCorrect(question)) {
                    total_correct += 1;
                }
            }
        }

        // The reported time is the smaller of durationMinutes + lapsedTime and the summed question
        // seconds. For example, 30 + 0 against 540 gives 30, and 30 + 0 against 20 gives 20.
        int totalTimeSpent = durationMinutes + lapsedTime;

        if (totalTimeSpent > timeSpent) {
            totalTimeSpent = timeSpent;
        }

        // Falls back to the list size when the paper count was not passed. A non-numeric count
        // makes parseInt throw on the next line.
        if (noOfQuestions == null) {
            noOfQuestions = String.valueOf(QuizSession.getInstance().getQuestionList().size());
        }

        // For example, 20 questions with 12 correct and 5 unanswered gives 3 wrong. The paper
        // count is used rather than the list size.
        int total_wrong = Integer.parseInt(noOfQuestions) - (total_correct + total_skipped);

        // Nothing is saved until Yes is tapped. Cancel only closes the dialog and the countdown
        // keeps running.
        if (isUserAction) {

            final int finalTimeSpent = totalTimeSpent;
            final int finalRightCount = total_correct;
            final int finalSkippedCount = total_skipped;
            final float finalObtainedMarks = finalScore;

            final Dialog pauseDialog = new Dialog(DynamicTestDisplayActivity.this, R.style.CustomDialogTheme);
            pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pauseDialog.setContentView(R.layout.test_result_alert_dialog);
            pauseDialog.setCanceledOnTouchOutside(false);
            pauseDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            pauseDialog.show();

            TextView tvSubtitleTxt = (TextView) pauseDialog.findViewById(R.id.testAlertSubtitle);
            Button btnCancel = (Button) pauseDialog.findViewById(R.id.btnNo);
            Button btnOK = (Button) pauseDialog.findViewById(R.id.btnYes);

            LinearLayout lnrBase = (LinearLayout) pauseDialog.findViewById(R.id.test_result_alert_dialog);
            float[] pauseAlertRadii = new float[]{8, 8, 8, 8, 8, 8, 8, 8};
            lnrBase.setBackground(AppUtils.createRoundedDrawable(Color.parseColor("#ffffff"), pauseAlertRadii, 2, Color.parseColor("#ffffff")));

            AppUtils.setViewTypeface(this, tvSubtitleTxt, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, btnCancel, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, btnOK, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, pauseDialog.findViewById(R.id.testAlertTitle), getString(R.string.opensans_regular_2));

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pauseDialog.dismiss();
                }
            });

            // The subtitle appears only when some questions are unanswered, and it states their
            // number.
            if (total_skipped == 0) {
                tvSubtitleTxt.setVisibility(View.GONE);
            } else {
                tvSubtitleTxt.setVisibility(View.VISIBLE);
                tvSubtitleTxt.setText(String.format(getResources().getString(R.string.test_alert_subtitle), String.valueOf(total_skipped)));
            }

            btnOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    submitTestResults(finalTimeSpent, finalRightCount, finalSkippedCount,
                            finalObtainedMarks, total_wrong, pauseDialog);
                }
            });
        } else {
            // Timer expiry path. Testomania goes straight to the server score. Other types set the
            // done flag before saving, so onStop and onPause skip their saves and status events
            // once the screen is left.
            if (TestType.TESTOMANIA.toString().equalsIgnoreCase(testType)) {
                showTestomaniaScore();
                return;
            }
            PreferenceUtils.putBoolean2("pref_key_test_done", true, DynamicTestDisplayActivity.this);
            AlwaysOnTop.stop(DynamicTestDisplayActivity.this);
            // Here the dynamic result is saved on the main thread with a final true. The dialog
            // path saves in an AsyncTask with false.
            if (TestType.DYNAMICTEST.toString().equalsIgnoreCase(testType)) {
                RoboAssesDatabaseController.getInstance(this).getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).
                        saveTestResult(total_correct, total_skipped, finalScore, total_wrong, testCode, onlineAssignmentId,
                                deviceId, "0", noOfAttempts, String.valueOf(totalTimeSpent),
                                dateFormat.format(new Date()), true);
                RoboAssesDatabaseController.getInstance(this).getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).updateTestStatus("finished", onlineAssignmentId);
            } else {
                saveProductTestResult(total_correct, total_skipped, finalScore, total_wrong, totalTimeSpent);
            }

            // The report gets everything it needs through extras. For tests, onDestroy clears the
            // session list once this activity finishes.
            Intent intent = new Intent(this, DynamicReportActivity.class);
            intent.putExtra("total_marks", totalMarks);
            intent.putExtra("obtained_marks", String.valueOf(finalScore));
            intent.putExtra("no_of_question", String.valueOf(QuizSession.getInstance().getQuestionList().size()));
            intent.putExtra("no_of_attempts", String.valueOf(noOfAttempts));
            intent.putExtra("skipped", String.valueOf(total_skipped));
            intent.putExtra("time_spend", String.valueOf(totalTimeSpent));
            intent.putExtra("right_ans_count", String.valueOf(total_correct));
            intent.putExtra("wrong_ans_count", String.valueOf(total_wrong));
            intent.putExtra("testTypeCode", testTypeCode);
            intent.putExtra("testCode", testCode);
            intent.putExtra("solutionStatus", solutionStatus);
            intent.putExtra("QuestionPaperCode", questionPaperCode);
            intent.putExtra("Duration", durationMinutes);
            intent.putExtra("ProductContentCode", productContentCode);
            intent.putExtra("isAvSolution", hasAvSolution);
            intent.putExtra("isTextSolution", hasTextSolution);
            intent.putExtra("testDisplayName", testDisplayName);
            intent.putExtra("testStartedDeviceID", deviceId);
            intent.putExtra("testStartedPaperID", paperId);
            intent.putExtra("onlineAssignmentId", onlineAssignmentId);
            intent.putExtra("isRandom", mIsRandom);

            DynamicTestDisplayActivity.this.finish();
            DynamicTestDisplayActivity.this.startActivity(intent);
        }
    }

    /**
     * Runs after the user confirms. Testomania only shows the server score. Other types save in
     * the background behind a progress dialog, then mark the test done, stop the overlay service
     * and open the report.
     */
    private void submitTestResults(final int timeSpent, final int total_correct,
                                   final int total_skipped, final float finalScore, final int total_wrong, final Dialog pauseDialog) {
        if (TestType.TESTOMANIA.toString().equalsIgnoreCase(testType)) {
            pauseDialog.dismiss();
            showTestomaniaScore();
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            
            @Override
            protected Void doInBackground(Void... params) {
                // Product tests save one attempt row into the course database and skip the
                // assessment tables.
                if (!TestType.DYNAMICTEST.toString().equalsIgnoreCase(testType)) {
                    saveProductTestResult(total_correct, total_skipped, finalScore, total_wrong, timeSpent);
                    return null;
                }
                RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).
                        saveTestResult(total_correct, total_skipped, finalScore, total_wrong, testCode, onlineAssignmentId,
                                deviceId, "0", noOfAttempts, String.valueOf(timeSpent),
                                dateFormat.format(new Date()), false);
                RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).updateTestStatus("finished", onlineAssignmentId);
                return null;
            }

            @Override
            protected void onPreExecute() {

                AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), DynamicTestDisplayActivity.this);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The done flag is set only after saving, so onStop running during the hand-off
                // skips saving the current question again.
                PreferenceUtils.putBoolean2("pref_key_test_done", true, DynamicTestDisplayActivity.this);
                AlwaysOnTop.stop(DynamicTestDisplayActivity.this);
                AppUtils.dismissProgressDialog();
                Intent intent = new Intent(DynamicTestDisplayActivity.this, DynamicReportActivity.class);
                intent.putExtra("total_marks", totalMarks);
                intent.putExtra("obtained_marks", String.valueOf(finalScore));
                intent.putExtra("no_of_question", String.valueOf(QuizSession.getInstance().getQuestionList().size()));
                intent.putExtra("no_of_attempts", String.valueOf(noOfAttempts));
                intent.putExtra("skipped", String.valueOf(total_skipped));
                intent.putExtra("time_spend", String.valueOf(timeSpent));
                intent.putExtra("right_ans_count", String.valueOf(total_correct));
                intent.putExtra("wrong_ans_count", String.valueOf(total_wrong));
                intent.putExtra("testTypeCode", testTypeCode);
                intent.putExtra("testCode", testCode);
                intent.putExtra("solutionStatus", solutionStatus);
                intent.putExtra("QuestionPaperCode", questionPaperCode);
                intent.putExtra("Duration", durationMinutes);
                intent.putExtra("ProductContentCode", productContentCode);
                intent.putExtra("isAvSolution", hasAvSolution);
                intent.putExtra("isTextSolution", hasTextSolution);
                intent.putExtra("testDisplayName", testDisplayName);
                // Unlike the timer-expiry path, this path also passes AppliedTemplate to the
                // report.
                intent.putExtra("AppliedTemplate", appliedTemplate);
                intent.putExtra("testStartedDeviceID", deviceId);
                intent.putExtra("testStartedPaperID", paperId);
                intent.putExtra("onlineAssignmentId", onlineAssignmentId);
                intent.putExtra("isRandom", mIsRandom);
                pauseDialog.dismiss();
                DynamicTestDisplayActivity.this.finish();
                DynamicTestDisplayActivity.this.startActivity(intent);
            }
        }.execute();
    }

    /**
     * Stores a product test attempt in the course database, with the batch and centre codes the
     * chapter test lists read it back with, and tells those lists which type to reload.
     */
    private void saveProductTestResult(int rightCount, int skippedCount, float score, int wrongCount, int timeSpent) {
        // The local batch code wins when it is non-empty. Otherwise the product batch code is
        // used, defaulting to "0".
        String batchCode = PreferenceUtils.getString2("pref_uservo_productvo_batchcode", "0", this);
        String localBatchCode = PreferenceUtils.getString2("pref_user_batch_code", "", this);
        if (!TextUtils.isEmpty(localBatchCode)) {
            batchCode = localBatchCode;
        }
        // An empty total gives 0 marks, and the percentage is then 0 instead of a division by
        // zero. For example, 36 of 50 gives 72.
        float paperMarks = TextUtils.isEmpty(totalMarks) ? 0 : Float.parseFloat(totalMarks);

        TestDetails result = new TestDetails();
        result.setStudentUserCode(AppUtils.getUserCode(this));
        result.setProductCode(AppUtils.getProductCode(this));
        result.setBatchCode(batchCode);
        result.setCenterCode(PreferenceUtils.getString2("pref_uservo_productvo_centercode", "0", this));
        result.setProductContentCode(productContentCode);
        result.setTestCode(testCode);
        result.setTestTypeCode(testTypeCode);
        result.setPaperTotalDuration(durationMinutes);
        result.setTestAttemptDuration(String.valueOf(timeSpent));
        result.setPaperTotalMarks(totalMarks);
        result.setPaperTotalQuestion(noOfQuestions);
        result.setObtainedMarks(score);
        result.setRightAnswerCount(rightCount);
        result.setSkipQuestionCount(skippedCount);
        result.setWrongAnswerCount(wrongCount);
        result.setPercentage(paperMarks > 0 ? score * 100 / paperMarks : 0);
        result.setTestAttemptDate(dateFormat.format(new Date()));
        result.setQuestionList(QuizSession.getInstance().getQuestionList());
        DatabaseController.getInstance(this).getDatabase(AppUtils.getProductDbName(this), false).saveTestAttempt(result);
        PreferenceUtils.putString2("pref_key_test_type_done", testTypeCode, this);
    }

    /**
     * Testomania answers were sent one by one as the questions were left; the server scores them and
     * TestScoreActivity shows the result.
     */
    private void showTestomaniaScore() {
        // Set before finishing so that onStop neither saves nor re-sends the current question
        // after the hand-off.
        PreferenceUtils.putBoolean2("pref_key_test_done", true, this);
        AlwaysOnTop.stop(this);
        Intent intent = new Intent(this, TestScoreActivity.class);
        intent.putExtra("totalMarks", totalMarks);
        intent.putExtra("testomaniaPropertyId", testomaniaPropertyId);
        finish();
        startActivity(intent);
    }

    /**
     * Shows the current question's explanation in a bottom dialog with a WebView. The HTML is
     * built in the background and loaded when ready.
     */
    private void showTextSolution() {
        boolean isMobileDevices = AppUtils.isMobileDevice(DynamicTestDisplayActivity.this) ||
                AppUtils.isPortraitModeEnabled(DynamicTestDisplayActivity.this);

        final Dialog textSolutionDialog = new Dialog(DynamicTestDisplayActivity.this, R.style.CustomDialogTheme);
        Window window = textSolutionDialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        // Clears the dim flag so the question behind the dialog is not darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        textSolutionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textSolutionDialog.setContentView(R.layout.test_textual_solution);
        textSolutionDialog.setCanceledOnTouchOutside(true);
        textSolutionDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        textSolutionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        textSolutionDialog.show();

        final RelativeLayout explcontainer = (RelativeLayout) textSolutionDialog.findViewById(R.id.textexplcontainer);

        final WebView myWebView = (WebView) textSolutionDialog.findViewById(R.id.textexplwebview);

        configureWebView(myWebView);

        TextView txtClose = (TextView) textSolutionDialog.findViewById(R.id.tvclosetextexpl);

        txtClose.setBackground(AppUtils.createOvalDrawable(0, Color.BLACK, 2));

        AppUtils.applyTextStyle(this, txtClose, "x", Color.BLACK, -1, isMobileDevices ? 15 : 25);

        float[] radii = new float[]{8, 8, 8, 8, 8, 8, 8, 8};
        explcontainer.setBackground(AppUtils.createRoundedDrawable(Color.parseColor("#ffffff"), radii, 2, Color.parseColor("#ffffff")));

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                // Builds the explanation page with the same wrapper as questions, so fonts and
                // MathJax apply to it too.
                String strHtml = buildQuestionHtml(QuizSession.getInstance().getQuestionList().get(currentPosition).getExplanation(),
                        isMobileDevices);

                // Below KitKat the page is written out with writeTestFile. onPostExecute then
                // loads it from a file URL under the app's external files directory instead of
                // from a string.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    AppUtils.writeTestFile(DynamicTestDisplayActivity.this, strHtml,
                            getResources().getString(R.string.test_html_file_name));
                }

                return strHtml;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    myWebView.loadUrl("file:///" + DynamicTestDisplayActivity.this.getExternalFilesDir(null)
                            + File.separator + "TEST" + File.separator + DynamicTestDisplayActivity.this.getResources().getString(R.string.test_html_file_name));
                } else {
                    myWebView.loadDataWithBaseURL("file:///android_asset/", s, "text/html", "UTF-8", null);
                }
            }

        }.execute();

        AppUtils.setButtonBackground(this, txtClose, 1, R.color.transparent_bg, R.color.transparent_bg, R.color.white, R.color.white);

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSolutionDialog.dismiss();
            }
        });


    }

    /**
     * Only dynamic tests report PAUSE and RESUME events for the assignment to the server.
     */
    private void sendStatusEvent(String status) {
        if (!TestType.DYNAMICTEST.toString().equalsIgnoreCase(testType)) {
            return;
        }
        ServiceController.getInstance(this).getService().updateEventStatus(AppUtils.getUserCode(this), String.valueOf(onlineAssignmentId), "TEST",
                getResources().getString(R.string.app_name), status, ApiEndpoint.DYNAMIC_TEST_EVENT_STATUS, this);
    }

    /**
     * JavaScript is needed for the jQuery fade-in and MathJax in the built page. File access is
     * on, so the asset and written-file URLs load, while file URLs are not allowed to reach other
     * files or origins.
     */
    @SuppressLint("JavascriptInterface")
    private void configureWebView(WebView myWebView) {
        myWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        myWebView.setScrollbarFadingEnabled(false);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        myWebView.setFocusable(true);
        myWebView.setFocusableInTouchMode(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.getJavaScriptCanOpenWindowsAutomatically();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        myWebView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Closing the tour starts the countdown if it has not started and turns the tour off for later
     * visits.
     */
    @Override
    public void onHelpDismissed() {

        if (countDownTimer == null) {
            startCountDown();
        }

        PreferenceUtils.putBoolean2("pref_key_is_help_show_dynamic_test_display_page", false, DynamicTestDisplayActivity.this);

    }

    @Override
    public void onRequestFailed(RequestItem requestItem) {

    }

    @Override
    public void onQuestionClick(int position, int oldPosition) {
        // oldPosition is the question being left and position the one selected. Only a running
        // test marks an unanswered question as skipped.
        if (TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(oldPosition).getUserSelectedOption())) {

            if (isTest) {
                QuizSession.getInstance().getQuestionList().get(oldPosition).setSkip(true);
                QuizSession.getInstance().getQuestionList().get(oldPosition).setSubmit(false);
                QuizSession.getInstance().getQuestionList().get(oldPosition).setUserSelectedOption("");
                QuizSession.getInstance().getQuestionList().get(oldPosition).setUserAnswerOptionOrder("");
            }
        }

        // The question being left gets its time before the selection moves. Saving happens in
        // onPageSelected, which setCurrentItem triggers when the page changes; its own
        // updateTimeSpent then adds almost nothing because the clock was just reset.
        updateTimeSpent(oldPosition);
        mAdapter.setSelectedPosition(position);

        questionPager.setCurrentItem(position);
        pagerAdapter.notifyDataSetChanged();

        mAdapter.notifyDataSetChanged();

        previousPosition = currentPosition;
        currentPosition = position;

        updateNavigationButtons();

        correctMarkText.setText(String.format(getResources().getString(R.string.dyn_test_correct_mark), QuizSession.getInstance().getQuestionList().get(position).getRightAns()));
        negativeMarkText.setText(String.format(getResources().getString(R.string.dyn_test_negative_mark), QuizSession.getInstance().getQuestionList().get(position).getWrongAns()));
    }

    @Override
    public void onTestClick(LearningContent content, Boolean popuClose, LinearLayout parent) {

    }

    @Override
    public void onRequestSucceeded(RequestItem requestItem) {

    }

    /**
     * Jumps to the first question of the tapped section. The content is that question, and its
     * 1-based number gives the page, so question 11 opens page 10.
     */
    @Override
    public void onSectionSelected(Object content, int position) {
        subjectTabAdapter.setSelectedIndex(position);
        subjectTabList.smoothScrollToPosition(position);

        //Starts the animation
        Animation slideOut = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        questionPager.startAnimation(slideOut);
        QuestionDetail mDetails = (QuestionDetail) content;
        questionPager.setCurrentItem(mDetails.getQuestionNo() - 1);
        pagerAdapter.notifyDataSetChanged();
        mAdapter.setSelectedPosition(mDetails.getQuestionNo() - 1);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.smoothScrollToPosition(mDetails.getQuestionNo() - 1);
    }

    /**
     * The help preference stores "show", so the checkbox value is inverted.
     */
    @Override
    public void onDontShowAgainChanged(boolean isDontShow) {
        PreferenceUtils.putBoolean2("pref_key_is_help_show_dynamic_test_display_page", !isDontShow, DynamicTestDisplayActivity.this);
    }

    /**
     * Redraws the grid so its status colours are current whenever the drawer opens or closes, and
     * rotates the marks icon to match.
     */
    @Override
    public void onDrawerStateChanged(boolean isOpened, QuestionGridAdapter adapter) {
        mAdapter.notifyDataSetChanged();

        if (isOpened) {
            marksIconContainer.startAnimation(AnimationUtils.loadAnimation(DynamicTestDisplayActivity.this, R.anim.rotate_45));

        } else {

            marksIconContainer.startAnimation(AnimationUtils.loadAnimation(DynamicTestDisplayActivity.this, R.anim.rotate_45_reverse));

        }
    }

    /**
     * Called from the drawer grid. Only the page is changed here; selection, saving and time are
     * handled by onPageSelected.
     */
    @Override
    public void onQuestionSelected(int questionPosition, int oldPosition) {
        questionPager.setCurrentItem(questionPosition);
        pagerAdapter.notifyDataSetChanged();
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            marksIconContainer.startAnimation(AnimationUtils.loadAnimation(DynamicTestDisplayActivity.this, R.anim.rotate_45_reverse));
        }
    }

    /**
     * Removes the given fragment in its own transaction. onBackPressed uses it to drop the drawer
     * fragment after the session list is cleared.
     */
    public void replaceFragment(Fragment fragment) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();

    }

    /**
     * "Skip all" records the skip preference and turns the tour off. Either way the step advances
     * and the next popup is shown while it is within HELP_SUBMIT. Past the last step the countdown
     * starts; with tabs visible, that is when step 8 moves to 9.
     */
    @Override
    public void onHelpNext(boolean isAllDismiss) {
        if (isAllDismiss) {
            PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_dynamic_test_display_page", true, DynamicTestDisplayActivity.this);
            if (PreferenceUtils.getBoolean2("pref_key_is_help_show_dynamic_test_display_page", true, this)) {
                PreferenceUtils.putBoolean2("pref_key_is_help_show_dynamic_test_display_page", false, DynamicTestDisplayActivity.this);
            }
        }
        helpStep++;

        if (helpStep != 0) {
            if (helpStep <= HELP_SUBMIT) {
                showHelpOverlay();
            }
        }

        if (helpStep > HELP_SUBMIT) {
            if (countDownTimer == null) {
                startCountDown();
            }
        }
    }

    /**
     * During a test Back does nothing, so the attempt ends only through Submit or timer expiry. In
     * review the screen closes, then the session list is cleared and the drawer fragment removed.
     */
    @Override
    public void onBackPressed() {

        if (isTest) {

        } else {
            super.onBackPressed();
            if (QuizSession.getInstance().getQuestionList() != null) {
                QuizSession.getInstance().getQuestionList().clear();
                QuizSession.getInstance().setQuestionList(null);

                mAdapter.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();

                if (mNavigationDrawerFragment != null) {
                    replaceFragment(mNavigationDrawerFragment);
                }
            }
        }
    }

    /**
     * The navigation buttons only compute a target position. The setCurrentItem at the end
     * triggers onPageSelected, which saves the question being left. Every other button returns
     * early.
     */
    @Override
    public void onClick(View v) {
        int position = -1;

        // Previous stays at 0 on the first question, so a repeat tap on it changes nothing.
        if (v == mTvPrevious) {
            if (mAdapter.getSelectedPosition() > -1) {
                if (mAdapter.getSelectedPosition() == 0) {
                    position = mAdapter.getSelectedPosition();
                } else {
                    position = mAdapter.getSelectedPosition() - 1;
                }

            } else {
                return;
            }
        } else if (v == mTvNext) {
            // On the last question Next stays in place and disables Skip. Otherwise it moves one
            // question forward.
            skipButton.setEnabled(true);

            if (mAdapter.getSelectedPosition() >= mAdapter.getItemCount()) {
                return;
            }
            if (mAdapter.getSelectedPosition() == mAdapter.getItemCount() - 1) {
                position = mAdapter.getSelectedPosition();
                skipButton.setEnabled(false);
            } else {
                position = mAdapter.getSelectedPosition() + 1;
            }

        } else if (v == skipButton) {
            // Skip does nothing on the last question. Elsewhere it wipes the answer and flags the
            // question skipped before moving, so onPageSelected saves it as skipped with an empty
            // answer.
            if (mAdapter.getSelectedPosition() >= mAdapter.getItemCount() - 1) {
                return;
            }
            if (mAdapter.getSelectedPosition() == mAdapter.getItemCount() - 1) {
                position = mAdapter.getSelectedPosition();
            } else {
                position = mAdapter.getSelectedPosition() + 1;

                QuizSession.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setSkip(true);
                QuizSession.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setSubmit(false);

                // The review mark is cleared only when an answer existed, so an unanswered
                // question keeps its review mark after a skip.
                if (!TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).getUserSelectedOption())) {
                    QuizSession.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setMarkForReview(false);
                }
                QuizSession.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setUserSelectedOption("");
                QuizSession.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setUserAnswerOptionOrder("");
                QuizSession.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setMultipleSelectedOption(null);
            }

        } else if (v == markReviewButton) {
            // Toggles the review mark and restyles the button without moving. The change is saved
            // when the question is left.
            if (!QuizSession.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).isMarkForReview()) {
                QuizSession.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setMarkForReview(true);
                markReviewButton.setTextColor(Color.WHITE);
                markReviewButton.setText(getResources().getString(R.string.unmark_review));
                AppUtils.setButtonBackground(this, markReviewButton, 1, R.color.unmark_review, R.color.gray, R.color.unmark_review, R.color.gray);

            } else {
                AppUtils.setButtonBackground(this, markReviewButton, 1, R.color.white, R.color.gray,
                        R.color.test_display_selcted_question_color, R.color.test_display_selcted_question_color);
                QuizSession.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setMarkForReview(false);
                markReviewButton.setTextColor(getResources().getColor(R.color.test_display_selcted_question_color));
                markReviewButton.setText(getResources().getString(R.string.mark_for_review));

            }
            mAdapter.notifyDataSetChanged();
            return;
        } else if (v == submitButton) {
            refreshCurrentQuestion(true);

            return;
        } else if (v == mTvPDF) {

            // An empty explanation shows a toast. Otherwise an analytics event is sent and the
            // solution dialog opens.
            if (TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(currentPosition).getExplanation())) {
                Toast.makeText(getApplication(), getResources().getString(R.string.al_no_explanation), Toast.LENGTH_LONG).show();
                return;
            } else {
                HashMap<String, Object> properties = new HashMap<>();
                properties.put("Action_performed", "test_solution_viewed");
                properties.put("test_name", testDisplayName);
                properties.put("Text_solution_clicked", "Yes");
                AppUtils.pushAnalyticsEvent(DynamicTestDisplayActivity.this, properties, "Test");
                showTextSolution();
                return;
            }
        } else if (v == mTvBackButton) {

            onBackPressed();
            return;

        } else if (v == marksIconContainer) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                marksIconContainer.startAnimation(AnimationUtils.loadAnimation(DynamicTestDisplayActivity.this, R.anim.rotate_45_reverse));
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
                marksIconContainer.startAnimation(AnimationUtils.loadAnimation(DynamicTestDisplayActivity.this, R.anim.rotate_45));
            }
            return;
        } else if (v == helpText) {
            // Replays the tour from step 1. The step ids are recomputed because the section tabs'
            // visibility decides the numbering.
            helpStep = HELP_TEST_NAME;
            setHelpIds();
            showHelpOverlay();
        }

        if (position > -1) {
            questionPager.setCurrentItem(position);
            pagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The crash handler is installed only when a boolean resource enables it. The layout is chosen
     * by device.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        if (AppUtils.isMobileDevice(DynamicTestDisplayActivity.this) ||
                AppUtils.isPortraitModeEnabled(DynamicTestDisplayActivity.this)) {
            setContentView(R.layout.activity_test_display_mobile_roboassess);
        } else {
            setContentView(R.layout.activity_test_display_roboassess);
        }

        // Clears a pause flag left over from an earlier run, so the new countdown is not cancelled
        // on its first tick.
        PreferenceUtils.putBoolean2("pref_pause_test_notification", false, this);

        initViews();
    }

    /**
     * Cancels a running loader. For tests it also stops the timer and the overlay service and
     * clears the session bundle and question list. Reviews leave them, and onBackPressed clears
     * the list there.
     */
    @Override
    protected void onDestroy() {
        AppUtils.dismissProgressDialog();

        if (mTask != null) {
            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                mTask.cancel(true);
                AppUtils.dismissProgressDialog();
            }
            mTask = null;
        }
        if (isTest) {
            cancelCountDown();
            AlwaysOnTop.stop(this);
            QuizSession.getInstance().setBundle(null);

            if (QuizSession.getInstance().getQuestionList() != null) {
                QuizSession.getInstance().getQuestionList().clear();
                QuizSession.getInstance().setQuestionList(null);
            }
        }
        super.onDestroy();
    }

    /**
     * During an unfinished test, leaving the foreground reports PAUSE for dynamic tests.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isTest) {

            if (!PreferenceUtils.getBoolean2("pref_key_test_done", false, this)) {
                sendStatusEvent("PAUSE");
            }
        }
    }

    /**
     * If the pause flag was set while away, it is cleared and a new countdown starts from the
     * remaining time. This happens only when a timer already exists. RESUME is sent for tests even
     * on first start, because onCreate already set isTest.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (PreferenceUtils.getBoolean2("pref_pause_test_notification", false, this)) {
            PreferenceUtils.putBoolean2("pref_pause_test_notification", false, this);
            if (countDownTimer != null) {
                countDownTimer.cancel();

                startCountDown();
            }
        }
        if (isTest) {
            sendStatusEvent("RESUME");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * When the screen is hidden mid-test, the current question gets its time, is marked skipped if
     * unanswered, and is saved. The done flag stops this once results have been submitted.
     */
    @Override
    protected void onStop() {
        if (isTest) {
            if (!PreferenceUtils.getBoolean2("pref_key_test_done", false, this)) {
                updateTimeSpent(currentPosition);

                if (TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(currentPosition).getUserSelectedOption())) {
                    QuizSession.getInstance().getQuestionList().get(currentPosition).setSkip(true);
                    QuizSession.getInstance().getQuestionList().get(currentPosition).setSubmit(false);
                    QuizSession.getInstance().getQuestionList().get(currentPosition).setUserSelectedOption("");
                }


                saveQuestionResponse(currentPosition);
            }
        }
        super.onStop();
    }

    /**
     * Loads the questions and section list off the main thread and returns the seconds for the
     * clock. onPostExecute then builds the adapters and starts the test or the review display.
     */
    private class QuestionLoadTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Holds the sections for the tab list. It stays null for product and Testomania papers, so
         * their tabs are hidden.
         */
        ArrayList<QuestionDetail> details;

        @Override
        protected Integer doInBackground(Void... params) {

            int timeSpent = 0;

            if (!TestType.DYNAMICTEST.toString().equalsIgnoreCase(testType)) {
                // Product tests read the paper from the course database. Testomania questions are
                // already in QuizSession. Both pass "Duration" in minutes.
                if (TestType.NORMAL.toString().equalsIgnoreCase(testType)) {
                    QuizSession.getInstance().setQuestionList(DatabaseController.getInstance(DynamicTestDisplayActivity.this)
                            .getDatabase(AppUtils.getProductDbName(DynamicTestDisplayActivity.this), false).getQuestionsByCode(questionPaperCode));
                }
                if (TestType.NORMAL.toString().equalsIgnoreCase(testType) && !isTest) {
                    // A review shows the last attempt's answers: the summary's fields [4] and [5]
                    // are the ids of the first and the last attempt.
                    String[] attempts = DatabaseController.getInstance(DynamicTestDisplayActivity.this)
                            .getDatabase(AppUtils.getProductDbName(DynamicTestDisplayActivity.this), false).getTestAttemptSummary(productContentCode, AppUtils.getUserCode(DynamicTestDisplayActivity.this)).split(",");
                    QuizSession.getInstance().setQuestionList(DatabaseController.getInstance(DynamicTestDisplayActivity.this)
                            .getDatabase(AppUtils.getProductDbName(DynamicTestDisplayActivity.this), false).getAttemptQuestions(attempts[4], attempts[5], questionPaperCode, testTypeCode).getQuestionLastAttemptList());
                }
                // Product and Testomania papers get the full duration in seconds, so 45 becomes
                // 2700.
                return durationMinutes * 60;
            }

            // Sections for this assignment, later given to the tab adapter.
            details = RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).
                    getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).getSections(onlineAssignmentId, true);

            if (isTest) {
                QuizSession.getInstance().setQuestionList(RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).
                        getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).getQuestions(String.valueOf(testCode), paperId, onlineAssignmentId, false, mIsRandom, DynamicTestDisplayActivity.this));
                // This local shadows the field, so saveQuestionAnswers gets the question list
                // while the field keeps the sections.
                ArrayList<QuestionDetail> details = QuizSession.getInstance().getQuestionList();

                // The attempt on this device is marked started only when questions were
                // actually loaded, before the question set is saved.
                if (details.size() > 0) {
                    RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).
                            getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).markTestStarted(deviceId);
                }
                // Writes an answer row for every question up front, so later updateQuestionAnswer
                // calls have rows to update.
                RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).
                        getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).saveQuestionAnswers(details, deviceId, paperId, false);

                RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).
                        getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).updateTestStatus("started", onlineAssignmentId);
            } else {
                loadQuestions();
            }

            // The first "_" part of the answer summary is a lapsed amount subtracted from the
            // duration, so "5_..." with 60 gives 55. A parse failure or 0 keeps the full duration.
            String testTime = RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).
                    getRoboAssesData(getResources().getString(R.string.roboasses_db_name)).getAnswerSummary(deviceId);

            if (!testTime.isEmpty()) {
                String[] timePart = testTime.split("_");
                int lapsedTime = 0;
                timeSpent = durationMinutes;
                /* Get the remaining time for the test. */
                try {

                    lapsedTime = Integer.parseInt(timePart[0]);

                    /* If lapsed time is not 0, subtract the lapsed time
                       from the duration.
                    */
                    if (lapsedTime != 0) {
                        timeSpent = durationMinutes - lapsedTime;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                timeSpent = durationMinutes;
            }
            return timeSpent;
        }

        @Override
        protected void onPreExecute() {
            // Submit is disabled while loading so finishTest cannot run before the session list is
            // filled.
            if (isTest) {
                submitButton.setEnabled(false);
                submitButton.setAlpha(0.4f);
            }

            correctMarkText.setVisibility(View.GONE);
            negativeMarkText.setVisibility(View.GONE);

        }

        @Override
        protected void onPostExecute(Integer loadedTime) {
            super.onPostExecute(loadedTime);

            mMTProgressBar.setVisibility(View.GONE);

            // Dims and disables the solution button when the paper has no text solutions.
            if (!hasTextSolution) {
                mTvPDF.setEnabled(false);
                mTvPDF.setAlpha(0.4f);
            }

            if (isTest) {
                bottomTestLayout.setVisibility(View.VISIBLE);
                bottomAnswerLayout.setVisibility(View.GONE);
            } else {
                helpText.setVisibility(View.GONE);
            }

            questionIndicatorLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.marks_container).setVisibility(View.VISIBLE);
            subjectTabList.setVisibility(View.VISIBLE);

            // The tabs are made visible and then hidden again when there are no sections.
            // setHelpIds reads this visibility, which is why the tour is set up after this point.
            if (details != null && details.size() > 0) {
                subjectTabList.setVisibility(View.VISIBLE);
                subjectTabAdapter.setItems(details);
                subjectTabAdapter.notifyDataSetChanged();
            } else {
                subjectTabList.setVisibility(View.GONE);
            }

            if (isTest) {

                AlwaysOnTop.start(DynamicTestDisplayActivity.this);

                // The countdown starts here only when the tour is off. Otherwise onHelpNext or
                // onHelpDismissed starts it when the tour ends.
                setTimerText(loadedTime);

                if (!PreferenceUtils.getBoolean2("pref_key_is_help_show_dynamic_test_display_page", true, DynamicTestDisplayActivity.this)) {
                    startCountDown();
                }

                if (PreferenceUtils.getBoolean2("pref_key_is_help_show_dynamic_test_display_page", true, DynamicTestDisplayActivity.this)) {
                    setHelpIds();
                    showHelpOverlay();
                }
                submitButton.setAlpha(1.0f);
                submitButton.setEnabled(true);
            }

            // The adapters are created only for a non-empty list. mAdapter and pagerAdapter stay
            // null otherwise, and the activity finishes.
            if (QuizSession.getInstance().getQuestionList() != null && QuizSession.getInstance().getQuestionList().size() > 0) {

                mAdapter = new QuestionGridAdapter(DynamicTestDisplayActivity.this, DynamicTestDisplayActivity.this, false, true);
                mRecyclerView.setAdapter(mAdapter);
                pagerAdapter = new QuestionPagerAdapter(DynamicTestDisplayActivity.this);
                ArrayList<QuestionDetail> details = QuizSession.getInstance().getQuestionList();
                pagerAdapter.setData(details, isTest, mTvNext);

                questionPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();

                questionPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        questionPager.setCurrentItem(0);
                    }
                }, 100);

                // The section sequence is 1-based and 0 means no section, so sequence 2 selects
                // tab index 1.
                if (QuizSession.getInstance().getQuestionList().get(0).getSectionSequence() != 0) {
                    subjectTabAdapter.setSelectedIndex(QuizSession.getInstance().getQuestionList().get(0).getSectionSequence() - 1);
                    subjectTabList.smoothScrollToPosition(0);
                }

                correctMarkText.setVisibility(View.VISIBLE);
                correctMarkText.setText(String.format(getResources().getString(R.string.dyn_test_correct_mark), QuizSession.getInstance().getQuestionList().get(0).getRightAns()));
                negativeMarkText.setVisibility(View.VISIBLE);
                negativeMarkText.setText(String.format(getResources().getString(R.string.dyn_test_negative_mark), QuizSession.getInstance().getQuestionList().get(0).getWrongAns()));

                questionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


                    @Override
                    public void onPageScrollStateChanged(int state) {

                        if (state == 1) { //SCROLL_STATE_DRAGGING
                            previousPosition = currentPosition;
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Records the page being left before anything else. In a test it then gets
                        // its time, is marked skipped if unanswered, and is saved.
                        previousPosition = currentPosition;
                        currentPosition = position;
                        if (isTest) {

                            updateTimeSpent(previousPosition);

                            if (TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(previousPosition).getUserSelectedOption())) {
                                QuizSession.getInstance().getQuestionList().get(previousPosition).setSkip(true);
                                QuizSession.getInstance().getQuestionList().get(previousPosition).setSubmit(false);
                                QuizSession.getInstance().getQuestionList().get(previousPosition).setUserSelectedOption("");
                            }
                            saveQuestionResponse(previousPosition);
                        }

                        mAdapter.setSelectedPosition(position);
                        mAdapter.notifyDataSetChanged();

                        // The review button is restyled to match the new question's flag, because
                        // the flag is per question.
                        if (QuizSession.getInstance().getQuestionList().get(currentPosition).isMarkForReview()) {
                            markReviewButton.setTextColor(Color.WHITE);
                            markReviewButton.setText(getResources().getString(R.string.unmark_review));
                            AppUtils.setButtonBackground(DynamicTestDisplayActivity.this, markReviewButton, 1, R.color.unmark_review, R.color.gray, R.color.unmark_review, R.color.gray);
                        } else {

                            markReviewButton.setTextColor(getResources().getColor(R.color.test_display_selcted_question_color));
                            markReviewButton.setText(getResources().getString(R.string.mark_for_review));
                            AppUtils.setButtonBackground(DynamicTestDisplayActivity.this, markReviewButton, 1, R.color.white, R.color.gray,
                                    R.color.test_display_selcted_question_color, R.color.test_display_selcted_question_color);
                        }


                        if (QuizSession.getInstance().getQuestionList().get(position).getSectionSequence() != 0) { // select the question's section tab

                            subjectTabAdapter.setSelectedIndex(QuizSession.getInstance().getQuestionList().get(position).getSectionSequence() - 1);
                            subjectTabList.smoothScrollToPosition(QuizSession.getInstance().getQuestionList().get(position).getSectionSequence() - 1);
                        }

                        updateNavigationButtons();
                        mRecyclerView.smoothScrollToPosition(position);
                        correctMarkText.setText(String.format(getResources().getString(R.string.dyn_test_correct_mark), QuizSession.getInstance().getQuestionList().get(position).getRightAns()));
                        negativeMarkText.setText(String.format(getResources().getString(R.string.dyn_test_negative_mark), QuizSession.getInstance().getQuestionList().get(position).getWrongAns()));
                    }
                });

                // Fills the answer bar for the first question in review, because no page change
                // has happened yet.
                if (!isTest) {
                    showResultForReview();
                }

            } else {
                finish();
            }
        }
    }

    /**
     * loadedTime is in seconds. It becomes the countdown's starting milliseconds and is shown as
     * mm:ss with "min" on a second line, so 2700 shows "45:00". Blinking starts in the last 30
     * seconds.
     */
    private void setTimerText(int loadedTime) {
        totalTimeCountInMilliseconds = (loadedTime) * 1000;
        timeBlinkInMilliseconds = 30 * 1000;

        mTvShowTime.setText(
                String.format("%02d", (loadedTime) / 60)
                        + ":"
                        + String.format("%02d", (loadedTime) % 60));
        mTvShowTime.setText(mTvShowTime.getText() + "\n" + "min");
    }


}
