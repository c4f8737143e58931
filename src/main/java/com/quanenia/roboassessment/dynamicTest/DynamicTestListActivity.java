/*
 * Shows the tests of one product split into subject tabs, with a filter dialog and a step-by-step
 * help popup. Tile data is fetched from the service when online, or skipped when offline, and then
 * handed to TileLoadTask. That task saves the data and reads the subject list from the local
 * store, after which setupSubjectTabs builds one SubjectTestListFragment per subject and
 * setupTabListener starts a TestListLoadTask for the selected tab. Every list load goes through
 * currentTestListTask, which is cancelled and replaced, and reads the shared filterState string
 * plus the from/to dates kept in preferences. The filter dialog and the chip close buttons edit
 * filterState by adding or removing QuestionFilter tokens and then start a new load.
 */
package com.quanenia.roboassessment.dynamicTest;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnykov.fab.FloatingActionButton;

import app.api.PreferenceStore;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.RoboAssesDatabaseController;
import app.controller.ServiceController;
import app.exam.model.Subject;
import app.resource.BoolRes;
import app.resource.ColorResources;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.crash.TestJsonParser;

import com.quanenia.roboassessment.dynamicTest.fragments.SubjectTestListFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lorritra.popup.PopupListener;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.QuestionFilter;

/**
 * The activity is its own target for view clicks, for service replies (onRequestSucceeded and
 * onRequestFailed) and for the help popup's callbacks (onHelpNext, onHelpDismissed,
 * onDontShowAgainChanged), so each of those flows ends up back in one of the methods below.
 */
public class DynamicTestListActivity extends AppCompatActivity implements View.OnClickListener, RequestObserver, PopupListener {

    /**
     * The views ending in Close, together with filterDurationIcon, are the close buttons on the
     * filter chips; tapping one removes that chip's token from filterState and reloads the list.
     */
    TextView backButton, filterAllClose, filterAttemptedClose, filterUnattemptedClose, filterObjectiveClose, filterSubjectiveClose, filterDurationText,
            filterDurationIcon, helpButton, browseTestSeries, browseTestSeriesText;
    TextView titleText, filterText;
    TextView testNameTitle, totalQuestionTitle, maxMarksTitle, attemptsTitle, viewSolutionTitle, viewTitle, detailTitle, emailTitle, downloadTitle, reportTitle;
    /**
     * Filter chips shown inside filterContainer; they are made visible only on the wide layout,
     * after a filter is submitted.
     */
    LinearLayout filterAll, filterAttempted, filterUnattempted, filterObjective, filterSubjective, filterDuration;
    HorizontalScrollView filterContainer;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Saves the raw tile response inside TileLoadTask before the subject list is read back from
     * the database.
     */
    TestJsonParser testSeriesManager;
    /**
     * Holds the list load that is running or finished last; every place that starts a load first
     * cancels this one if it is still running, so results from an older filter or tab are dropped.
     */
    TestListLoadTask currentTestListTask;
    TestPagerAdapter pagerAdapter;
    /**
     * Subject code taken from the selected tab's tag; TestListLoadTask reads it on its background
     * thread to choose which subject's tests to load.
     */
    String selectedSubject;
    /**
     * Day-month-year format used for the date fields, for the dates stored in preferences, and for
     * parsing them back when the filter is submitted.
     */
    final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    final SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String productCode;
    /**
     * Last dates picked in the filter dialog, in display format; they refill the date fields the
     * next time the dialog opens, but only when both are set.
     */
    String fromDate, toDate;
    /**
     * Kept across tile reloads, so rebuilding the tabs reselects the same position instead of
     * jumping back to the first subject.
     */
    int selectedTabIndex = 0;
    /**
     * Concatenation of QuestionFilter tokens; membership is tested with contains and tokens are
     * removed with replace, so the order of tokens in the string does not matter.
     */
    String filterState = QuestionFilter.ALL.toString() ;
    FloatingActionButton filterFab;
    String testType;
    /**
     * Both help step numbers stay at their default 0 unless initViews assigns them, which is how a
     * step is left out: a step number of 0 never equals helpStep, because helpStep starts at 1.
     */
    private int HELP_BROWSE_COURSE;
    private int HELP_FILTER;
    /**
     * Current help step, starting at 1; advanced by onHelpNext and reset to 1 by the help button.
     */
    int helpStep = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get the layout and set it
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            // The layout must be chosen before initViews, since every findViewById there depends
            // on which layout was inflated; the mobile layout is also used on any device where
            // portrait mode is enabled.
            setContentView(R.layout.activity_dyn_test_list_mobile);
        } else {
            setContentView(R.layout.activity_dyn_test_list);
        }

        // Order matters: initViews finds the views that the font, icon and click-listener setup
        // after it work on, so those calls would fail on null views if run first.
        initViews();
        setupOrientationAndStatusBar();
        applyFonts();
        setFilterIconText();
        setClickListeners();
    }

    /**
     * Builds one tab and one fragment per subject, then starts the first list load through
     * setupTabListener. Called again on every tile reload, which replaces the adapter with a new
     * one.
     */
    private void setupSubjectTabs(ArrayList<Subject> subjectList) {
        if (subjectList.size() > 0) {
            pagerAdapter = new TestPagerAdapter(getSupportFragmentManager());
            for (int i = 0; i < subjectList.size(); i++) {
                String title = subjectList.get(i).getSubjectName();

                // Subject names use underscores in place of spaces; for example
                // "Organic_Chemistry" is shown as "Organic Chemistry".
                if (title.contains("_")) {
                    title = title.replace("_", " ");
                }

                // Each fragment starts empty; its test list is pushed in later by TestListLoadTask
                // for whichever tab is selected.
                pagerAdapter.addFragment(new SubjectTestListFragment(), title);
            }
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

            // Tags can be set only after setupWithViewPager has created the tabs from the
            // adapter's page titles; the index i lines up with the order in which the fragments
            // were added.
            for (int i = 0; i < subjectList.size(); i++) {
                tabLayout.getTabAt(i).setTag(subjectList.get(i).getSubjectCode());
            }

            // The first child of a TabLayout is its tab strip, so this styles the tab labels; here
            // no tab is marked as selected yet.
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            if (vg != null) {
                AppUtils.applyFontsToGroup(this, vg, false, 0);
            }

            // setupTabListener selects the tab at selectedTabIndex and loads its tests.
            setupTabListener();
        } else {
            // With no subjects there is nothing to page through, so the tabs are hidden and the
            // no-data message is shown instead.
            tabLayout.setVisibility(View.GONE);
            ((TextView) findViewById(ViewIds.txt_no_data_available)).setVisibility(View.VISIBLE);

        }
    }

    private void initViews() {
        // A new parser is created on each screen creation; TileLoadTask uses it from its
        // background thread.
        testSeriesManager = new TestJsonParser();
        //get passed extras
        String testSeriesName = "";
        Bundle extras = getIntent().getExtras();
        //check for extras
        if (extras != null) {
            // Without extras, productCode and testType remain null and the title stays empty.
            productCode = extras.getString("productCode");
            testSeriesName = extras.getString("testSeriesName");
            testType = extras.getString("type");

            // The service expects a one-letter type: "course" in any letter case becomes "c", and
            // any other value becomes "p".
            testType = testType.equalsIgnoreCase("course") ? "c" : "p";
        }

        backButton = (TextView) findViewById(ViewIds.dynamic_backbutton);
        titleText = (TextView) findViewById(ViewIds.txt_dynamic);
        titleText.setText(testSeriesName);

        filterFab = (FloatingActionButton) findViewById(ViewIds.dynamic_filter_fab);

        viewPager = (ViewPager) findViewById(ViewIds.viewpager_dynamic_test);
        tabLayout = (TabLayout) findViewById(ViewIds.tabs_subjects_dynamic_test);

        filterContainer = (HorizontalScrollView) findViewById(ViewIds.filter_container);

        filterDuration = (LinearLayout) findViewById(ViewIds.filter_duration);

        filterText = (TextView) findViewById(ViewIds.txt_filter);
        filterDurationText = (TextView) findViewById(ViewIds.txt_filter_duration);
        filterDurationIcon = (TextView) findViewById(ViewIds.txt_filter_duration_icon);

        filterAll = (LinearLayout) findViewById(ViewIds.filter_all);
        filterAllClose = (TextView) findViewById(ViewIds.txt_filter_all_close);

        filterAttempted = (LinearLayout) findViewById(ViewIds.filter_attempted);
        filterAttemptedClose = (TextView) findViewById(ViewIds.txt_filter_attempted_close);

        filterUnattempted = (LinearLayout) findViewById(ViewIds.filter_unattempted);
        filterUnattemptedClose = (TextView) findViewById(ViewIds.txt_filter_unattempted_close);

        filterObjective = (LinearLayout) findViewById(ViewIds.filter_objective);
        filterObjectiveClose = (TextView) findViewById(ViewIds.txt_filter_objective_close);

        filterSubjective = (LinearLayout) findViewById(ViewIds.filter_subjective);
        filterSubjectiveClose = (TextView) findViewById(ViewIds.txt_filter_subjective_close);

        helpButton = (TextView) findViewById(ViewIds.txt_help);
        browseTestSeries = (TextView) findViewById(ViewIds.txt_browse_test_series);
        browseTestSeriesText = (TextView) findViewById(ViewIds.txt_browse_test_series_text);

        testNameTitle = (TextView) findViewById(ViewIds.tv_test_name_title);
        totalQuestionTitle = (TextView) findViewById(ViewIds.tv_total_question_title);
        maxMarksTitle = (TextView) findViewById(ViewIds.tv_max_marks_title);
        attemptsTitle = (TextView) findViewById(ViewIds.tv_attempts_title);
        viewSolutionTitle = (TextView) findViewById(ViewIds.tv_view_solution_title);
        viewTitle = (TextView) findViewById(ViewIds.tv_view_title);
        detailTitle = (TextView) findViewById(ViewIds.tv_detail_title);
        emailTitle = (TextView) findViewById(ViewIds.tv_email_title);
        downloadTitle = (TextView) findViewById(ViewIds.tv_download_title);
        reportTitle = (TextView) findViewById(ViewIds.tv_report_title);

        // Clearing the stored dates on every open means a date filter left by an earlier visit is
        // not applied to the first list load.
        PreferenceUtils.putString2("pref_dynamic_from_date", "", this);
        PreferenceUtils.putString2("pref_dynamic_to_date", "", this);

        // The duration chip is shown again only after a submitted filter contains a week, month or
        // custom date token.
        filterDuration.setVisibility(View.GONE);
        // When online, the tiles are fetched and the reply arrives in onRequestFailed or
        // onRequestSucceeded. When offline, the tile task runs at once with an empty response
        // string.
        if (AppUtils.isNetworkConnected(this)) {
            // The progress dialog stays up until onRequestSucceeded or onRequestFailed dismisses
            // it.
            AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), this);

            // The tile key is stored per user and product; for example user code "u1" and product
            // "p9" read the key "u1_p9_dynamic_test_tile_key", and a key that was never stored
            // reads as an empty string.
            String sTileKey = PreferenceUtils.getString2(String.format("%1$s_%2$s_dynamic_test_tile_key", AppUtils.getUserCode(this) ,productCode) , "" , this);

            // Passing this as the observer routes the reply to onRequestSucceeded or
            // onRequestFailed, each of which then runs TileLoadTask.
            ServiceController.getInstance(this).getService().fetchDynamicTestTiles(AppUtils.getUserCode(this), productCode, testType, sTileKey, ApiEndpoint.DYNAMIC_TEST_TILE, this);
        } else {
            // Offline, no response is fetched, so the task gets an empty string and the subject
            // list comes from whatever the local store already holds.
            new TileLoadTask(ApiEndpoint.DYNAMIC_TEST_TILE).execute("");
        }

        // In the non-standalone build only the filter help step exists, so it becomes step 1 and
        // HELP_BROWSE_COURSE stays 0 and is never shown.
        if (!getResources().getBoolean(BoolRes.is_standalone_dynamic_test)) {
            HELP_FILTER = 1;

            if (findViewById(ViewIds.txt_dynamic_header) != null) {
                findViewById(ViewIds.txt_dynamic_header).setVisibility(View.VISIBLE);
                ((TextView) findViewById(ViewIds.txt_dynamic_header)).setText(testSeriesName);
            }
            browseTestSeries.setVisibility(View.GONE);
            browseTestSeriesText.setVisibility(View.GONE);

            if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
                titleText.setVisibility(View.GONE);
            }

        } else {

            // In the standalone build the browse step is shown first and the filter step second.
            HELP_BROWSE_COURSE = 1;
            HELP_FILTER = 2;

        }


        // This must come after the step numbers above are set, because showHelp compares helpStep
        // against them; the preference defaults to true, so help appears on the first visit.
        if (PreferenceUtils.getBoolean2("pref_key_is_help_show_dynamic_test", true, this)) {
            showHelp();
        }

    }

    /**
     * The column header views are styled only on the wide layout, matching the condition under
     * which the other wide-only views are used.
     */
    private void applyFonts() {
        AppUtils.setViewTypeface(this, titleText, getResources().getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, filterText, getResources().getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, filterDurationText, getResources().getString(StringResources.opensans_regular_2));

        if (!AppUtils.isMobileDevice(this) && !AppUtils.isPortraitModeEnabled(this)) {
            AppUtils.setViewTypeface(this, testNameTitle, getResources().getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, totalQuestionTitle, getResources().getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, maxMarksTitle, getResources().getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, attemptsTitle, getResources().getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, viewSolutionTitle, getResources().getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, viewTitle, getResources().getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, detailTitle, getResources().getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, emailTitle, getResources().getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, downloadTitle, getResources().getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, reportTitle, getResources().getString(StringResources.opensans_regular_2));
        }
    }

    /**
     * Each view gets its glyph text through applyTextStyle; the chip close views all share the
     * dyn_filter_by_text colour.
     */
    private void setFilterIconText() {

        AppUtils.applyTextStyle(this, backButton, "~", -1, 0, -1);

        AppUtils.applyTextStyle(this, helpButton, "\u0169", -1, 0, -1);
        AppUtils.applyTextStyle(this, browseTestSeries, "\u0194", -1, 0, -1);

        AppUtils.applyTextStyle(this, filterAllClose, "x", getResources().getColor(ColorResources.dyn_filter_by_text), 0, -1);
        AppUtils.applyTextStyle(this, filterAttemptedClose, "x", getResources().getColor(ColorResources.dyn_filter_by_text), 0, -1);
        AppUtils.applyTextStyle(this, filterUnattemptedClose, "x", getResources().getColor(ColorResources.dyn_filter_by_text), 0, -1);
        AppUtils.applyTextStyle(this, filterObjectiveClose, "x", getResources().getColor(ColorResources.dyn_filter_by_text), 0, -1);
        AppUtils.applyTextStyle(this, filterSubjectiveClose, "x", getResources().getColor(ColorResources.dyn_filter_by_text), 0, -1);
        AppUtils.applyTextStyle(this, filterDurationIcon, "x", getResources().getColor(ColorResources.dyn_filter_by_text), 0, -1);

    }

    /**
     * Opens the local store named by the roboasses_db_name resource; both tasks call this from
     * doInBackground.
     */
    private PreferenceStore getTestDatabase() {

        return RoboAssesDatabaseController.getInstance(this).getRoboAssesData(getResources().getString(StringResources.roboasses_db_name));

    }

    /**
     * Mobile and portrait-enabled devices are held in portrait, others in landscape; the sensor
     * variants still allow rotation by 180 degrees.
     */
    private void setupOrientationAndStatusBar() {

        //portrait on mobile, landscape otherwise
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }


        //change status bar color
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            Window window = getWindow();
            // The window only draws the status bar colour set below when the translucent flag is
            // cleared and the draws-system-bar-backgrounds flag is set, which is also why this is
            // limited to Lollipop and later.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(ColorResources.test_list_status_bar));
        }

    }

    /**
     * Shows the popup for the current helpStep: the browse button in the browse step, or the
     * filter button in the filter step, which is full screen, uses the got-it label and hides the
     * skip option.
     */
    private void showHelp() {

        // Despite its name this holds the show-help preference, so the skip option is offered only
        // while help is still set to be shown.
        boolean help_skipped = PreferenceUtils.getBoolean2("pref_key_is_help_show_dynamic_test", true, this);
        View helpView = null;
        String helpTitle = "", helpDesc = "";
        String helpBtnText = getResources().getString(StringResources.next);
        boolean isShowSkip = help_skipped;
        boolean isFullScreen = false;

        // If helpStep matches neither step, the popup gets a null anchor and empty texts.
        if (helpStep == HELP_BROWSE_COURSE) {
            helpView = browseTestSeries;
            helpTitle = getResources().getString(StringResources.browse_course);
            helpDesc = getResources().getString(StringResources.browse_course_desc);

        } else if (helpStep == HELP_FILTER) {
            helpView = filterFab;
            helpTitle = getResources().getString(StringResources.filter_dynamic_test);
            helpDesc = getResources().getString(StringResources.filter_dynamic_test_desc);
            isFullScreen = true;

            helpBtnText = getResources().getString(StringResources.gotit);
            isShowSkip = false;

        }


        // The skip colour is always 0 here.
        int skipColor = 0;


        // The last argument tells the popup whether the user has already skipped help once, read
        // from its own preference.
        AppUtils.showCustomPopup(this, helpView, helpTitle, helpBtnText, helpDesc, isFullScreen, isShowSkip, skipColor, this,
                PreferenceUtils.getBoolean2("pref_key_is_help_skip_show_dynamic_test", false, this));

    }

    /**
     * The chip close buttons are wired only on the wide layout, the only layout on which
     * filterContainer is ever made visible.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        filterFab.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        browseTestSeries.setOnClickListener(this);
        browseTestSeriesText.setOnClickListener(this);

        // On the mobile layout these close views are never given a listener.
        if (!AppUtils.isMobileDevice(this) && !AppUtils.isPortraitModeEnabled(this)) {
            filterAllClose.setOnClickListener(this);
            filterAttemptedClose.setOnClickListener(this);
            filterUnattemptedClose.setOnClickListener(this);
            filterObjectiveClose.setOnClickListener(this);
            filterSubjectiveClose.setOnClickListener(this);
            filterDurationIcon.setOnClickListener(this);
        }
    }

    /**
     * Called by the popup when the user moves on. Worked steps for the standalone build: step 1
     * shows browse, the next tap makes it 2 and shows filter, and the next makes it 3, which is
     * past HELP_FILTER (2), so help ends.
     */
    @Override
    public void onHelpNext(boolean isSkipped) {

        // Skipping records the skip and turns help off for later visits, while the current run
        // still advances to the next step below.
        if (isSkipped) {
            PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_dynamic_test", true, this);
            if (PreferenceUtils.getBoolean2("pref_key_is_help_show_dynamic_test", true, this)) {
                PreferenceUtils.putBoolean2("pref_key_is_help_show_dynamic_test", false, this);
            }
        }

        // In the non-standalone build HELP_FILTER is 1, so the first tap moves to 2 and help ends
        // at once.
        helpStep = helpStep + 1;
        if (helpStep == 0 || helpStep > HELP_FILTER) {
            return;
        }
        showHelp();
    }

    /**
     * Closing the popup in any way turns help off for later visits.
     */
    @Override
    public void onHelpDismissed() {
        PreferenceUtils.putBoolean2("pref_key_is_help_show_dynamic_test", false, this);
    }

    /**
     * The toggle means "don't show again", so its value is stored inverted in the show-help
     * preference.
     */
    @Override
    public void onDontShowAgainChanged(boolean newToggleState) {
        PreferenceUtils.putBoolean2("pref_key_is_help_show_dynamic_test", !newToggleState, this);
    }

    /**
     * The default back handling finishes this activity first; in the standalone build the
     * dashboard is then started so the user is not left with no screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getResources().getBoolean(BoolRes.is_standalone_dynamic_test)) {

            Intent intent = new Intent(this, DashboardActivity.class);
            intent.putExtra("isFirstTimeLaunch", false);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Re-fetches tiles only when online; unlike initViews and onResume there is no offline branch,
     * so offline this does nothing.
     */
    public void reloadTiles() {
        if (AppUtils.isNetworkConnected(this)) {
            AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), this);

            String sTileKey = PreferenceUtils.getString2(String.format("%1$s_%2$s_dynamic_test_tile_key", AppUtils.getUserCode(this) ,productCode) , "" , this);
            ServiceController.getInstance(this).getService().fetchDynamicTestTiles(AppUtils.getUserCode(this), productCode, testType, sTileKey, ApiEndpoint.DYNAMIC_TEST_TILE, this);
        }
    }

    /**
     * Handles the toolbar buttons, the filter chip close buttons and the filter button that opens
     * the filter dialog.
     */
    @Override
    public void onClick(View v) {

        if (v == helpButton) {
            // Restarting at step 1 replays help from the beginning regardless of where an earlier
            // run stopped.
            helpStep = 1;
            showHelp();
        } else if (v == browseTestSeries || v == browseTestSeriesText) {
            // The dashboard is started with isFirstTimeLaunch set to false, and this screen is
            // finished so back does not return to it.
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.putExtra("isFirstTimeLaunch", false);
            startActivity(intent);
            finish();
        } else if (v == backButton) {

            // Only the standalone build opens the dashboard on back; both builds then finish this
            // screen.
            if (getResources().getBoolean(BoolRes.is_standalone_dynamic_test)) {
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.putExtra("isFirstTimeLaunch", false);
                startActivity(intent);
            }

            finish();
        } else if (v == filterAttemptedClose) {
            // Hides the chip and removes its token; if the token is absent, filterState is left as
            // it was.
            filterAttempted.setVisibility(View.GONE);

            if (filterState.contains(QuestionFilter.ATTEMPTED.toString())) {
                filterState = filterState.replace(QuestionFilter.ATTEMPTED.toString(), "");
            }

            // Cancelling with interruption and dismissing the progress dialog stops a stale load
            // from pushing its results into the fragment after the new one.
            if (currentTestListTask != null) {
                if (currentTestListTask.getStatus() == AsyncTask.Status.RUNNING) {
                    currentTestListTask.cancel(true);
                    AppUtils.dismissProgressDialog();
                }
                currentTestListTask = null;
            }

            currentTestListTask = new TestListLoadTask();
            currentTestListTask.execute(filterState);

        } else if (v == filterUnattemptedClose) {
            filterUnattempted.setVisibility(View.GONE);
            if (filterState.contains(QuestionFilter.UNATTEMPTED.toString())) {
                filterState = filterState.replace(QuestionFilter.UNATTEMPTED.toString(), "");
            }

            if (currentTestListTask != null) {
                if (currentTestListTask.getStatus() == AsyncTask.Status.RUNNING) {
                    currentTestListTask.cancel(true);
                    AppUtils.dismissProgressDialog();
                }
                currentTestListTask = null;
            }

            currentTestListTask = new TestListLoadTask();
            currentTestListTask.execute(filterState);
        } else if (v == filterObjectiveClose) {
            filterObjective.setVisibility(View.GONE);
            if (filterState.contains(QuestionFilter.OBJECTIVE.toString())) {
                filterState = filterState.replace(QuestionFilter.OBJECTIVE.toString(), "");
            }

            if (currentTestListTask != null) {
                if (currentTestListTask.getStatus() == AsyncTask.Status.RUNNING) {
                    currentTestListTask.cancel(true);
                    AppUtils.dismissProgressDialog();
                }
                currentTestListTask = null;
            }

            currentTestListTask = new TestListLoadTask();
            currentTestListTask.execute(filterState);
        } else if (v == filterSubjectiveClose) {
            filterSubjective.setVisibility(View.GONE);
            if (filterState.contains(QuestionFilter.SUBJECTIVE.toString())) {
                filterState = filterState.replace(QuestionFilter.SUBJECTIVE.toString(), "");
            }

            if (currentTestListTask != null) {
                if (currentTestListTask.getStatus() == AsyncTask.Status.RUNNING) {
                    currentTestListTask.cancel(true);
                    AppUtils.dismissProgressDialog();
                }
                currentTestListTask = null;
            }

            currentTestListTask = new TestListLoadTask();
            currentTestListTask.execute(filterState);
        } else if (v == filterDurationIcon) {
            // Only the first duration token found is removed, checked in the order week, month,
            // custom.
            filterDuration.setVisibility(View.GONE);
            if (filterState.contains(QuestionFilter.LASTWEEK.toString())) {
                filterState = filterState.replace(QuestionFilter.LASTWEEK.toString(), "");
            } else if (filterState.contains(QuestionFilter.LASTMONTH.toString())) {
                filterState = filterState.replace(QuestionFilter.LASTMONTH.toString(), "");
            } else if (filterState.contains(QuestionFilter.CUSTOM.toString())) {
                filterState = filterState.replace(QuestionFilter.CUSTOM.toString(), "");
            }

            // Clearing the stored dates makes the next load fail to parse them, so getTests
            // receives empty from and to dates.
            PreferenceUtils.putString2("pref_dynamic_from_date", "", this);
            PreferenceUtils.putString2("pref_dynamic_to_date", "", this);

            if (currentTestListTask != null) {
                if (currentTestListTask.getStatus() == AsyncTask.Status.RUNNING) {
                    currentTestListTask.cancel(true);
                    AppUtils.dismissProgressDialog();
                }
                currentTestListTask = null;
            }

            currentTestListTask = new TestListLoadTask();
            currentTestListTask.execute(filterState);
        } else if (v == filterFab) {
            // Builds the filter dialog from scratch each time it opens; the checkboxes and radio
            // buttons are first set from filterState and only then get their listeners.
            final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dynamic_test_filter);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            dialog.show();
            TextView txtFilterby = (TextView) dialog.findViewById(ViewIds.txtFilterby);
            TextView txtFrom = (TextView) dialog.findViewById(ViewIds.txtFrom);
            TextView txtTo = (TextView) dialog.findViewById(ViewIds.txtTo);
            ScrollView scrollContainer = (ScrollView) dialog.findViewById(ViewIds.dyn_filter_scroll_container);
            // The white background with 8-pixel corners on all four sides is built in code for the
            // scroll container.
            scrollContainer.setBackground( AppUtils.createRoundedDrawable( Color.parseColor("#ffffff"), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor("#ffffff") ));

            Button btnSubmit = (Button) dialog.findViewById(ViewIds.performanceBtnShow);
            Button btnCancel = (Button) dialog.findViewById(ViewIds.performanceBtnCancel);

            btnSubmit.setBackground( AppUtils.createRoundedDrawable( getResources().getColor( ColorResources.performance_sumbit_back_color ), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, 0));

            AppUtils.setButtonBackground(this, btnCancel, 1,
                    ColorResources.transparent_bg,
                    ColorResources.transparent_bg,
                    ColorResources.white,
                    ColorResources.white);

            // These views and the ones below are final because the anonymous listeners further
            // down refer to them.
            final CheckBox chkAll = (CheckBox) dialog.findViewById(ViewIds.chkAll);
            final CheckBox chkAttempted = (CheckBox) dialog.findViewById(ViewIds.chkAttempted);
            final CheckBox chkUnAttempted = (CheckBox) dialog.findViewById(ViewIds.chkUnAttempted);
            final CheckBox chkObjective = (CheckBox) dialog.findViewById(ViewIds.chkObjective);
            final CheckBox chkSubjective = (CheckBox) dialog.findViewById(ViewIds.chkSubjective);

            final RadioButton rdWeek, rdMonth, rdCustom;
            rdWeek = (RadioButton) dialog.findViewById(ViewIds.rdWeek);
            rdMonth = (RadioButton) dialog.findViewById(ViewIds.rdMonth);
            rdCustom = (RadioButton) dialog.findViewById(ViewIds.rdCustom);

            final EditText etFromDate, etToDate;
            etFromDate = (EditText) dialog.findViewById(ViewIds.etxt_fromdate);
            etToDate = (EditText) dialog.findViewById(ViewIds.etxt_todate);

            AppUtils.disableCopyPaste(etFromDate, this);
            AppUtils.disableCopyPaste(etToDate, this);

            etFromDate.getBackground().mutate().setColorFilter(getResources().getColor(ColorResources.performance_filter_selected_text), PorterDuff.Mode.SRC_ATOP);
            etToDate.getBackground().mutate().setColorFilter(getResources().getColor(ColorResources.performance_filter_selected_text), PorterDuff.Mode.SRC_ATOP);

            final LinearLayout fromContainer = (LinearLayout) dialog.findViewById(ViewIds.from_container);
            final LinearLayout toContainer = (LinearLayout) dialog.findViewById(ViewIds.to_container);

            AppUtils.setViewTypeface(this, btnSubmit, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, btnCancel, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, txtFilterby, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, txtFrom, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, txtTo, getString(StringResources.opensans_regular_2));

            AppUtils.setViewTypeface(this, etFromDate, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, etToDate, getString(StringResources.opensans_regular_2));

            AppUtils.setViewTypeface(this, chkAll, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, chkAttempted, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, chkUnAttempted, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, chkObjective, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, chkSubjective, getString(StringResources.opensans_regular_2));

            AppUtils.setViewTypeface(this, rdWeek, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, rdMonth, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, rdCustom, getString(StringResources.opensans_regular_2));


            // TYPE_NULL stops the soft keyboard, so the date fields can only be filled through the
            // date pickers opened on click.
            etFromDate.setInputType(InputType.TYPE_NULL);
            etFromDate.requestFocus();
            etToDate.setInputType(InputType.TYPE_NULL);

            // The date fields start disabled and half transparent; they are enabled only when the
            // custom duration is on.
            fromContainer.setAlpha(0.5f);
            toContainer.setAlpha(0.5f);

            etFromDate.setEnabled(false);
            etToDate.setEnabled(false);

            // Earlier picked dates are shown only when both exist; a single picked date is not
            // shown.
            if (!TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {
                etFromDate.setText(fromDate);
                etToDate.setText(toDate);
            }

            //Set Initial filter if not set
            String filterString = filterState;
            // filterString keeps the state from before this dialog changed anything, including the
            // ALL expansion below, so Cancel can restore it exactly.
            if (TextUtils.isEmpty(filterState)) {
                filterState += QuestionFilter.ALL.toString();
            }

            // ALL is expanded into the four type tokens as well, so unchecking one type box later
            // has a token to remove and the remaining types stay in the filter.
            if (filterState.contains(QuestionFilter.ALL.toString())) {
                filterState = filterState + QuestionFilter.ATTEMPTED.toString() + QuestionFilter.UNATTEMPTED.toString() + QuestionFilter.OBJECTIVE.toString() + QuestionFilter.SUBJECTIVE.toString();
                //set all as default filter
                chkAll.setChecked(true);
                chkAll.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                chkAttempted.setChecked(true);
                chkUnAttempted.setChecked(true);
                chkObjective.setChecked(true);
                chkSubjective.setChecked(true);

                chkAttempted.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                chkUnAttempted.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                chkObjective.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                chkSubjective.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));

                rdWeek.setChecked(false);
                rdMonth.setChecked(false);
                rdCustom.setChecked(false);

                etFromDate.setEnabled(false);
                etToDate.setEnabled(false);
                fromContainer.setAlpha(0.5f);
                toContainer.setAlpha(0.5f);
            }

            // These checks run even after the ALL branch; they also restore a partial selection,
            // for example only attempted and objective.
            if (filterState.contains(QuestionFilter.ATTEMPTED.toString())) {
                chkAttempted.setChecked(true);
                chkAttempted.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
            }

            if (filterState.contains(QuestionFilter.UNATTEMPTED.toString())) {
                chkUnAttempted.setChecked(true);
                chkUnAttempted.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
            }

            if (filterState.contains(QuestionFilter.OBJECTIVE.toString())) {
                chkObjective.setChecked(true);
                chkObjective.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
            }

            if (filterState.contains(QuestionFilter.SUBJECTIVE.toString())) {
                chkSubjective.setChecked(true);
                chkSubjective.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
            }

            if (filterState.contains(QuestionFilter.LASTWEEK.toString())) {
                rdWeek.setChecked(true);
                rdWeek.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
            }

            if (filterState.contains(QuestionFilter.LASTMONTH.toString())) {
                rdMonth.setChecked(true);
                rdMonth.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
            }

            // A custom range re-enables the date fields and restores the chip text from the stored
            // dates, in the form "from to to".
            if (filterState.contains(QuestionFilter.CUSTOM.toString())) {
                rdCustom.setChecked(true);
                rdCustom.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                etFromDate.setEnabled(true);
                etToDate.setEnabled(true);

                fromContainer.setAlpha(1f);
                toContainer.setAlpha(1f);

                // Submit starts enabled if either field has text; the check at submit time still
                // requires both.
                btnSubmit.setEnabled(!TextUtils.isEmpty(etFromDate.getText().toString()) || !TextUtils.isEmpty(etToDate.getText().toString()));

                String filterByDate = PreferenceUtils.getString2("pref_dynamic_from_date", "", this)
                        + " to " + PreferenceUtils.getString2("pref_dynamic_to_date", "", this);

                filterDurationText.setText(filterByDate);

            }

            // Registered after the initial states above, so those setChecked calls did not change
            // filterState; from here on every checkbox or radio change, including ones made by
            // code, updates filterState.
            chkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking All resets filterState to the ALL token alone; checking the four
                    // type boxes then fires their listeners, which append each type token again,
                    // and unchecking the radios drops any duration.
                    if (isChecked) {
                        if (!filterState.contains(QuestionFilter.ALL.toString())) {
                            filterState = QuestionFilter.ALL.toString();
                        }
                        chkAll.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                        chkAttempted.setChecked(true);
                        chkUnAttempted.setChecked(true);
                        chkObjective.setChecked(true);
                        chkSubjective.setChecked(true);
                        chkAttempted.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                        chkUnAttempted.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                        chkObjective.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                        chkSubjective.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));


                        rdWeek.setChecked(false);
                        rdMonth.setChecked(false);
                        rdCustom.setChecked(false);

                        etFromDate.setEnabled(false);
                        etToDate.setEnabled(false);

                        fromContainer.setAlpha(0.5f);
                        toContainer.setAlpha(0.5f);

                        // Clearing the stored dates means a later submit with All sends no date
                        // range.
                        PreferenceUtils.putString2("pref_dynamic_from_date", "", DynamicTestListActivity.this);
                        PreferenceUtils.putString2("pref_dynamic_to_date", "", DynamicTestListActivity.this);

                    } else {
                        // The cascade runs only if ALL is still in filterState, which is true when
                        // the user unchecked All directly; when a type box unchecks All, it has
                        // already removed ALL, so the other type boxes stay checked.
                        chkAll.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                        if (filterState.contains(QuestionFilter.ALL.toString())) {
                            chkAttempted.setChecked(false);
                            chkUnAttempted.setChecked(false);
                            chkObjective.setChecked(false);
                            chkSubjective.setChecked(false);

                            chkAttempted.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                            chkUnAttempted.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                            chkObjective.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                            chkSubjective.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));

                            rdWeek.setChecked(false);
                            rdMonth.setChecked(false);
                            rdCustom.setChecked(false);

                            rdWeek.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                            rdMonth.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                            rdCustom.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));

                            etFromDate.setEnabled(false);
                            etToDate.setEnabled(false);
                            fromContainer.setAlpha(0.5f);
                            toContainer.setAlpha(0.5f);
                        }
                    }
                }
            });


            // Each type checkbox adds its token when checked and removes it when unchecked; losing
            // any single type also drops ALL and unchecks All without cascading.
            chkAttempted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (!filterState.contains(QuestionFilter.ATTEMPTED.toString())) {
                            filterState = filterState + QuestionFilter.ATTEMPTED.toString();
                        }
                        chkAttempted.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                    } else {
                        // The token is removed before ALL is checked, so the ALL check below still
                        // sees ALL while the token is already gone.
                        filterState = filterState.replace(QuestionFilter.ATTEMPTED.toString(), "");
                        if (filterState.contains(QuestionFilter.ALL.toString())) {
                            filterState = filterState.replace(QuestionFilter.ALL.toString(), "");
                            chkAll.setChecked(false);
                            chkAll.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                        }
                        chkAttempted.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                    }
                }
            });

            chkUnAttempted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (!filterState.contains(QuestionFilter.UNATTEMPTED.toString())) {
                            filterState = filterState + QuestionFilter.UNATTEMPTED.toString();
                        }
                        chkUnAttempted.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                    } else {
                        filterState = filterState.replace(QuestionFilter.UNATTEMPTED.toString(), "");
                        if (filterState.contains(QuestionFilter.ALL.toString())) {
                            filterState = filterState.replace(QuestionFilter.ALL.toString(), "");
                            chkAll.setChecked(false);
                            chkAll.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                        }
                        chkUnAttempted.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));

                    }
                }
            });

            // The objective and subjective boxes drop ALL before removing their own token; the
            // resulting string is the same as in the other order.
            chkObjective.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (!filterState.contains(QuestionFilter.OBJECTIVE.toString())) {
                            filterState = filterState + QuestionFilter.OBJECTIVE.toString();
                        }
                        chkObjective.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                    } else {
                        //unchecking a single filter clears ALL
                        if (filterState.contains(QuestionFilter.ALL.toString())) {
                            filterState = filterState.replace(QuestionFilter.ALL.toString(), "");
                            chkAll.setChecked(false);
                            chkAll.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                        }
                        filterState = filterState.replace(QuestionFilter.OBJECTIVE.toString(), "");
                        chkObjective.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                    }
                }
            });

            chkSubjective.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (!filterState.contains(QuestionFilter.SUBJECTIVE.toString())) {
                            filterState = filterState + QuestionFilter.SUBJECTIVE.toString();
                        }
                        chkSubjective.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                    } else {
                        //unchecking a single filter clears ALL
                        if (filterState.contains(QuestionFilter.ALL.toString())) {
                            filterState = filterState.replace(QuestionFilter.ALL.toString(), "");
                            chkAll.setChecked(false);
                            chkAll.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                        }
                        filterState = filterState.replace(QuestionFilter.SUBJECTIVE.toString(), "");
                        chkSubjective.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                    }
                }
            });

            // A week, month or custom duration adds its token and drops ALL, since ALL stands for
            // no date restriction; unchecking removes the token.
            rdWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Add to Filter
                        if (!filterState.contains(QuestionFilter.LASTWEEK.toString())) {
                            filterState = filterState + QuestionFilter.LASTWEEK.toString();
                        }
                        rdWeek.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                        //a duration filter clears ALL
                        if (filterState.contains(QuestionFilter.ALL.toString())) {
                            filterState = filterState.replace(QuestionFilter.ALL.toString(), "");
                            chkAll.setChecked(false);
                            chkAll.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                        }

                    } else {
                        filterState = filterState.replace(QuestionFilter.LASTWEEK.toString(), "");
                        rdWeek.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                    }
                }
            });

            rdMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Add to Filter
                        if (!filterState.contains(QuestionFilter.LASTMONTH.toString())) {
                            filterState = filterState + QuestionFilter.LASTMONTH.toString();
                        }
                        rdMonth.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                        //a duration filter clears ALL
                        if (filterState.contains(QuestionFilter.ALL.toString())) {
                            filterState = filterState.replace(QuestionFilter.ALL.toString(), "");
                            chkAll.setChecked(false);
                            chkAll.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                        }
                    } else {
                        filterState = filterState.replace(QuestionFilter.LASTMONTH.toString(), "");
                        rdMonth.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                    }
                }
            });

            // Turning custom on enables the date fields and disables submit until at least one of
            // them has a date; turning it off disables the fields again.
            rdCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Add to Filter
                        if (!filterState.contains(QuestionFilter.CUSTOM.toString())) {
                            filterState = filterState + QuestionFilter.CUSTOM.toString();
                        }
                        rdCustom.setTextColor(getResources().getColor( ColorResources.performance_filter_selected_text ));
                        etFromDate.setEnabled(true);
                        etToDate.setEnabled(true);

                        fromContainer.setAlpha(1);
                        toContainer.setAlpha(1);

                        //a duration filter clears ALL
                        if (filterState.contains(QuestionFilter.ALL.toString())) {
                            filterState = filterState.replace(QuestionFilter.ALL.toString(), "");
                            chkAll.setChecked(false);
                            chkAll.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                        }

                        // The early return skips the enabling at the end, so submit stays off
                        // while both date fields are empty.
                        if (TextUtils.isEmpty(etFromDate.getText().toString()) && TextUtils.isEmpty(etToDate.getText().toString())) {
                            btnSubmit.setEnabled(false);
                            return;
                        }

                    } else {
                        filterState = filterState.replace(QuestionFilter.CUSTOM.toString(), "");
                        rdCustom.setTextColor(getResources().getColor( ColorResources.performance_filter_non_selected_text ));
                        etFromDate.setEnabled(false);
                        etToDate.setEnabled(false);

                        fromContainer.setAlpha(0.5f);
                        toContainer.setAlpha(0.5f);
                    }

                    // Reached when custom is unchecked, or checked with at least one date already
                    // filled in.
                    btnSubmit.setEnabled(true);
                }
            });

            // Both pickers open on today's date; each stores its result in the matching field, in
            // preferences and in the date text box.
            final Calendar newCalendar = Calendar.getInstance();
            final DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // DatePicker months are zero-based, the same as Calendar.set, so monthOfYear
                    // can be passed through unchanged.
                    newDate.set(year, monthOfYear, dayOfMonth);
                    fromDate = displayDateFormat.format(newDate.getTime());
                    PreferenceUtils.putString2("pref_dynamic_from_date", fromDate, DynamicTestListActivity.this);
                    etFromDate.setText(fromDate);

                    // Submit is enabled only once the other date is also filled; the range order
                    // is checked at submit time.
                    if (!TextUtils.isEmpty(etToDate.getText().toString())) {
                        btnSubmit.setEnabled(true);
                    }
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

            final DatePickerDialog toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);

                    toDate = displayDateFormat.format(newDate.getTime());
                    PreferenceUtils.putString2("pref_dynamic_to_date", toDate, DynamicTestListActivity.this);
                    etToDate.setText(toDate);

                    if (!TextUtils.isEmpty(etFromDate.getText().toString())) {
                        btnSubmit.setEnabled(true);
                    }
                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

            // The fields have no keyboard input, so a click is the only way to set a date.
            etFromDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromDatePickerDialog.show();
                }
            });

            etToDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDatePickerDialog.show();
                }
            });

            // Checks the chosen duration, stores the range in preferences in display format,
            // updates the chips, then closes the dialog and reloads. Custom is checked before
            // month, and month before week, so only one range is stored.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    boolean isAllGood = true;
                    //check if custom date selected and validate data
                    if (filterState.contains(QuestionFilter.CUSTOM.toString())) {
                        // Both fields must be filled for a custom range; if either is empty,
                        // isAllGood becomes false and the error toast is shown.
                        String fromdate = etFromDate.getText().toString();
                        String todate = etToDate.getText().toString();

                        if (!TextUtils.isEmpty(fromdate) && !TextUtils.isEmpty(todate)) {
                            try {
                                Date fromDate = displayDateFormat.parse(fromdate);
                                Date toDate = displayDateFormat.parse(todate);

                                // Equal dates are accepted, since before() is false for the same
                                // day; only a to-date earlier than the from-date is rejected.
                                if (toDate.before(fromDate)) {
                                    isAllGood = false;
                                } else {
                                    String filterByDate = fromdate + " to " + todate;
                                    filterDurationText.setText(filterByDate);

                                    PreferenceUtils.putString2("pref_dynamic_from_date", fromdate, DynamicTestListActivity.this);
                                    PreferenceUtils.putString2("pref_dynamic_to_date", todate, DynamicTestListActivity.this);
                                }
                            } catch (ParseException e) {
                                // A parse failure is only logged: isAllGood stays true, and the
                                // stored dates and chip text keep their previous values.
                                e.printStackTrace();
                            }

                        } else {
                            isAllGood = false;
                        }
                    } else if (filterState.contains(QuestionFilter.LASTMONTH.toString())) {

                        // Last month is counted as the 30 days before today, and last week below
                        // as the 7 days before today; the end of the range is today in both cases.
                        Calendar fromDate = Calendar.getInstance();
                        fromDate.add(Calendar.DATE, -30);

                        PreferenceUtils.putString2("pref_dynamic_from_date", displayDateFormat.format(fromDate.getTime()), DynamicTestListActivity.this);
                        PreferenceUtils.putString2("pref_dynamic_to_date", displayDateFormat.format(new Date()), DynamicTestListActivity.this);

                        filterDurationText.setText("Last Month");

                    } else if (filterState.contains(QuestionFilter.LASTWEEK.toString())) {

                        Calendar fromDate = Calendar.getInstance();
                        fromDate.add(Calendar.DATE, -7);

                        PreferenceUtils.putString2("pref_dynamic_from_date", displayDateFormat.format(fromDate.getTime()), DynamicTestListActivity.this);
                        PreferenceUtils.putString2("pref_dynamic_to_date", displayDateFormat.format(new Date()), DynamicTestListActivity.this);

                        filterDurationText.setText("Last Week");

                    }

                    // On failure the dialog stays open, filterState keeps the user's edits and no
                    // load is started.
                    if (isAllGood) {
                        // show the selected filters
                        if (!AppUtils.isMobileDevice(DynamicTestListActivity.this) && !AppUtils.isPortraitModeEnabled(DynamicTestListActivity.this)) {
                            // Chips are shown only on the wide layout; the mobile layout has no
                            // chip row to update.
                            filterContainer.setVisibility(View.VISIBLE);

                            // With ALL present, only the All chip is shown, even though the four
                            // type tokens are also in filterState.
                            if (filterState.contains(QuestionFilter.ALL.toString())) {
                                filterAll.setVisibility(View.VISIBLE);
                                filterAttempted.setVisibility(View.GONE);
                                filterUnattempted.setVisibility(View.GONE);
                                filterObjective.setVisibility(View.GONE);
                                filterSubjective.setVisibility(View.GONE);

                            } else {
                                if (filterState.contains(QuestionFilter.ATTEMPTED.toString())) {
                                    filterAttempted.setVisibility(View.VISIBLE);
                                } else {
                                    filterAttempted.setVisibility(View.GONE);
                                }

                                if (filterState.contains(QuestionFilter.UNATTEMPTED.toString())) {
                                    filterUnattempted.setVisibility(View.VISIBLE);
                                } else {
                                    filterUnattempted.setVisibility(View.GONE);
                                }

                                if (filterState.contains(QuestionFilter.OBJECTIVE.toString())) {
                                    filterObjective.setVisibility(View.VISIBLE);
                                } else {
                                    filterObjective.setVisibility(View.GONE);
                                }

                                if (filterState.contains(QuestionFilter.SUBJECTIVE.toString())) {
                                    filterSubjective.setVisibility(View.VISIBLE);
                                } else {
                                    filterSubjective.setVisibility(View.GONE);
                                }
                            }

                            // The single duration chip covers week, month and custom; its text was
                            // set above.
                            if (filterState.contains(QuestionFilter.LASTWEEK.toString()) || filterState.contains(QuestionFilter.LASTMONTH.toString()) || filterState.contains(QuestionFilter.CUSTOM.toString())) {
                                filterDuration.setVisibility(View.VISIBLE);
                            } else {
                                filterDuration.setVisibility(View.GONE);
                            }

                        }

                        // The running load is cancelled before the dialog closes so the old
                        // filter's results cannot reach the fragment after the new one.
                        if (currentTestListTask != null) {
                            if (currentTestListTask.getStatus() == AsyncTask.Status.RUNNING) {
                                currentTestListTask.cancel(true);
                                AppUtils.dismissProgressDialog();
                            }
                            currentTestListTask = null;
                        }

                        // The new task gets the current filterState as its parameter, so later
                        // changes to the field do not affect this load.
                        dialog.dismiss();
                        currentTestListTask = new TestListLoadTask();
                        currentTestListTask.execute(filterState);

                    } else {
                        // show error message
                        AppUtils.showToast(DynamicTestListActivity.this, getResources().getString(StringResources.msg_todate_not_bigger_fromdate) ,0, 1);
                    }
                }
            });

            // Restores filterState to the snapshot taken when the dialog opened, undoing every
            // checkbox and radio change; dates already written to preferences by the date pickers
            // are not reverted.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    filterState = filterString;
                }
            });


        }
    }

    /**
     * The test-done flag is set outside this screen; finding it set, the flag is cleared and tiles
     * are reloaded, online from the service or offline from the local store.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the flag first means the reload happens once per set flag, not on every resume.
        if (PreferenceUtils.getBoolean2("pref_key_test_done", false, this)) {
            PreferenceUtils.putBoolean2("pref_key_test_done", false, this);

            if (AppUtils.isNetworkConnected(this)) {
                AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), this);

                String sTileKey = PreferenceUtils.getString2(String.format("%1$s_%2$s_dynamic_test_tile_key", AppUtils.getUserCode(this) ,productCode) , "" , this);

                ServiceController.getInstance(this).getService().fetchDynamicTestTiles(AppUtils.getUserCode(this), productCode, testType, sTileKey, ApiEndpoint.DYNAMIC_TEST_TILE, this);
            } else {
                new TileLoadTask(ApiEndpoint.DYNAMIC_TEST_TILE).execute("");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Selects the tab at selectedTabIndex, loads its tests directly, and only then attaches the
     * selection listener, so selecting the tab here does not trigger a second load.
     */
    private void setupTabListener() {
        if( tabLayout != null && tabLayout.getTabCount() > 0){
            // selectedTabIndex comes from the previous tab set; the tab count is checked but not
            // compared with it.
            TabLayout.Tab tab = tabLayout.getTabAt( selectedTabIndex );

            tab.select();
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            if (vg != null) {
                AppUtils.applyFontsToGroup(this, vg, true, selectedTabIndex);
            }

            // The tag is the subject code set in setupSubjectTabs.
            selectedSubject = tab.getTag().toString();

            if (currentTestListTask != null) {
                if (currentTestListTask.getStatus() == AsyncTask.Status.RUNNING) {
                    currentTestListTask.cancel(true);
                    AppUtils.dismissProgressDialog();
                }
                currentTestListTask = null;
            }

            // This load is started directly because the listener below is attached after
            // tab.select(), so that selection produced no callback.
            currentTestListTask = new TestListLoadTask();
            currentTestListTask.execute(filterState);


            // setOnTabSelectedListener replaces any earlier listener rather than adding one, so
            // each call of this method, and the swap inside, leaves exactly one listener in place.
            this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // The first listener acts in onTabReselected() only under this check. It then replaces
                    // itself with one that ignores onTabReselected() and forwards only onTabSelected(), so onTabReselected() never
                    // triggers another reload.
                    if (tab.getPosition() == 0) {
                        selectTab(tab);

                        //make it work for any click
                        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                selectTab(tab);
                            }
                        });
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectTab(tab);

                }

                // Tabs without a tag are ignored. Otherwise this stores the position and subject
                // code, re-highlights the labels and restarts the list load for that subject with
                // the current filterState.
                private void selectTab(TabLayout.Tab tab) {
                    if (tab.getTag() != null) {

                        selectedTabIndex = tab.getPosition();

                        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                        if (vg != null) {
                            AppUtils.applyFontsToGroup(DynamicTestListActivity.this, vg, true, selectedTabIndex);
                        }

                        selectedSubject = tab.getTag().toString();
                        if (currentTestListTask != null) {
                            if (currentTestListTask.getStatus() == AsyncTask.Status.RUNNING) {
                                currentTestListTask.cancel(true);
                                AppUtils.dismissProgressDialog();
                            }
                            currentTestListTask = null;
                        }

                        currentTestListTask = new TestListLoadTask();
                        currentTestListTask.execute(filterState);
                    }
                }
            });
        }



    }

    /**
     * Shows the service's error text, or a generic error when there is none, then for the tile
     * endpoint falls back to TileLoadTask with an empty response so tabs are still built from the
     * local store.
     */
    @Override
    public void onRequestFailed(RequestItem item) {
        ApiEndpoint req = item.getEndpoint();

        // A non-empty title is the message to show; a priority of 600 dismisses the dialog without
        // a toast.
        if (item != null && (item.getTitle() != null && !item.getTitle().equals(""))) {
            int status = item.getPriority();
            String msg = "";

            AppUtils.dismissProgressDialog();
            if (status != 600) {
                //Means some error in service calling
                msg = item.getTitle();
                AppUtils.showToast(this, msg, 0, 17);
            }

        } else {
            //Show generic message
            AppUtils.dismissProgressDialog();
            String sMessage = getResources().getString(StringResources.generic_error);
            AppUtils.showToast(this, sMessage, 0, 17);

        }

        // Other endpoints need no fallback here; only the tile request is made by this screen.
        switch (req) {
            case DYNAMIC_TEST_TILE:

                AppUtils.dismissProgressDialog();
                new TileLoadTask(ApiEndpoint.DYNAMIC_TEST_TILE).execute("");
                break;
            default:
                break;
        }

    }

    /**
     * For the tile endpoint, the reply's title is passed to TileLoadTask as the response to save
     * before the subject list is read.
     */
    @Override
    public void onRequestSucceeded(RequestItem item) {
        ApiEndpoint requestType = item.getEndpoint();

        switch (requestType) {

            case DYNAMIC_TEST_TILE:

                AppUtils.dismissProgressDialog();
                new TileLoadTask(ApiEndpoint.DYNAMIC_TEST_TILE).execute(item.getTitle());
                break;
            default:
                break;

        }

    }

    /**
     * Async Task to save and load tiles
     */
    public class TileLoadTask extends AsyncTask<String, Void, Object> {

        /**
         * Selects the work done in doInBackground; only DYNAMIC_TEST_TILE produces a subject list,
         * and any other value returns null.
         */
        ApiEndpoint requestType;

        public TileLoadTask(ApiEndpoint requestType) {

            this.requestType = requestType;

        }

        /**
         * Shows the wait dialog; onPostExecute dismisses it once the tabs are built.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), DynamicTestListActivity.this);
        }

        @Override
        protected Object doInBackground(String... params) {

            switch (requestType) {

                case DYNAMIC_TEST_TILE:
                    //Save Resp
                    testSeriesManager.saveTests(DynamicTestListActivity.this, params[0], productCode);

                    // Subjects are read for the current product and user after the response has
                    // been saved, so a successful fetch is reflected in the tabs.
                    return getTestDatabase().getSubjects(productCode,  AppUtils.getUserCode(DynamicTestListActivity.this) );
                default:
                    break;
            }
            return null;
        }

        /**
         * Runs on the main thread, so building the tabs and starting the first list load happen
         * safely here.
         */
        @Override
        protected void onPostExecute(Object result) {
            AppUtils.dismissProgressDialog();
            ArrayList<Subject> subjectList = (ArrayList<Subject>) result;
            setupSubjectTabs(subjectList);

        }
    }

    /**
     * Keeps fragments and titles in two lists kept index-aligned by addFragment; getItem returns
     * the pre-built instance, so TestListLoadTask can reach the fragment of the selected tab by
     * position.
     */
    class TestPagerAdapter extends FragmentStatePagerAdapter {
        private final List<androidx.fragment.app.Fragment> mFragmentList = new ArrayList<androidx.fragment.app.Fragment>();
        private final List<String> mFragmentTitleList = new ArrayList<String>();

        public TestPagerAdapter(androidx.fragment.app.FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        /**
         * Uses the default position handling of FragmentStatePagerAdapter.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        public void addFragment(androidx.fragment.app.Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Loads the tests for selectedSubject with the given filter and date range from the local
     * store, then pushes them into the fragment of the selected tab.
     */
    public class TestListLoadTask extends AsyncTask<String, Void, Object> {
        /**
         * This field shadows the activity's filterState and holds the value passed to execute,
         * fixed for the life of the task.
         */
        String filterState;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), DynamicTestListActivity.this);

        }

        @Override
        protected Object doInBackground(String... params) {

            this.filterState = params[0];

            String filterFromDate = PreferenceUtils.getString2("pref_dynamic_from_date", "", DynamicTestListActivity.this);
            String filterToDate = PreferenceUtils.getString2("pref_dynamic_to_date", "", DynamicTestListActivity.this);

            // SimpleDateFormat is not thread-safe, so the task makes its own instances instead of
            // using the activity's formats on a background thread.
            SimpleDateFormat taskDisplayDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat taskApiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Both dates share one try block: if the from-date fails to parse, for example because
            // it is empty, neither date is converted and both are passed as stored.
            try {
                Date fromDate = taskDisplayDateFormat.parse(filterFromDate);
                filterFromDate = taskApiDateFormat.format(fromDate);

                Date toDate = taskDisplayDateFormat.parse(filterToDate);
                Calendar toDateCalendar = Calendar.getInstance();
                toDateCalendar.setTime(toDate);
                // The to-date sent to getTests is the day after the chosen one; for example day 14
                // becomes 15, and the 31st of a month rolls over to the 1st of the next.
                toDateCalendar.add(Calendar.DATE, 1);
                filterToDate = taskApiDateFormat.format( toDateCalendar.getTime() );

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The stored today date is read as a string and passed to getTests unchanged,
            // defaulting to empty.
            String todayDate = PreferenceUtils.getString2("pref_today_date", "", DynamicTestListActivity.this);

            // selectedSubject and productCode are read from the activity at this moment, so a tab
            // change during the load has already cancelled this task through currentTestListTask.
            return getTestDatabase().getTests(AppUtils.getUserCode(DynamicTestListActivity.this), selectedSubject, productCode, filterState, filterFromDate, filterToDate, todayDate);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Dismissing here balances the dialog shown in onPreExecute.
            AppUtils.dismissProgressDialog();

            try {
                ArrayList testList = (ArrayList) result;
                TestPagerAdapter adapter = (TestPagerAdapter) viewPager.getAdapter();
                // The list goes to whichever tab is selected when the load finishes; any failure
                // in the casts or lookups is caught and printed below.
                SubjectTestListFragment fragment = (SubjectTestListFragment) adapter.getItem(tabLayout.getSelectedTabPosition());
                fragment.setTestList(testList);

                TextView txtNoData = (TextView) findViewById(ViewIds.txt_no_data_available);
                // An empty list shows the no-data message over the pager; any other list hides it
                // again.
                if (testList.size() < 1) {
                    txtNoData.setVisibility(View.VISIBLE);
                } else {
                    txtNoData.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
