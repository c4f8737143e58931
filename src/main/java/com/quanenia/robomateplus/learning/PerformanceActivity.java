/*
 * Shows a learner's results per subject: a progress bar and activity list for performance, or an
 * attendance summary, with a bar chart comparing every subject in a sliding panel. onCreate first
 * optionally restores content from the server (request, then onRequestSucceeded, then
 * RestoreContentTask, then loadSubjects); table loading starts from refreshTabStyles(true), which
 * runs after the entry reveal animation on API 21+ and straight from initViews on older versions.
 * SubjectLoadTask fills subjectList and builds one tab and fragment per subject, then
 * setupTabSelection starts PerformanceDataTask and ChartDataTask draws the chart. State shared
 * across these steps includes subjectList, the selected subject's code, colour and score,
 * viewMode, filterSelection and the "pref_from_date"/"pref_to_date" preferences, which always hold
 * dd-MM-yyyy text.
 */
package com.quanenia.robomateplus.learning;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.tabs.TabLayout;
import com.melnykov.fab.FloatingActionButton;
import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.listener.MarkerListener;
import com.quanenia.robomateplus.learning.fragments.AttendanceSummaryFragment;
import com.quanenia.robomateplus.learning.fragments.PerformanceActivitiesFragment;
import com.robomateplus.arullearning.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.Subject;
import api.request.ApiRequestFactory;
import app.sync.JsonSyncParser;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lorritra.interfaces.PanelAware;
import lorritra.popup.PopupListener;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TypefaceCache;
import lorritra.lorritra.UserPlanType;

/**
 * Acts as its own click listener, help-popup listener and network observer, so onClick,
 * onHelpNext, onDontShowAgainChanged and onRequestSucceeded/onRequestFailed are all driven by
 * views, popups and requests created in this class.
 */
public class PerformanceActivity extends FragmentActivity implements
        View.OnClickListener, MarkerListener, PopupListener, RequestObserver {
    /**
     * dd-MM-yyyy is the format stored in the date preferences and shown in the filter fields and
     * header; apiDateFormat (yyyy-MM-dd) is the format handed to the database queries in
     * PerformanceDataTask.
     */
    final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    final SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private TextView mBackButton, mTvAttendenceTab, mTvPerformanceTab, mTvHelp;
    private FloatingActionButton mFabFilterButton;
    private BarChart mSubjectLineChart;
    LinearLayout tabLayoutContainer, tabPerformanceContainer, tabAttendanceContainer;
    private TabLayout mTabLayoutSubjectPerformance;
    private ViewPager mViewPagerPerformance;
    /**
     * 0 shows performance (PerformanceActivitiesFragment tabs), 1 shows attendance
     * (AttendanceSummaryFragment tabs); passed as a string to PerformanceDataTask, where it picks
     * the query and the fragment cast.
     */
    int viewMode = 0;
    /**
     * Index of the filter radio button last chosen: 0 till date, 1 today, 2 week, 3 month, 4
     * custom (handled by the switch's default branch when the dialog reopens).
     */
    int filterSelection = 0;
    /**
     * Tab to select on reload or chart tap; kept in step with the tab listener and with the bar
     * index from onValueSelected, since tabs and bars both follow subjectList order.
     */
    int selectedTabPosition = 0;
    /**
     * Current help-popup step; reset to 1 when help is tapped and compared with the *TabIndex
     * fields in showHelpTip.
     */
    int helpStep = 1;
    ProgressBar subjectProgressBar;
    TextView subjectProgressText;
    RelativeLayout titleContainer, progressContainer;
    RelativeLayout filterContainer;
    TextView headerText;
    TextView filterTypeText;
    TextView graphIconView;
    TextView closeIconView;
    HorizontalScrollView barGraphContainer;
    String subjectCode;
    String subjectColor;
    /**
     * Last dates picked in the custom-range pickers, kept only in memory so the filter dialog can
     * show them again when reopened.
     */
    String customFromDate, customToDate;
    float subjectScore;
    PerformanceDataTask performanceDataTask;
    /**
     * Limits the content restore to one retry after a failed parse; see
     * RestoreContentTask.onPostExecute.
     */
    boolean isRestoreRetried = false;
    /**
     * Filled on a background thread by SubjectLoadTask and then read on the UI thread by the tab
     * setup, the chart and the label builder, so those only run after that task has finished.
     */
    ArrayList<Subject> subjectList;
    /**
     * Help-step numbers for each target view, set in initViews. On plans other than MTCLASSROOM
     * attendanceTabIndex stays 0 and helpStep never goes below 1, so the attendance step is never
     * shown there.
     */
    int attendanceTabIndex, subjectsTabIndex, filterTabIndex, fabTabIndex, performanceTabIndex;
    /**
     * Fragment most recently given data by PerformanceDataTask; it receives the sliding panel so
     * it can work with the chart drawer.
     */
    PanelAware currentTabFragment;
    public SlidingUpPanelLayout slidingLayout;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {

        // The theme must be applied before super.onCreate and setContentView so the inflated views
        // use it; a missing "theme" extra reads as 0 and keeps the manifest theme.
        if (getIntent() != null) {
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                int currentTheme = extra.getInt("theme");
                if (currentTheme != 0) {
                    setTheme(currentTheme);
                }
            }
        }

        super.onCreate(savedInstanceState);

        // Crash Handler call added for exception handling
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            // Replaces the process-wide uncaught-exception handler only when the resource flag is
            // on; the handler stays installed after this activity closes.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        // Apply layout for mobile devices
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setContentView(R.layout.activity_performance_mobile);
        } else {
            setContentView(R.layout.activity_performance);
        }

        // initViews must run first because setClickListeners and lockOrientation use the views it
        // assigns to fields.
        initViews();
        setClickListeners();
        lockOrientation();

        // restore content data after qrcode when network is available
        if (PreferenceUtils.getBoolean2("pref_is_performance_restore_after_qrcode", false, this)
                && AppUtils.isNetworkConnected(this)) {
            AppUtils.showProgressDialog(getResources().getString(R.string.progress_sync_message), this);
            // enable refresh screen
            PreferenceUtils.putBoolean2("pref_key_refresh_screen", true, this);

            String userCode = AppUtils.getUserCode(this);
            String productCode = AppUtils.getProductCode(this);
            // The key joins user and product codes, e.g. user "U1" and product "P1" give
            // "U1_P1_content_restore"; an empty stored value means no earlier restore, so the
            // plain URL without a date is used.
            String lastUpdatedContentRestoreDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_content_restore", userCode, productCode), "", this);
            String contentAccessDetailsurl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), this) +
                    String.format(getResources().getString(R.string.service_url_get_contentaccessdetails), userCode, productCode);
            if (!lastUpdatedContentRestoreDate.isEmpty()) {
                // The stored date is URL-encoded before going into the dated URL template, since
                // it may hold characters not allowed in a query string.
                lastUpdatedContentRestoreDate = ApiRequestFactory.urlEncode(lastUpdatedContentRestoreDate);
                contentAccessDetailsurl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), this) +
                        String.format(getResources().getString(R.string.service_url_get_contentaccessdetails_with_date), userCode, productCode, lastUpdatedContentRestoreDate);
            }
            // get content access details from service.
            ServiceController
                    .getInstance(this)
                    .getService()
                    .sendGetRequest(contentAccessDetailsurl, ApiEndpoint.USER_ACTIVITY_CONTENT_RESTORE,
                            this);
        } else {
            // load subject tabs
            loadSubjects();
        }

        // Fonts are set after the layout is inflated so that the lookups by id succeed.
        applyFonts();
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog still open from a running task so it does not outlive the
        // activity.
        AppUtils.dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The header shows the range only when both dates are set, in the form "From : <from>
        // To : <to>"; the "Till Date" filter clears both, which empties it.
        String fromDate = PreferenceUtils.getString2("pref_from_date", "", this);
        String toDate = PreferenceUtils.getString2("pref_to_date", "", this);
        if( ! TextUtils.isEmpty(fromDate) && ! TextUtils.isEmpty(toDate) ){
            headerText.setText(
                    "From : "+
                            fromDate+"    To : "+toDate);
        } else {
            headerText.setText("");
        }

    }

    /**
     * Looks up views, sets the help-step numbers for the current plan, wires the sliding panel and
     * starts the entry animation or, before API 21, the first data load.
     */
    private void initViews(){
        mBackButton = (TextView) findViewById(R.id.backbutton);
        mTvHelp = (TextView) findViewById(R.id.txt_help);
        mTvPerformanceTab = (TextView)findViewById(R.id.txtPerformanceTab);
        mTvAttendenceTab = (TextView)findViewById(R.id.txtAttendenceTab);
        tabLayoutContainer = (LinearLayout)findViewById(R.id.tabLayoutContainer);
        tabPerformanceContainer = (LinearLayout)findViewById(R.id.tabPerformanceContainer);
        tabAttendanceContainer = (LinearLayout)findViewById(R.id.tabAttendenceContainer);
        titleContainer = findViewById(R.id.title_container);
        headerText = findViewById(R.id.txtHeader2);
        filterContainer = findViewById(R.id.filter_container);
        subjectProgressBar = findViewById(R.id.subjectProgressbar);
        subjectProgressText = findViewById(R.id.subjectProgresstext);
        // Doubles the bar's height on screen without changing its layout size.
        subjectProgressBar.setScaleY(2f);
        progressContainer = findViewById(R.id.progress_container);

        // MTCLASSROOM plans get an attendance step, so steps run performance 1, attendance 2,
        // subjects 3, filter 4, FAB 5; other plans run performance 1, subjects 2, filter 3, FAB 4.
        if(AppUtils.getSubscriptionType(this).equalsIgnoreCase(UserPlanType.MTCLASSROOM.toString())){
            attendanceTabIndex = 2;
            performanceTabIndex = 1;
            subjectsTabIndex = 3;
            filterTabIndex = 4;
            fabTabIndex = 5;
        } else {
            performanceTabIndex = 1;
            subjectsTabIndex = 2;
            filterTabIndex = 3;
            fabTabIndex = 4;
        }

        mFabFilterButton = (FloatingActionButton) findViewById(R.id.performance_fab_button);
        filterTypeText = (TextView) findViewById(R.id.txtFilterType);
        filterTypeText.setText("Till Date");

        mViewPagerPerformance = (ViewPager) findViewById(R.id.viewpager_performance);
        mTabLayoutSubjectPerformance = (TabLayout) findViewById(R.id.tabs_subjects_performance);

        mTvHelp.setVisibility(View.GONE);

        mSubjectLineChart = (BarChart) findViewById(R.id.subject_line_chart);
        HorizontalScrollView hsLineChartWrapper = (HorizontalScrollView) findViewById(R.id.graph_container);
        RelativeLayout bottomPannelContainer = (RelativeLayout) findViewById(R.id.detail_container);
        CombinedChart barChart = (CombinedChart) this.findViewById(R.id.subjectwise_bar_chart);
        graphIconView = (TextView)findViewById(R.id.graph_icon);
        barGraphContainer = (HorizontalScrollView) findViewById(R.id.bar_graph_container);
        closeIconView = (TextView)findViewById(R.id.tv_close_icon);
        AppUtils.applyTextStyle(this,graphIconView, "p", Color.WHITE,Typeface.NORMAL,-1);
        graphIconView.setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.performance_header_color),getResources().getColor(R.color.performance_header_color),1));
        AppUtils.applyTextStyle(this,closeIconView, "x", getResources().getColor(R.color.black),Typeface.NORMAL,-1);

        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Every panel state change recolours the header through refreshTabStyles(false), which
        // does not reload data; reaching EXPANDED also pulses the graph icon.
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                android.util.Log.i("SAN", "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                android.util.Log.i("SAN", "onPanelStateChanged " + newState);

                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    animateFilterIcon();
                }
                refreshTabStyles(false);
            }
        });

        // Tapping the dimmed area above an open panel closes it.
        slidingLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // The status bar starts in the collapsed-panel colour, matching what refreshTabStyles sets
        // while the panel is collapsed.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.performance_main_tab_before_animation));
        }
        // On API 21+ the back button and tab row stay hidden until the circular reveal ends, where
        // refreshTabStyles(true) shows them and starts loading; older versions do both at once.
        if (Build.VERSION.SDK_INT >= 21) {
            // Hide tab layout views
            mBackButton.setVisibility(View.GONE);
            tabLayoutContainer.setVisibility(View.GONE);
            setupTransition();
        } else {
            refreshTabStyles(true);
        }

    }

    /**
     * Inflates the arc-motion bounds transition, sets it as the shared-element enter transition
     * and chains the circular reveal to its end.
     */
    private void setupTransition() {
        Transition enterTransition = TransitionInflater.from(this).inflateTransition(R.transition.changebounds_with_arcmotion);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setSharedElementEnterTransition(enterTransition);
        }
        enterTransition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // The listener removes itself first so that a later run of the same transition
                // does not start the reveal again.
                transition.removeListener(this);
                startCircularReveal();
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
    }

    /**
     * Grows the title bar's background from its centre outwards, then triggers the first tab and
     * data load.
     */
    @TargetApi(21)
    private void startCircularReveal() {
        // Centre and radius come from the container's bounds; e.g. left 0, right 1080, top 0,
        // bottom 200 give centre (540, 100) and radius max(1080, 200) = 1080, enough to cover the
        // bar.
        int centerX = (titleContainer.getLeft() + titleContainer.getRight()) / 2;
        int centerY = (titleContainer.getTop() + titleContainer.getBottom()) / 2;
        int radius = Math.max(titleContainer.getWidth(), titleContainer.getHeight());

        Animator circularReveal = ViewAnimationUtils.createCircularReveal(titleContainer, centerX, centerY, 0, radius);
        titleContainer.setBackgroundColor(getResources().getColor(R.color.performance_header_color_before_animation));
        circularReveal.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        circularReveal.setInterpolator(new AccelerateInterpolator());
        circularReveal.start();
        circularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end of the reveal is the first point where tabs are built and data loaded on
                // API 21+; refreshTabStyles(true) calls loadTabsAndData.
                refreshTabStyles(true);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Recolours the header for the panel state, marks the active tab from viewMode, adjusts for
     * plans without attendance, and rebuilds the tabs and data when isReload is true.
     */
    private void refreshTabStyles(boolean isReload){

        mBackButton.setVisibility(View.VISIBLE);
        tabLayoutContainer.setVisibility(View.VISIBLE);

        // Only the COLLAPSED state uses the pre-animation palette; expanded, dragging and any
        // other state use the header palette with white icons.
        if(slidingLayout.getPanelState()== SlidingUpPanelLayout.PanelState.COLLAPSED) {
            titleContainer.setBackgroundColor(getResources().getColor(R.color.performance_header_color_before_animation));
            mTvPerformanceTab.setBackgroundColor(getResources().getColor(R.color.performance_header_color_before_animation));
            mTvAttendenceTab.setBackgroundColor(getResources().getColor(R.color.performance_header_color_before_animation));
            tabPerformanceContainer.setBackgroundColor(getResources().getColor(R.color.performance_main_tab_before_animation));
            tabAttendanceContainer.setBackgroundColor(getResources().getColor(R.color.performance_main_tab_before_animation));
            AppUtils.applyTextStyle(this,mBackButton, "~", getResources().getColor(R.color.performance_main_tab_before_animation),Typeface.NORMAL,-1);
            AppUtils.applyTextStyle(this,mTvHelp, "ũ", getResources().getColor(R.color.performance_main_tab_before_animation),Typeface.NORMAL,-1);
            if (Build.VERSION.SDK_INT >= 21)
            {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.performance_main_tab_before_animation));
            }
        }
        else {
            titleContainer.setBackgroundColor(getResources().getColor(R.color.performance_header_color));
            mTvPerformanceTab.setBackgroundColor(getResources().getColor(R.color.performance_header_color));
            mTvAttendenceTab.setBackgroundColor(getResources().getColor(R.color.performance_header_color));
            tabPerformanceContainer.setBackgroundColor(getResources().getColor(R.color.performance_tab_selected_color));
            tabAttendanceContainer.setBackgroundColor(getResources().getColor(R.color.performance_tab_selected_color));
            AppUtils.applyTextStyle(this,mBackButton, "~", Color.WHITE,Typeface.NORMAL,-1);
            AppUtils.applyTextStyle(this,mTvHelp, "ũ", Color.WHITE,Typeface.NORMAL,-1);
            if (Build.VERSION.SDK_INT >= 21)
            {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.performance_statusbar));
            }

        }

        // The active tab gets bold text and 5px of bottom padding; the subject progress bar and
        // its text only show in performance mode.
        if(viewMode==0){
            tabAttendanceContainer.setPadding(0, 0, 0, 0);
            mTvAttendenceTab.setTypeface(Typeface.DEFAULT);
            tabPerformanceContainer.setPadding(0, 0, 0, 5);
            mTvPerformanceTab.setTypeface(Typeface.DEFAULT_BOLD);

            subjectProgressBar.setVisibility(View.VISIBLE);
            subjectProgressText.setVisibility(View.VISIBLE);
            // With the panel open, the active tab uses the selected colour and the other is white;
            // with it collapsed, both use the same muted colour.
            if(slidingLayout.getPanelState()!= SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mTvPerformanceTab.setTextColor(getResources().getColor(R.color.performance_tab_selected_color));
                mTvAttendenceTab.setTextColor(getResources().getColor(R.color.white));
            }
            else {
                mTvPerformanceTab.setTextColor(getResources().getColor(R.color.performance_main_tab_before_animation));
                mTvAttendenceTab.setTextColor(getResources().getColor(R.color.performance_main_tab_before_animation));

            }
        } else {
            tabAttendanceContainer.setPadding(0, 0, 0, 5);
            mTvAttendenceTab.setTypeface(Typeface.DEFAULT_BOLD);
            tabPerformanceContainer.setPadding(0, 0, 0, 0);
            mTvPerformanceTab.setTypeface(Typeface.DEFAULT);

            subjectProgressBar.setVisibility(View.GONE);
            subjectProgressText.setVisibility(View.GONE);
            if(slidingLayout.getPanelState()!= SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mTvPerformanceTab.setTextColor(getResources().getColor(R.color.white));
                mTvAttendenceTab.setTextColor(getResources().getColor(R.color.performance_tab_selected_color));
            }
            else {
                mTvPerformanceTab.setTextColor(getResources().getColor(R.color.performance_main_tab_before_animation));
                mTvAttendenceTab.setTextColor(getResources().getColor(R.color.performance_main_tab_before_animation));

            }
        }



        // Without the classroom plan the attendance tab is hidden and the performance tab loses
        // its padding and gets the medium text size, overriding the styling set above.
        if(!AppUtils.getSubscriptionType(this).equalsIgnoreCase(UserPlanType.MTCLASSROOM.toString())) {
            tabAttendanceContainer.setVisibility(View.GONE);
            tabLayoutContainer.setGravity(Gravity.NO_GRAVITY);
            tabPerformanceContainer.setPadding(0, 0, 0, 0);
            mTvPerformanceTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_appearence_medium));
            if(slidingLayout.getPanelState()== SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mTvPerformanceTab.setTextColor(getResources().getColor(R.color.performance_main_tab_before_animation));
            }
            else {
                mTvPerformanceTab.setTextColor(getResources().getColor(R.color.white));
            }
        }

        // Rebuilding here creates new fragments for the current viewMode, which is why tab clicks
        // call this with true.
        if( isReload )
            loadTabsAndData();
    }

    private void applyFonts(){
        AppUtils.setViewTypeface(this, headerText, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, mTvAttendenceTab, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, mTvPerformanceTab, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, filterTypeText, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, findViewById(R.id.tvVerticale), getString(R.string.opensans_regular_2));
    }

    /**
     * Pulses the graph icon to 1.5 times its size and back.
     */
    private void animateFilterIcon(){
        // start animation
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(graphIconView, "scaleX", 1.5f);
        // Repeat mode 2 is ValueAnimator.REVERSE; with one repeat each axis goes 1 to 1.5 and back
        // to 1, about 1000 ms in all.
        scaleX.setRepeatMode(2);
        scaleX.setRepeatCount(1);
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(graphIconView, "scaleY", 1.5f);
        scaleY.setRepeatMode(2);
        scaleY.setRepeatCount(1);
        scaleY.setDuration(500);

        AnimatorSet s = new AnimatorSet();
        s.playTogether(scaleX, scaleY);

        s.start();
    }

    /**
     * Locks the orientation to match the layout chosen in onCreate, so the mobile layout is never
     * shown in landscape.
     */
    private void lockOrientation(){
        // portrait on mobile devices, landscape otherwise
        if (AppUtils.isMobileDevice(this)
                || AppUtils.isPortraitModeEnabled(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // draw system bar backgrounds
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            final android.view.Window window = this.getWindow();
            // Clearing translucency and asking to draw the system bar backgrounds is needed for
            // setStatusBarColor to take effect.
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

    }

    /**
     * Reads the subjects on a background thread and, on the UI thread, stores the highest-scoring
     * one as the default subject in preferences; it builds no tabs, which SubjectLoadTask does.
     */
    private void loadSubjects(){
        new AsyncTask<Void, Void, ArrayList<Subject>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected ArrayList<Subject> doInBackground(Void... voids) {
                String currentProductDbName = AppUtils.getProductDbName(PerformanceActivity.this);
                // Read users's products saved in preference
                String pref_products_array = PreferenceUtils.getString2("pref_uservo_productvo_subjectList", "", PerformanceActivity.this);
                // The subject list comes from the product database, filtered by the
                // product/subject list stored in preferences and by the user code.
                ArrayList<Subject> mSubjectList = DatabaseController.getInstance(PerformanceActivity.this)
                        .getDatabase(currentProductDbName, false)
                        .getSubjects(pref_products_array, AppUtils.getUserCode(PerformanceActivity.this),true);
                // sort list
                Collections.sort(mSubjectList, new Comparator<Subject>() {
                    @Override
                    public int compare(Subject subject1, Subject subject2)  {
                        Float score1 = subject1.getPercentage();
                        Float score2 = subject2.getPercentage();
                        return  score2 < score1 ? -1
                                : score2.floatValue() == score1.floatValue() ? 0
                                : 1;     //descending

                    }
                });
                return mSubjectList;
            }

            @Override
            protected void onPostExecute(ArrayList<Subject> subjects) {
                // Closes the progress dialog opened by the restore path in onCreate or
                // RestoreContentTask.
                AppUtils.dismissProgressDialog();
                // store default selected subject code
                if(subjects.size()>0) {
                    subjectCode = subjects.get(0).getSubjectCode();
                    String subjectName = subjects.get(0).getSubjectDisplayName();
                    subjectColor = subjects.get(0).getSubjectTextColor();
                    subjectScore = subjects.get(0).getPercentage();
                    /** put default subject code in the preference  */
                    PreferenceUtils.putString2("key_performance_subject_code", subjectCode, PerformanceActivity.this);
                    /** put default subject name in the preference  */
                    PreferenceUtils.putString2("pref_key_course_structure_subject_name", subjects.get(0).getSubjectName(), PerformanceActivity.this);
                    /** put default subject display name in the preference  */
                    PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", subjectName, PerformanceActivity.this);
                    // Clearing both dates starts a fresh screen on the "Till Date" range, which
                    // onResume and PerformanceDataTask read as unfiltered.
                    PreferenceUtils.putString2("pref_from_date", "", PerformanceActivity.this);
                    PreferenceUtils.putString2("pref_to_date", "", PerformanceActivity.this);
                }

            }

        }.execute();
    }

    /**
     * Starts the background subject load; the tab, data and chart steps follow from its
     * onPostExecute.
     */
    private void loadTabsAndData(){
        SubjectLoadTask subjectLoadTask = new SubjectLoadTask();
        subjectLoadTask.execute();

    }

    /**
     * The performance tab only takes clicks on the classroom plan, where there is another tab to
     * switch from; the attendance tab is registered always but is hidden on other plans.
     */
    private void setClickListeners() {
        mBackButton.setOnClickListener(this);
        mFabFilterButton.setOnClickListener(this);
        tabAttendanceContainer.setOnClickListener(this);
        if(AppUtils.getSubscriptionType(this).equalsIgnoreCase(UserPlanType.MTCLASSROOM.toString())) {
            tabPerformanceContainer.setOnClickListener(this);
        }
        mTvHelp.setOnClickListener(this);
        graphIconView.setOnClickListener(this);
        closeIconView.setOnClickListener(this);
    }

    /**
     * Selects the tab at selectedTabPosition, copies its subject into fields and preferences,
     * reloads that subject's data and installs the tab listener that repeats these steps for later
     * taps.
     */
    private void setupTabSelection(){

        if(mTabLayoutSubjectPerformance!=null && mTabLayoutSubjectPerformance.getTabCount()>0) {

            TabLayout.Tab firstTab = mTabLayoutSubjectPerformance.getTabAt(selectedTabPosition);
            firstTab.select();
            ViewGroup tabsRootView = (ViewGroup) mTabLayoutSubjectPerformance
                    .getChildAt(0);
            if (tabsRootView != null)
                AppUtils.applyFontsToGroup(this, tabsRootView, true, selectedTabPosition);

            // Tags are "code,color,percentage,name", built in SubjectLoadTask; e.g.
            // "MATH01,#FF0000,72.5,Maths" gives code MATH01, colour #FF0000, score 72.5 and name
            // Maths.
            String[] values = firstTab.getTag().toString().split(",");
            subjectCode = values[0];
            subjectColor = values[1];
            subjectScore = Float.parseFloat(values[2]);
            String subjectDisplayName = firstTab.getText().toString();

            // "key_performance_subject_code" is written twice: first the full tag, then, a few
            // lines down, the bare code, which is the value that stays stored.
            PreferenceUtils.putString2("key_performance_subject_code", firstTab.getTag().toString(), PerformanceActivity.this);
            PreferenceUtils.putString2("key_performance_subject_name", firstTab.getText().toString(), PerformanceActivity.this);

            /** put default subject code in the preference  */
            PreferenceUtils.putString2("key_performance_subject_code", subjectCode, PerformanceActivity.this);
            /** put default subject display name in the preference  */
            PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", subjectDisplayName, PerformanceActivity.this);
            /** put default subject name in the preference  */
            PreferenceUtils.putString2("pref_key_course_structure_subject_name", values[3], PerformanceActivity.this);

            // stop previous execution of task
            if (performanceDataTask != null) {
                if (performanceDataTask.getStatus() == AsyncTask.Status.RUNNING) {
                    performanceDataTask.cancel(true);
                    AppUtils.dismissProgressDialog();
                }

                performanceDataTask = null;
            }
            // load data for the selected subject
            performanceDataTask = new PerformanceDataTask();
            performanceDataTask.execute(String.valueOf(viewMode));

            // The listener is set after the first load, so the select() call above does not
            // trigger a second load.
            mTabLayoutSubjectPerformance
                    .setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                        private void applyTabSelection(TabLayout.Tab tab) {
                            // Tabs without a tag are skipped; tags are set only after
                            // setupWithViewPager, so selection events before that do nothing.
                            if (tab.getTag() != null) {

                                selectedTabPosition = tab.getPosition();
                                ViewGroup tabsRootView = (ViewGroup) mTabLayoutSubjectPerformance
                                        .getChildAt(0);
                                if (tabsRootView != null) {
                                    AppUtils.applyFontsToGroup(PerformanceActivity.this, tabsRootView, true, selectedTabPosition);
                                }

                                String[] values = tab.getTag().toString().split(",");
                                subjectCode = values[0];
                                subjectColor = values[1];
                                subjectScore = Float.parseFloat(values[2]);
                                String subjectDisplayName = tab.getText().toString();

                                PreferenceUtils.putString2("key_performance_subject_code", tab.getTag().toString(), PerformanceActivity.this);
                                PreferenceUtils.putString2("key_performance_subject_name", tab.getText().toString(), PerformanceActivity.this);

                                /** put default subject code in the preference  */
                                PreferenceUtils.putString2("key_performance_subject_code", subjectCode, PerformanceActivity.this);
                                /** put default subject display name in the preference  */
                                PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", subjectDisplayName, PerformanceActivity.this);
                                /** put default subject name in the preference  */
                                PreferenceUtils.putString2("pref_key_course_structure_subject_name", values[3], PerformanceActivity.this);

                                // stop previous execution of task
                                if (performanceDataTask != null) {
                                    if (performanceDataTask.getStatus() == AsyncTask.Status.RUNNING) {
                                        performanceDataTask.cancel(true);
                                        AppUtils.dismissProgressDialog();
                                    }

                                    performanceDataTask = null;
                                }
                                // load data for the selected subject
                                performanceDataTask = new PerformanceDataTask();
                                performanceDataTask.execute(String.valueOf(viewMode));

                            }
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                            applyTabSelection(tab);
                            mTabLayoutSubjectPerformance.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabReselected(TabLayout.Tab selectedTab) {

                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab unselectedTab) {

                                }

                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    applyTabSelection(tab);
                                }
                            });
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            applyTabSelection(tab);
                        }
                    });
        }
    }

    /**
     * Pager adapter holding the fragments and titles in two parallel lists filled through
     * addFragment, one pair per subject.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private final List<String> mFragmentTitleList = new ArrayList<String>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return mFragmentList.get(position);

        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * FragmentPagerAdapter looks up existing fragments by this id; using each new instance's
         * hash makes a rebuilt adapter attach its own fragments rather than reuse ones from the
         * previous mode, which getItem-based casts in PerformanceDataTask depend on.
         */
        @Override
        public long getItemId(int position) {
            return mFragmentList.get(position).hashCode();
        }

    }

    // This is a confirmation popup dialog
    @Override
    public void onHelpDismissed() {
        // Closing the help popup turns off automatic help for this screen.
        PreferenceUtils.putBoolean2("pref_key_is_help_show_performance", false, this);
    }

    // process content activity data from server for an user
    public class RestoreContentTask extends
            AsyncTask<RequestItem, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(RequestItem... params) {
            // The parser gets the request item's title string and this activity; its result must
            // be a Boolean for the cast in onPostExecute.
            return new JsonSyncParser().parseContentActivity(
                    params[0].getTitle(), PerformanceActivity.this);
        }

        @Override
        protected void onPostExecute(Object result) {
            Boolean isSuccess = (Boolean) result;

            String userCode = AppUtils.getUserCode(PerformanceActivity.this);
            String productCode = AppUtils.getProductCode(PerformanceActivity.this);

            // On success the restore flag is cleared so later launches go straight to the local
            // load.
            if (isSuccess) { // New restore completed successfully
                // disable flag
                PreferenceUtils.putBoolean2("pref_is_performance_restore_after_qrcode", false, PerformanceActivity.this);
                // load subject tabs
                loadSubjects();
            } else if (!isRestoreRetried) {
                isRestoreRetried = true;
                // On a first failure the same content-access request is sent again once. Its
                // response comes back through onRequestSucceeded.
                AppUtils.updateProgressMessage("Downloading... user content Activity data.");

                String lastUpdatedContentRestoreDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_content_restore", userCode, productCode), "", PerformanceActivity.this);
                String contentAccessDetailsurl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), PerformanceActivity.this) +
                        String.format(getResources().getString(R.string.service_url_get_contentaccessdetails), userCode, productCode);
                if (!lastUpdatedContentRestoreDate.isEmpty()) {
                    lastUpdatedContentRestoreDate = ApiRequestFactory.urlEncode(lastUpdatedContentRestoreDate);
                    contentAccessDetailsurl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), PerformanceActivity.this) +
                            String.format(getResources().getString(R.string.service_url_get_contentaccessdetails_with_date), userCode, productCode, lastUpdatedContentRestoreDate);
                }

                // get content access details from service.
                ServiceController
                        .getInstance(PerformanceActivity.this)
                        .getService()
                        .sendGetRequest(contentAccessDetailsurl, ApiEndpoint.USER_ACTIVITY_CONTENT_RESTORE,
                                PerformanceActivity.this);
            } else {
                // The restore flag stays set, so the restore is tried again on a later launch.
                loadSubjects();
            }
        }
    }

    /**
     * Loads and sorts subjects into subjectList in the background, then builds one tab and
     * fragment per subject for the current viewMode, tags each tab, selects one and starts the
     * chart.
     */
    public class SubjectLoadTask extends AsyncTask<String,Void,Object>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog is closed in onPostExecute before the data task opens its own.
            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), PerformanceActivity.this);
        }

        @Override
        protected Object doInBackground(String... params) {
            String currentProductDbName = AppUtils.getProductDbName(PerformanceActivity.this);
            // Read users's products saved in preference
            String pref_products_array = PreferenceUtils.getString2("pref_uservo_productvo_subjectList", "", PerformanceActivity.this);
            subjectList = DatabaseController.getInstance(PerformanceActivity.this)
                    .getDatabase(currentProductDbName, false)
                    .getSubjects(pref_products_array, AppUtils.getUserCode(PerformanceActivity.this),true);
            // sort list
            Collections.sort(subjectList, new Comparator<Subject>() {
                public int compare(Subject subject1, Subject subject2) {
                    Float score1 = subject1.getPercentage();
                    Float score2 = subject2.getPercentage();
                    return  score2 < score1 ? -1
                            : score2.floatValue() == score1.floatValue() ? 0
                            : 1;     //descending

                }
            });
            return subjectList;
        }

        @Override
        protected void onPostExecute(Object o) {
            AppUtils.dismissProgressDialog();
            TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            // Fragment type follows viewMode; titles replace underscores with spaces, e.g.
            // "Physics_Part_1" becomes "Physics Part 1".
            for (int i = 0; i < subjectList.size(); i++) {
                if( viewMode == 0 ) {
                    String subjectName = subjectList.get(i).getSubjectDisplayName();
                    if(subjectList.get(i).getSubjectDisplayName().contains("_")){
                        subjectName = subjectList.get(i).getSubjectDisplayName().replace("_", " ");
                    }
                    tabPagerAdapter.addFragment(new PerformanceActivitiesFragment(), subjectName);
                } else {
                    String subjectName = subjectList.get(i).getSubjectDisplayName();
                    if(subjectList.get(i).getSubjectDisplayName().contains("_")){
                        subjectName = subjectList.get(i).getSubjectDisplayName().replace("_", " ");
                    }
                    tabPagerAdapter.addFragment(new AttendanceSummaryFragment(), subjectName);
                }
            }

            // setupWithViewPager creates the tabs from the adapter titles, so tab i and fragment i
            // match subjectList index i for the tagging loop below.
            mViewPagerPerformance.setAdapter(tabPagerAdapter);
            mTabLayoutSubjectPerformance.setupWithViewPager(mViewPagerPerformance);

            for (int i = 0; i < subjectList.size(); i++) {
                // Tag format "code,color,percentage,name" is what setupTabSelection,
                // loadSelectedSubject and the tab listener split on commas.
                mTabLayoutSubjectPerformance.getTabAt(i).setTag((Object)
                                (subjectList.get(i).getSubjectCode()+","+subjectList.get(i).getSubjectTextColor()+","+subjectList.get(i).getPercentage()+","+subjectList.get(i).getSubjectName()));

            }

            // set first tab font property.
            ViewGroup tabsRootView = (ViewGroup) mTabLayoutSubjectPerformance
                    .getChildAt(0);
            // Applies the tab fonts with no tab marked as selected; setupTabSelection then
            // restyles with the chosen tab.
            if (tabsRootView != null) {
                AppUtils.applyFontsToGroup(PerformanceActivity.this, tabsRootView, false, 0);
            }

            // Keeping every page alive means each fragment fetched by position through getItem is
            // the attached one, ready to receive data.
            mViewPagerPerformance.setOffscreenPageLimit(subjectList.size());

            // Tab selection must come after tagging because it parses the selected tab's tag.
            setupTabSelection();
            // The chart task reads subjectList, which is complete at this point.
            new ChartDataTask().execute(new String[0]);
        }
    }

    /**
     * Runs the performance or attendance query for the current subject and date range, then hands
     * the rows to the selected tab's fragment.
     */
    public class PerformanceDataTask extends AsyncTask<String, Void, Object> {
        /**
         * Kept on the task so that onPostExecute uses the mode and dates read in doInBackground,
         * even if the preferences change in between.
         */
        int mode;
        String fromDate = "";
        String toDate = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), PerformanceActivity.this);

        }

        @Override
        protected Object doInBackground(String... values) {
            // Dates are read from preferences here, so the filter dialog must write them before
            // starting this task.
            fromDate = PreferenceUtils.getString2("pref_from_date", "", PerformanceActivity.this);
            toDate = PreferenceUtils.getString2("pref_to_date", "", PerformanceActivity.this);
            mode = Integer.parseInt(values[0]);
            String currentProductDbName = AppUtils.getProductDbName(PerformanceActivity.this);
            switch (mode) {
                case 0: // performance for activity type
                    try {
                        String fromDateForDb = "";
                        String toDateForDb = "";
                        // For performance, the start becomes "yyyy-MM-dd 00:00" and the end is
                        // moved one day forward to 00:00, so activities on the chosen end day are
                        // included; an end on the last day of a month rolls to the first of the
                        // next.
                        if(!TextUtils.isEmpty(fromDate) || !TextUtils.isEmpty(toDate)) {
                            // convert date format
                            fromDateForDb = apiDateFormat.format(displayDateFormat.parse(fromDate)) + " 00:00";
                            Date date = displayDateFormat.parse(toDate);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            calendar.add(Calendar.DATE, 1);
                            toDateForDb = apiDateFormat.format(calendar.getTime()) + " 00:00";
                        }

                        return DatabaseController.getInstance(PerformanceActivity.this)
                                .getDatabase(currentProductDbName, false)
                                .getActivityPerformance(subjectCode, AppUtils.getUserCode(PerformanceActivity.this), fromDateForDb, toDateForDb);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // falls through to the attendance query
                case 1: // Attendance
                    try {
                        String fromDateForDb = "";
                        String toDateForDb = "";
                        // The schedule type key joins user and product codes, e.g.
                        // "U1_P1_pref_config_lecture_schedule_type"; when unset it falls back to
                        // the lecture_schedule_type integer resource.
                        int lectureScheduleType = PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_config_lecture_schedule_type",
                                AppUtils.getUserCode(PerformanceActivity.this), AppUtils.getProductCode(PerformanceActivity.this)),
                                getResources().getInteger(R.integer.lecture_schedule_type), PerformanceActivity.this);

                        // Attendance dates are passed as plain yyyy-MM-dd, with no time and no
                        // extra day added.
                        if(!TextUtils.isEmpty(fromDate) || !TextUtils.isEmpty(toDate)) {
                            fromDateForDb = apiDateFormat.format(displayDateFormat.parse(fromDate));
                            toDateForDb = apiDateFormat.format(displayDateFormat.parse(toDate));
                        }
                        return DatabaseController.getInstance(PerformanceActivity.this)
                                .getDatabase(currentProductDbName, false)
                                .getAttendance(subjectCode, fromDateForDb, toDateForDb,lectureScheduleType);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Returns null when the mode is neither 0 nor 1 or when attendance dates fail to
            // parse.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            AppUtils.dismissProgressDialog();
            super.onPostExecute(o);
            try {
                if(!TextUtils.isEmpty(fromDate)&& !TextUtils.isEmpty(toDate)){
                    headerText.setText(
                            "From : "+
                                    fromDate+"    To : "+toDate);
                } else {
                    headerText.setText("");
                }
                switch (mode) {
                    case 0:
                        // The progress drawable's layers are read by index: 0 background, 1
                        // secondary progress, 2 primary progress; only the primary layer gets the
                        // subject colour.
                        LayerDrawable layerDrawable = (LayerDrawable) subjectProgressBar.getProgressDrawable();
                        Drawable background = layerDrawable.getDrawable(0);
                        Drawable secondaryProgress = layerDrawable.getDrawable(1);
                        Drawable primaryProgress = layerDrawable.getDrawable(2);
                        // Whitespace is stripped before parsing, so a stored colour "#FF 00 00"
                        // becomes "#FF0000".
                        primaryProgress.setColorFilter(Color.parseColor(subjectColor.replaceAll("\\s", "")), PorterDuff.Mode.SRC_IN);
                        secondaryProgress.setColorFilter(getResources().getColor(R.color.robo_connect_progress_back_colo), PorterDuff.Mode.SRC_IN);
                        background.setColorFilter(getResources().getColor(R.color.robo_connect_progress_back_colo), PorterDuff.Mode.SRC_IN);
                        // US locale keeps a dot as the decimal mark for the substring step; 72.0
                        // shows as "72", 72.46 as "72.5", while the bar itself gets
                        // Math.round(72.46) = 72.
                        String msg = String.format(Locale.US, "%.1f", subjectScore);
                        String decPart = msg.substring(msg.lastIndexOf(".")+1,msg.length());
                        if(decPart.equalsIgnoreCase("0")){
                            msg = msg.substring(0,msg.lastIndexOf("."));
                        }
                        AppUtils.animateProgressFloat(subjectProgressBar, Math.round(subjectScore), subjectProgressText, Float.parseFloat(msg));
                        ((PerformanceActivitiesFragment)((TabPagerAdapter)mViewPagerPerformance.getAdapter()).getItem(mTabLayoutSubjectPerformance.getSelectedTabPosition())).showActivities((ArrayList)o, subjectColor, subjectCode);
                        // The fragment is looked up by selected tab position, which matches the
                        // adapter index because the tabs were built from the same adapter.
                        currentTabFragment = ((PerformanceActivitiesFragment)((TabPagerAdapter)mViewPagerPerformance.getAdapter()).getItem(mTabLayoutSubjectPerformance.getSelectedTabPosition()));
                        currentTabFragment.setSlidingLayout(slidingLayout);
                        break;
                    case 1:

                        ((AttendanceSummaryFragment)((TabPagerAdapter)mViewPagerPerformance.getAdapter()).getItem(mTabLayoutSubjectPerformance.getSelectedTabPosition())).showAttendance((ArrayList)o);
                        currentTabFragment = ((AttendanceSummaryFragment)((TabPagerAdapter)mViewPagerPerformance.getAdapter()).getItem(mTabLayoutSubjectPerformance.getSelectedTabPosition()));
                        currentTabFragment.setSlidingLayout(slidingLayout);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as the first part of setupTabSelection, used after a chart bar is tapped: select
     * the tab at selectedTabPosition, store its subject and reload its data, without installing a
     * new tab listener.
     */
    private void loadSelectedSubject(){

        if(mTabLayoutSubjectPerformance!=null && mTabLayoutSubjectPerformance.getTabCount()>0) {

            TabLayout.Tab firstTab = mTabLayoutSubjectPerformance.getTabAt(selectedTabPosition);
            firstTab.select();
            ViewGroup tabsRootView = (ViewGroup) mTabLayoutSubjectPerformance
                    .getChildAt(0);
            if (tabsRootView != null)
                AppUtils.applyFontsToGroup(this, tabsRootView, true, selectedTabPosition);

            String[] values = firstTab.getTag().toString().split(",");

            subjectCode = values[0];
            subjectColor = values[1];
            subjectScore = Float.parseFloat(values[2]);
            String subjectDisplayName = firstTab.getText().toString();

            PreferenceUtils.putString2("key_performance_subject_code", firstTab.getTag().toString(), PerformanceActivity.this);
            PreferenceUtils.putString2("key_performance_subject_name", firstTab.getText().toString(), PerformanceActivity.this);

            /** put default subject code in the preference  */
            PreferenceUtils.putString2("key_performance_subject_code", subjectCode, PerformanceActivity.this);
            /** put default subject display name in the preference  */
            PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", subjectDisplayName, PerformanceActivity.this);
            /** put default subject name in the preference  */
            PreferenceUtils.putString2("pref_key_course_structure_subject_name", values[3], PerformanceActivity.this);

            // stop previous execution of task
            if (performanceDataTask != null) {
                if (performanceDataTask.getStatus() == AsyncTask.Status.RUNNING) {
                    performanceDataTask.cancel(true);
                    AppUtils.dismissProgressDialog();
                }

                performanceDataTask = null;
            }
            // load data for the selected subject
            performanceDataTask = new PerformanceDataTask();
            performanceDataTask.execute(String.valueOf(viewMode));
        }
    }

    @Override
    public void onHelpNext(boolean isSkipAllEnabled) {
        if (isSkipAllEnabled) {
            PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_performance", true, PerformanceActivity.this);
            // disable auto help explanation
            if (PreferenceUtils.getBoolean2("pref_key_is_help_show_performance",
                    true, PerformanceActivity.this)) {
                PreferenceUtils.putBoolean2("pref_key_is_help_show_performance", false, PerformanceActivity.this);
            }
        }

        helpStep++;

        // Steps stop after the FAB step: e.g. on a non-classroom plan fabTabIndex is 4, so after
        // step 4 helpStep becomes 5 and no popup opens.
        if (helpStep != 0 && helpStep <= fabTabIndex) {
            showHelpTip();
        }
    }

    @Override
    public void onDontShowAgainChanged(boolean isOnPopupHide) {
        // The checkbox's hide state is stored inverted, since the preference means "show help".
        PreferenceUtils.putBoolean2("pref_key_is_help_show_performance", !isOnPopupHide, PerformanceActivity.this);
    }

    /**
     * Picks the target view, title and text for helpStep and opens the help popup next to it.
     */
    private void showHelpTip(){
        boolean showHelp = PreferenceUtils.getBoolean2("pref_key_is_help_show_performance",
                true, PerformanceActivity.this);

        String skipLabel = getResources().getString(R.string.next);
        String targetText = "";
        String descText = "";
        View targetView = null;
        // The popup's button shows only while automatic help is on, and is always hidden on the
        // last (FAB) step.
        boolean showButton = showHelp;
        boolean arrowPointerBottom = false;
        int targetStyle = 0;

        if (helpStep == performanceTabIndex) {
            targetView = tabPerformanceContainer;
            targetText = getResources().getString(R.string.performance);
            targetStyle = 1;
            descText = getResources().getString(R.string.performance_desc);
        } else if (helpStep == attendanceTabIndex) {

            targetView = tabAttendanceContainer;
            targetText = getResources().getString(R.string.attendence);
            targetStyle = 1;
            descText = getResources().getString(R.string.attendence_desc);

        } else if (helpStep == subjectsTabIndex) {
            targetView = mTabLayoutSubjectPerformance;
            targetText = getResources().getString(R.string.subjects);
            targetStyle = 1;
            descText = getResources().getString(R.string.performance_subjects_desc);

        } else if (helpStep == filterTabIndex) {
            targetView = filterContainer;
            targetText = getResources().getString(R.string.filter);
            targetStyle = 1;
            descText = getResources().getString(R.string.filter_desc);

        } else if (helpStep == fabTabIndex) {
            targetView = mFabFilterButton;
            targetText = getResources().getString(R.string.filter_icon);
            descText = getResources().getString(R.string.filter_icon_desc);
            skipLabel = getResources().getString(R.string.gotit);
            arrowPointerBottom = true;
            showButton = false;
        }

        // show help
        AppUtils.showCustomPopup(PerformanceActivity.this, targetView, targetText,
                skipLabel, descText, arrowPointerBottom, showButton, targetStyle, this,
                PreferenceUtils.getBoolean2("pref_key_is_help_skip_show_performance",
                        false, this));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the running data task is then cancelled
        // so its onPostExecute does not update closed views.
        super.onBackPressed();
        if (performanceDataTask != null) {
            if (performanceDataTask.getStatus() == AsyncTask.Status.RUNNING) {
                performanceDataTask.cancel(true);
                AppUtils.dismissProgressDialog();
            }

            performanceDataTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Click targets are told apart by reference, so each must be the same view object stored
        // in initViews.
        if (v == mBackButton) {
            onBackPressed();
        } else if (v == mTvHelp) {
            helpStep = 1;
            showHelpTip();
        } else if (v == tabAttendanceContainer) {
            // Switching mode rebuilds all tabs with attendance fragments and hides the score bar,
            // which has no meaning for attendance.
            viewMode = 1;
            refreshTabStyles(true);
            progressContainer.setVisibility(View.GONE);
        } else if (v == tabPerformanceContainer) {
            viewMode = 0;
            refreshTabStyles(true);
            progressContainer.setVisibility(View.VISIBLE);
        } else if (v == mFabFilterButton) {

            // Builds the date filter dialog; choosing a radio button sets the range, and Show
            // reloads the current subject with it.
            final Dialog dialog;
            dialog = new Dialog(PerformanceActivity.this, R.style.CustomDialogTheme);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


            if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
                dialog.setContentView(R.layout.performance_activity_filter_mobile);
            } else {
                dialog.setContentView(R.layout.performance_activity_filter);
            }

            // Only Cancel or Show close the dialog, not a tap outside it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The transparent window lets the rounded white background set on performanceFilter
            // show as the dialog's shape.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            dialog.show();
            TextView txtfilterBy = (TextView)dialog.findViewById(R.id.txtFilterby);
            TextView txtFrom = (TextView)dialog.findViewById(R.id.txtFrom);
            TextView txtTo = (TextView)dialog.findViewById(R.id.txtTo);
            LinearLayout performanceFilter = (LinearLayout)dialog.findViewById(R.id.performanceFilter);
            performanceFilter.setBackground(AppUtils.createRoundedDrawable(Color.parseColor("#ffffff"), new float[]{8, 8, 8, 8, 8, 8, 8, 8},2, Color.parseColor("#ffffff")));
            final Button showBtn = (Button)dialog.findViewById(R.id.performanceBtnShow);
            Button cancelBtn = (Button)dialog.findViewById(R.id.performanceBtnCancel);
            showBtn.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.performance_sumbit_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, 0));
            AppUtils.setButtonBackground(this, cancelBtn, 1,R.color.transparent_bg,R.color.transparent_bg
                    ,R.color.white,R.color.white);

            final RadioButton rdAll = (RadioButton)dialog.findViewById(R.id.rdAll);
            final RadioButton rdToday = (RadioButton)dialog.findViewById(R.id.rdToday);
            final RadioButton rdWeek = (RadioButton)dialog.findViewById(R.id.rdWeek);
            final RadioButton rdMonth = (RadioButton)dialog.findViewById(R.id.rdMonth);
            final RadioButton rdCustom = (RadioButton)dialog.findViewById(R.id.rdCustom);

            final LinearLayout fromDateLayout = (LinearLayout)dialog.findViewById(R.id.from_container);
            final LinearLayout toDateLayout = (LinearLayout)dialog.findViewById(R.id.to_container);
            final EditText etxtFromDate = (EditText)dialog.findViewById(R.id.etxt_fromdate);
            final EditText etxtToDate = (EditText)dialog.findViewById(R.id.etxt_todate);
            AppUtils.disableCopyPaste(etxtFromDate, this);
            AppUtils.disableCopyPaste(etxtToDate, this);

            etxtFromDate.getBackground().mutate().setColorFilter(getResources().getColor(R.color.performance_filter_selected_text), PorterDuff.Mode.SRC_ATOP);
            etxtToDate.getBackground().mutate().setColorFilter(getResources().getColor(R.color.performance_filter_selected_text), PorterDuff.Mode.SRC_ATOP);

            AppUtils.setViewTypeface(this, showBtn, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, cancelBtn, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, txtfilterBy, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, txtFrom, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, txtTo, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, etxtFromDate, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, etxtToDate, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, rdToday, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, rdWeek, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, rdMonth, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, rdCustom, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, rdAll, getString(R.string.opensans_regular_2));

            // disable keyboard
            etxtFromDate.setInputType(0);
            etxtFromDate.requestFocus();
            etxtToDate.setInputType(0);
            fromDateLayout.setAlpha(0.5f);
            toDateLayout.setAlpha(0.5f);
            etxtFromDate.setEnabled(false);
            etxtToDate.setEnabled(false);

            // load custom date selection if available
            if(!TextUtils.isEmpty(customFromDate)){
                etxtFromDate.setText(customFromDate);
            }
            if(!TextUtils.isEmpty(customToDate)){
                etxtToDate.setText(customToDate);
            }

            // Restores the last choice; checking a radio button here happens before the listeners
            // below are attached, so it does not rewrite the date preferences.
            switch (filterSelection) {
                case 0:
                    rdAll.setChecked(true);
                    showBtn.setEnabled(true);
                    filterTypeText.setText("Till Date");
                    rdAll.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                    rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    break;
                case 1:
                    rdToday.setChecked(true);
                    showBtn.setEnabled(true);
                    filterTypeText.setText("Today");
                    rdToday.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                    rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    break;
                case 2:
                    rdWeek.setChecked(true);
                    showBtn.setEnabled(true);
                    filterTypeText.setText("Weekly");
                    rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                    rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    break;
                case 3:
                    rdMonth.setChecked(true);
                    showBtn.setEnabled(true);
                    filterTypeText.setText("Monthly");
                    rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                    rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    break;
                default:
                    rdCustom.setChecked(true);
                    etxtFromDate.setEnabled(true);
                    etxtToDate.setEnabled(true);
                    fromDateLayout.setAlpha(1f);
                    toDateLayout.setAlpha(1f);
                    // For Custom, Show is enabled when either field has text; the Show handler
                    // itself requires both.
                    showBtn.setEnabled(!TextUtils.isEmpty(etxtFromDate.getText().toString())
                            || !TextUtils.isEmpty(etxtToDate.getText().toString()));
                    filterTypeText.setText("Custom");
                    rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                    rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    break;

            }

            // Each preset writes both date preferences as soon as it is checked; Show then only
            // reloads data with what is stored.
            rdAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        filterSelection = 0;
                        fromDateLayout.setAlpha(0.5f);
                        toDateLayout.setAlpha(0.5f);
                        etxtFromDate.setEnabled(false);
                        etxtToDate.setEnabled(false);
                        PreferenceUtils.putString2("pref_from_date", "", PerformanceActivity.this);
                        PreferenceUtils.putString2("pref_to_date", "", PerformanceActivity.this);
                        filterTypeText.setText("Till Date");
                        rdAll.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));

                    }
                }
            });

            rdToday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        filterSelection = 1;
                        fromDateLayout.setAlpha(0.5f);
                        toDateLayout.setAlpha(0.5f);
                        etxtFromDate.setEnabled(false);
                        etxtToDate.setEnabled(false);
                        // Today: both ends are today's date.
                        PreferenceUtils.putString2("pref_from_date", displayDateFormat.format(new Date()), PerformanceActivity.this);
                        PreferenceUtils.putString2("pref_to_date", displayDateFormat.format(new Date()), PerformanceActivity.this);
                        filterTypeText.setText("Today");
                        rdToday.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    }
                }
            });

            rdWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        filterSelection = 2;
                        fromDateLayout.setAlpha(0.5f);
                        toDateLayout.setAlpha(0.5f);
                        etxtFromDate.setEnabled(false);
                        etxtToDate.setEnabled(false);
                        // Weekly: from seven days before today up to today.
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DATE, -7);
                        PreferenceUtils.putString2("pref_from_date", displayDateFormat.format(calendar.getTime()), PerformanceActivity.this);
                        PreferenceUtils.putString2("pref_to_date", displayDateFormat.format(new Date()), PerformanceActivity.this);
                        filterTypeText.setText("Weekly");
                        rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    }
                }
            });

            rdMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        filterSelection = 3;
                        fromDateLayout.setAlpha(0.5f);
                        toDateLayout.setAlpha(0.5f);
                        etxtFromDate.setEnabled(false);
                        etxtToDate.setEnabled(false);
                        Calendar calendar = Calendar.getInstance();
                        // Monthly: from thirty days before today up to today, not a calendar
                        // month.
                        calendar.add(Calendar.DATE, -30);
                        PreferenceUtils.putString2("pref_from_date", displayDateFormat.format(calendar.getTime()), PerformanceActivity.this);
                        PreferenceUtils.putString2("pref_to_date", displayDateFormat.format(new Date()), PerformanceActivity.this);
                        filterTypeText.setText("Monthly");
                        rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    }
                }
            });

            // Custom leaves the preferences unchanged; the chosen dates are checked and stored
            // when Show is pressed.
            rdCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        filterSelection = 4;
                        etxtFromDate.setEnabled(true);
                        etxtToDate.setEnabled(true);
                        fromDateLayout.setAlpha(1f);
                        toDateLayout.setAlpha(1f);
                        filterTypeText.setText("Custom");
                        rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    }
                }
            });


            // Both pickers open on today's date.
            Calendar c = Calendar.getInstance();
            final DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
                // Only the date part is formatted, so the time of day kept by Calendar.getInstance
                // does not matter; Show is enabled once the other date is also filled.
                public void onDateSet(DatePicker view, int year,int monthOfYear,int dayOfMonth) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(year, monthOfYear, dayOfMonth);
                    customFromDate = displayDateFormat.format(cal.getTime());
                    etxtFromDate.setText(customFromDate);
                    if( ! TextUtils.isEmpty(etxtToDate.getText().toString()))
                        showBtn.setEnabled(true);
                }

            };
            final DatePickerDialog frmDatePicker = new DatePickerDialog(this, fromDateListener, c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));

            final DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,int monthOfYear,int dayOfMonth) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(year, monthOfYear, dayOfMonth);
                    customToDate = displayDateFormat.format(cal.getTime());
                    etxtToDate.setText(customToDate);
                    if( ! TextUtils.isEmpty(etxtFromDate.getText().toString()))
                        showBtn.setEnabled(true);
                }

            };
            final DatePickerDialog toDatePicker = new DatePickerDialog(this, toDateListener, c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));

            etxtFromDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    frmDatePicker.show();
                }
            });

            etxtToDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toDatePicker.show();
                }
            });

            // Custom ranges are checked before reloading; preset ranges are already stored, so
            // they reload directly.
            showBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (filterSelection == 4) { // custom

                        String fromDate = etxtFromDate.getText().toString();
                        String toDate = etxtToDate.getText().toString();

                        // With either custom date empty nothing happens and the dialog stays open.
                        if (!TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {

                            // To Date should not be less than from date
                            try {
                                // An end date earlier than the start shows a message and keeps the
                                // dialog open; equal dates are allowed.
                                if (displayDateFormat.parse(toDate).compareTo(displayDateFormat.parse(fromDate)) < 0) {
                                    String infoMessage = getString(R.string.msg_todate_not_bigger_fromdate);
                                    // show info message
                                    AppUtils.showToast(PerformanceActivity.this, infoMessage, 0, 1);
                                } else {
                                    // month difference should not be greater than three,
                                    // otherwise stop previous execution and reload
                                        if(AppUtils.monthsBetween(fromDate,toDate)<=3) {
                                            // Ranges longer than three months by
                                            // AppUtils.monthsBetween are refused with a message;
                                            // valid ones are stored, any running task is cancelled
                                            // and the data is reloaded.
                                            PreferenceUtils.putString2("pref_from_date", fromDate, PerformanceActivity.this);
                                            PreferenceUtils.putString2("pref_to_date", toDate, PerformanceActivity.this);
                                            if (performanceDataTask != null) {
                                                if (performanceDataTask.getStatus() == AsyncTask.Status.RUNNING) {
                                                    performanceDataTask.cancel(true);
                                                    AppUtils.dismissProgressDialog();
                                                }

                                                performanceDataTask = null;
                                            }
                                            dialog.dismiss();
                                            // load data for the selected subject
                                            performanceDataTask = new PerformanceDataTask();
                                            performanceDataTask.execute(String.valueOf(viewMode));

                                        } else {
                                            String infoMessage = getString(R.string.msg_date_range_not_bigger_three_month);
                                            // show info message
                                            AppUtils.showToast(PerformanceActivity.this, infoMessage, 0, 1);

                                        }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        // stop previous execution of task
                        if (performanceDataTask != null) {
                            if (performanceDataTask.getStatus() == AsyncTask.Status.RUNNING) {
                                performanceDataTask.cancel(true);
                                AppUtils.dismissProgressDialog();
                            }

                            performanceDataTask = null;
                        }
                        dialog.dismiss();
                        // load data for the selected subject
                        performanceDataTask = new PerformanceDataTask();
                        performanceDataTask.execute(String.valueOf(viewMode));
                    }
                }
            });

            // Cancel closes the dialog; any preset chosen meanwhile has already been written to
            // preferences.
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } else if (v == graphIconView){
            // The graph icon toggles the chart panel; the panel listener then recolours the
            // header.
            if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        } else if (v == closeIconView){
            // Plays the slide-down animation on the bar graph container and hides it.
            Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            barGraphContainer.startAnimation(slideDown);
            barGraphContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestFailed(RequestItem requestItem) {
        // On a failed restore request the local subjects are loaded anyway, and the restore flag
        // stays set.
        loadSubjects();
    }

    @Override
    public void onRequestSucceeded(RequestItem requestItem) {
        // Parsing is done off the UI thread in RestoreContentTask.
        new RestoreContentTask().execute(requestItem);
    }

    /**
     * Draws the subject bar chart: setup runs in onPreExecute and the data is filled in
     * onPostExecute, both on the UI thread, with no background work; it also handles bar taps.
     */
    public class ChartDataTask extends AsyncTask<String, Void, Object> implements com.github.mikephil.charting.listener.OnChartValueSelectedListener {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            AppUtils.showProgressDialog(
                    getResources().getString(R.string.al_please_wait),
                    PerformanceActivity.this);


            setupChart();

        }

        @Override
        protected Object doInBackground(String... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            AppUtils.dismissProgressDialog();
            updateChartData();
        }

        /**
         * Builds one bar per subject at x = its index in subjectList, with its score and colour,
         * and either replaces the values of the existing data set or creates a new one.
         */
        private void updateChartData() {

            ArrayList<com.github.mikephil.charting.data.BarEntry> lineEntries = new ArrayList<com.github.mikephil.charting.data.BarEntry>();
            ArrayList<Integer> labelColors = new ArrayList<>();

            for (int i = 0; i < subjectList.size(); i++) {

                BigDecimal bd = BigDecimal.valueOf(0.0);
                try {
                    bd = new BigDecimal(subjectList.get(i).getPercentage());
                } catch(Exception e){
                    e.printStackTrace();
                }

                // Scores are rounded half-up to one decimal, e.g. 72.46 becomes 72.5; a score that
                // cannot be turned into a BigDecimal stays 0.0.
                bd = bd.setScale(1, RoundingMode.HALF_UP);
                float PrecisionApplied = Float.parseFloat(String.valueOf(bd));
                com.github.mikephil.charting.data.BarEntry candleEntry = new com.github.mikephil.charting.data.BarEntry(
                        i, PrecisionApplied);
                lineEntries.add(candleEntry);

                // set color for subject
                String subColor = subjectList.get(i).getSubjectTextColor().toString().trim();
                try {

                    // Colours that fail to parse fall back to the generic_subject_color resource,
                    // so each bar always gets a colour.
                    labelColors.add(Color.parseColor(subColor.replaceAll("\\s", "")));
                } catch (Exception e){
                    subColor = getResources().getString(R.string.generic_subject_color);
                    labelColors.add(Color.parseColor(subColor));
                }

            }

            // When the chart already has data, only the values are replaced; colours and bar width
            // keep the settings from the first build.
            if (mSubjectLineChart.getData() != null &&
                    mSubjectLineChart.getData().getDataSetCount() > 0) {
                com.github.mikephil.charting.data.BarDataSet set = (com.github.mikephil.charting.data.BarDataSet) mSubjectLineChart
                        .getData().getDataSetByIndex(0);
                set.setValues(lineEntries);
            } else {
                com.github.mikephil.charting.data.BarDataSet dataSet = new com.github.mikephil.charting.data.BarDataSet(
                        lineEntries, "");
                dataSet.setDrawIcons(false);

                dataSet.setColors(labelColors);
                dataSet.setValueTextSize(12f);
                dataSet.setFormLineWidth(1f);
                dataSet.setFormLineDashEffect(new DashPathEffect(
                        new float[]{5f, 5f}, 0));
                dataSet.setFormSize(15);

                dataSet
                        .setValueFormatter(new XAxisValueFormatter());


                // add data set in chart data
                com.github.mikephil.charting.data.BarData lineData = new com.github.mikephil.charting.data.BarData(dataSet);

                // set custom bar width
                if( subjectList.size() < 3 )
                    lineData.setBarWidth(0.2f);

                mSubjectLineChart
                        .setData(lineData);


            }

            // re-draw chart
            mSubjectLineChart
                    .getData().notifyDataChanged();
            mSubjectLineChart.notifyDataSetChanged();
        }

        /**
         * Formats the value labels drawn above bars: zero shows nothing, others use one decimal
         * half-up, e.g. 72.46 gives "72.5".
         */
        private class XAxisValueFormatter implements com.github.mikephil.charting.formatter.IValueFormatter {
            BigDecimal bd;

            public XAxisValueFormatter() {
            }

            @Override
            public String getFormattedValue(float value, Entry entry,
                                           int dataSetIndex, ViewPortHandler viewPortHandler) {

                if (value != 0.0f) {
                    bd = new BigDecimal(value);
                    bd = bd.setScale(1,
                            RoundingMode.HALF_UP);
                    return String.valueOf(bd);
                } else {
                    return "";
                }
            }
        }

        /**
         * Formats left-axis labels with two decimals, e.g. 20 gives "20.00"; zero is shown as
         * "0.0".
         */
        private class YAxisValueFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {
            BigDecimal bd;

            public YAxisValueFormatter() {
            }

            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase yAxis) {
                if (value != 0.0f) {
                    bd = new BigDecimal(value);
                    bd = bd.setScale(2,
                            RoundingMode.HALF_UP);
                    return String.valueOf(bd);
                } else {
                    return "0.0";
                }
            }
        }

        /**
         * Chart settings
         */
        private void setupChart() {
            if (subjectList != null && subjectList.size() > 0) {
                // dynamically calculate width for chart
                // according to the number of subjects listed on it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

                // The width grows with subject count so the horizontal scroll view can scroll;
                // e.g. 4 subjects × 120 px = 480 px is under a 1080 px screen, so the width
                // becomes 1080 − 50 = 1030 px.
                params.width = (int)(subjectList.size() * getResources().getDimension(R.dimen.performance_bar_width));
                if (params.width < AppUtils
                        .getScreenWidth(PerformanceActivity.this)) {
                    params.width = AppUtils
                            .getScreenWidth(PerformanceActivity.this) - 50;
                }
                mSubjectLineChart.setLayoutParams(params);
            }
            Typeface iTypeface = TypefaceCache.loadTypeface(
                    PerformanceActivity.this,
                    getString(R.string.opensans_regular_2));

            mSubjectLineChart.setOnChartValueSelectedListener(this);
            // enable/disable Grid background
            mSubjectLineChart.setDrawGridBackground(false);
            // no description text
            mSubjectLineChart.getDescription().setEnabled(false);
            // Touch stays on so bars can be tapped, while dragging, scaling and pinch zoom are
            // off.
            mSubjectLineChart.setTouchEnabled(true);
            // scrolling and scaling disabled
            mSubjectLineChart.setDragEnabled(false);
            mSubjectLineChart.setScaleEnabled(false);

            // disable pinch zoom
            mSubjectLineChart.setPinchZoom(false);

            com.github.mikephil.charting.components.XAxis xAxis = mSubjectLineChart.getXAxis();
            xAxis.enableGridDashedLine(5f, 5f, 0f);
            // One label per subject with granularity 1, so labels stay on whole indexes that
            // IndexAxisValueFormatter maps to subject names.
            xAxis.setLabelCount(subjectList.size());
            xAxis.setGranularity(1f);

            // set typeface for bar entries
            xAxis.setTypeface(iTypeface);
            // set text size for bar entries
            xAxis.setTextSize(getResources().getDimension(
                    R.dimen.performance_xy_labels_textsize));
            xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(getSubjectLabels()));
            xAxis.setGranularityEnabled(true);
            // Labels are tilted by −60 degrees so long names fit under narrow bars.
            xAxis.setLabelRotationAngle(-60);

            YAxis leftAxis = mSubjectLineChart.getAxisLeft();
            leftAxis.removeAllLimitLines();
            // set start value will be '0'
            leftAxis.setAxisMinimum(0f);
            // Used as both dash and gap length, giving dashed grid lines of 5 on, 5 off.
            float paddingPercentPointsY = 5f;
            leftAxis.enableGridDashedLine(paddingPercentPointsY, paddingPercentPointsY,
                    0f);

            leftAxis.setTypeface(iTypeface);
            // set text size for bar label values
            leftAxis.setTextSize(getResources().getDimension(
                    R.dimen.performance_xy_labels_textsize));
            // Y-axis label custom value formatter
            leftAxis.setValueFormatter(new YAxisValueFormatter());
            // set margin from bottom of chart
            mSubjectLineChart.setExtraBottomOffset(20f);
            // add margin from right and left
            mSubjectLineChart.setExtraRightOffset(10f);
            mSubjectLineChart.setExtraLeftOffset(10f);
            // Disable Right axis for values
            mSubjectLineChart.getAxisRight().setEnabled(false);

            // set animations for chart
            mSubjectLineChart.animateXY(2500, 2500);

            com.github.mikephil.charting.components.Legend legend = mSubjectLineChart
                    .getLegend();
            // format legend form as line
            legend.setForm(com.github.mikephil.charting.components.Legend.LegendForm.LINE);
            // disable Legend for this chart
            legend.setEnabled(false);
        }

        /**
         * Builds the x-axis labels from display names in subjectList order; names longer than 20
         * characters keep the first 6 and last 8 characters, e.g. "Environmental Science Studies"
         * becomes "Enviro... Studies".
         */
        private String[] getSubjectLabels(){
            String[] label = new String[subjectList.size()];
            for(int i=0; i<subjectList.size(); i++){

                label[i] = subjectList.get(i).getSubjectDisplayName();

                if(!TextUtils.isEmpty(label[i])&&label[i].length() > 20){
                    label[i] = label[i].substring(0,6)+"..."+
                            label[i].substring(label[i].length()-8,label[i].length());
                }
            }

            return label;
        }

        @Override
        public void onValueSelected(Entry entry, com.github.mikephil.charting.highlight.Highlight h) {
            // auto expand sliding panel
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            },500);
            // Bar x values are the whole-number indexes set in updateChartData, so the cast gives
            // the matching tab position.
            selectedTabPosition = (int) entry.getX();
            loadSelectedSubject();
        }

        @Override
        public void onNothingSelected() {

        }

    }

}
