/*
 * Shows one scheduled class or home session that arrives as Intent extras: date and time, subject,
 * place, teacher, attendance controls, and the lesson-plan contents loaded from the product
 * database. onCreate binds the views in populateScreen, then sets listeners, orientation, fonts
 * and sync status, and populateScreen ends by starting ScheduleLoadTask to fill TestListAdapter.
 * Attendance taps write records directly to the database and can start MTDataDownlaodService
 * uploads; absence reasons go through ReasonSpinnerListener and AbsentReasonSubmitListener, which
 * change this activity's package-visible fields. Server replies arrive through RequestObserver and
 * are parsed off the main thread by ServerRequestTask, while item picks in the list come back
 * through onBooleanResult.
 */
package com.quanenia.robomateplus.learning;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;
import com.quanenia.robomateplus.SynchronizeActivity;
import com.quanenia.robomateplus.circularslider.LinkSlideShowDialog;
import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.intentservices.MTDataDownlaodService;
import com.quanenia.robomateplus.listener.BooleanResultListener;
import com.quanenia.robomateplus.learning.adapter.TestListAdapter;
import com.quanenia.robomateplus.learning.subjectiveanswer.SubjectiveAnswerViewActivity;
import com.robomateplus.arullearning.R;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.AnswerSheet;
import app.exam.model.AnswerSheetSummary;
import app.exam.model.LearningContent;
import app.response.DataResponse;
import app.sync.JsonSyncParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.NavigationTarget;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.TestType;
import lorritra.lorritra.UserPlanType;

public class ClassScheduleActivity extends Activity implements View.OnClickListener,
        BooleanResultListener, RequestObserver {
    /**
     * Request code used when opening SynchronizeActivity. onActivityResult matches it to refresh
     * the sync badge once that screen returns.
     */
    private static final int SYNC_ACTIVITY_RESULT = 1001;
    private TextView mTitle, mDate,
            mSubject, mLocation, mTime,
            mTeacher, mBackIcon, mLessonPlanName,
            mInIcon, mOutIcon,
            mInTime,
            mOutTime, mTvSyncCount, mTvSync, mUnableIcon;
    /**
     * Package-visible because ReasonSpinnerListener and AbsentReasonSubmitListener set the "Absent
     * (...)" text on it directly.
     */
    TextView mAttendence;
    RecyclerView scheduleList;
    TestListAdapter scheduleAdapter;
    /**
     * Hidden or shown by the In, Out and Unable taps, and set to GONE by the absence listeners
     * once a reason is saved.
     */
    Spinner reasonSpinner;
    RelativeLayout syncContainer, headerContainer,
            attendanceContainer;
    /**
     * Scheduled stop time in "hh:mm a" form, set by populateScreen. It is compared as plain text
     * with the StudentOutTime extra and shown as the out time once the session has expired. It
     * stays null if the stop date fails to parse.
     */
    private String mEndTime;
    LinearLayout infoContainer, mInContainer, mOutContainer
            , mUnableContainer;
    private LinearLayout mBackButton;

    /**
     * lessonPlanCode, contentTypeCode and lectureCode come from the launching Intent. lectureCode
     * is the key under which attendance and out times are saved and uploaded.
     */
    String lessonPlanCode;
    String contentTypeCode;
    String lectureCode;
    ArrayList<LearningContent> customLessonPlan;

    /**
     * Parses the startdate, stopdate and StudentInTime extras. A string that does not match
     * "yyyy-MM-dd HH:mm" raises ParseException, which every caller here catches.
     */
    SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);

    /**
     * Converts a "yyyy-MM-dd HH:mm" string into a 12-hour display time. For example, a value whose
     * time part is 14:05 becomes "2:05 PM". It returns "" if parsing fails, so the caller shows
     * only its own prefix.
     */
    private String formatTime(String inputTime) {
        final SimpleDateFormat outputDateFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        Date date;
        String str = "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(inputDateFormat.parse(inputTime));
            date = calendar.getTime();
            str = outputDateFormat.format(date).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
    /**
     * Uses the device default locale, unlike the other formats in this file. It stamps each
     * attendance record saved here and in the two listener classes.
     */
    final SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private String mStartDate;
    private String mStopDate;

    /**
     * Must run after populateScreen, because every view it styles is assigned there.
     */
    private void applyFonts() {
        AppUtils.setViewTypeface(ClassScheduleActivity.this, mTitle, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(ClassScheduleActivity.this, mDate, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(ClassScheduleActivity.this, mSubject, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(ClassScheduleActivity.this, mLocation, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(ClassScheduleActivity.this, mTime, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(ClassScheduleActivity.this, mTeacher, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(ClassScheduleActivity.this, mAttendence, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(ClassScheduleActivity.this, mLessonPlanName, getString(R.string.opensans_regular_2));
    }

    /**
     * Assumes the Intent carries extras and that lessonPlanCode and type are non-null, since
     * contains and equalsIgnoreCase are called on them without checks. It also fills the
     * package-visible fields the absence listeners depend on, and it must finish before the
     * spinner listener or ScheduleLoadTask runs.
     */
    private void populateScreen() {
        customLessonPlan = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        lessonPlanCode = bundle.getString("lessonPlanCode");
        contentTypeCode = bundle.getString("ContentTypeCode");
        lectureCode = bundle.getString("LectureCode");
        String classType = bundle.getString("type");
        String title = bundle.getString("title");
        String subject = bundle.getString("subject");
        String teacher = bundle.getString("teacher");
        mStartDate = bundle.getString("startdate");
        mStopDate = bundle.getString("stopdate");
        String location = bundle.getString("location");
        String StudentInTime = bundle.getString("StudentInTime");
        String StudentOutTime = bundle.getString("StudentOutTime");
        String StudentFeedBack = bundle.getString("StudentFeedBack");
        // Replaces the empty list created above. ScheduleLoadTask passes this value unchanged to
        // getLessonPlanContents.
        customLessonPlan = (ArrayList<LearningContent>) bundle.getSerializable("CustomLessonPlan");
        mInTime = findViewById(R.id.txtInTime);
        mOutTime = findViewById(R.id.txtOutTime);
        mBackIcon = findViewById(R.id.classchedulebackbtn);
        scheduleList = findViewById(R.id.recyclerView);
        reasonSpinner = findViewById(R.id.spn_reason);
        mBackButton = findViewById(R.id.lnrBack);
        mTitle = findViewById(R.id.title);
        mLessonPlanName = findViewById(R.id.txtTitle);
        mInIcon = findViewById(R.id.txtInIcon);
        mOutIcon = findViewById(R.id.txtOutIcon);
        mUnableIcon = findViewById(R.id.txtUnableIcon);
        mInContainer = findViewById(R.id.InContainer);
        mOutContainer = findViewById(R.id.OutContainer);
        mUnableContainer = findViewById(R.id.UnableContainer);
        attendanceContainer = findViewById(R.id.attendence_container);
        mInTime.setVisibility(View.GONE);
        mOutTime.setVisibility(View.GONE);
        mOutContainer.setEnabled(false);
        infoContainer = findViewById(R.id.cs_info_container);
        headerContainer = findViewById(R.id.cs_header_container);
        // Whether the code contains "LPC" picks the card colour here. applyOrientation repeats the
        // same test to pick the status bar colour.
        if (lessonPlanCode.contains("LPC")) {
            infoContainer.setBackgroundColor(getResources().getColor(R.color.mlanding_card_color));
            headerContainer.setBackgroundColor(getResources().getColor(R.color.mlanding_card_color));
        } else {
            infoContainer.setBackgroundColor(getResources().getColor(R.color.custom_schedule_card_color));
            headerContainer.setBackgroundColor(getResources().getColor(R.color.custom_schedule_card_color));
        }
        mTvSync = findViewById(R.id.txt_sync);
        AppUtils.applyTextStyle(ClassScheduleActivity.this, mTvSync, "S", Color.BLACK, 0, -1);
        mTvSyncCount = findViewById(R.id.txt_sync_count);
        syncContainer = findViewById(R.id.sync_container);
        mTvSyncCount.setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.performance_header_color)
                , 0, 0));
        AppUtils.setButtonBackground(ClassScheduleActivity.this, syncContainer, 0, R.color.transparent_bg
                , R.color.back_button_pressed_blue, R.color.transparent_bg, R.color.transparent_bg);
        // The sync tap fetches sync settings under the ACTIONBAR endpoint with a progress dialog
        // showing. On success ServerRequestTask updates the flags and opens SynchronizeActivity;
        // on failure onRequestFailed only dismisses the dialog. When offline it shows a toast and
        // makes no request.
        syncContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkConnected(ClassScheduleActivity.this)) {
                    AppUtils.showProgressDialog(getString(R.string.please_wait), ClassScheduleActivity.this);
                    // URL is the stored API root (or the resource default) followed by the
                    // sync-config path, formatted with the user code and the product code in that
                    // order.
                    String url = PreferenceUtils.getString2("pref_api_root_url"
                            , getResources().getString(R.string.service_url_root), ClassScheduleActivity.this) +
                            String.format(getResources().getString(R.string.service_url_user_sync_config), AppUtils.getUserCode(ClassScheduleActivity.this)
                                    , AppUtils.getProductCode(ClassScheduleActivity.this));
                    ServiceController.getInstance(ClassScheduleActivity.this).getService()
                            .fetchSyncSettings(url, ApiEndpoint.USER_GET_SYNC_SETTING_ACTIONBAR, ClassScheduleActivity.this);
                } else {
                    AppUtils.showToast(ClassScheduleActivity.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG,
                            Gravity.CENTER);
                }
            }
        });
        AppUtils.applyTextStyle(ClassScheduleActivity.this, mBackIcon, "~"
                , getResources().getColor(R.color.mlanding_card_title), 0, -1);
        AppUtils.applyTextStyle(ClassScheduleActivity.this, mInIcon, "õ", Color.BLACK, 0, -1);
        AppUtils.applyTextStyle(ClassScheduleActivity.this, mOutIcon, "õ", Color.BLACK, 0, -1);
        AppUtils.applyTextStyle(ClassScheduleActivity.this, mUnableIcon, "õ", Color.BLACK, 0, -1);
        //RecyclerView setting
        scheduleList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager;
        // Same device test that onCreate uses to choose the layout: a vertical list on phones or
        // in forced portrait, a horizontal one otherwise.
        if (AppUtils.isMobileDevice(ClassScheduleActivity.this)
                || AppUtils.isPortraitModeEnabled(this))
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        else
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        scheduleList.setLayoutManager(layoutManager);
        //===Find View By Id====
        mDate = findViewById(R.id.txtDate);
        mSubject = findViewById(R.id.txtSubject);
        mLocation = findViewById(R.id.txtLocation);
        mTime = findViewById(R.id.txtTime);
        mTeacher = findViewById(R.id.txtTeacher);
        mAttendence = findViewById(R.id.txtattendence);
        mAttendence.setText("Attendance : ");
        mTitle.setText(classType + " Schedule");
        mLessonPlanName.setText(title);
        //==Prepare Date===
        try {
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(inputDateFormat.parse(mStartDate));

            Date start = calendarStart.getTime();
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(inputDateFormat.parse(mStopDate));
            Date end = calendarEnd.getTime();

            mDate.setText(dateFormat.format(start).toString());
            mTime.setText(timeFormat.format(start).toString() + " - " + timeFormat.format(end).toString());
            // Zero-padded hours with the default locale, so a stop time of 09:30 gives "09:30 AM"
            // here, while timeFormat shows "9:30 AM".
            SimpleDateFormat specificformat = new SimpleDateFormat("hh:mm a");
            mEndTime = specificformat.format(end).toString();
            timeFormat.format(end).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //===Bind Data====
        mSubject.setText(subject);
        mLocation.setText(location);
        mTeacher.setText(teacher);

        // Home sessions have no attendance. Teacher, location and time are kept in the layout as
        // INVISIBLE, but the attendance block is removed with GONE.
        if (classType.equalsIgnoreCase("Home")) {
            mTeacher.setVisibility(View.INVISIBLE);
            mLocation.setVisibility(View.INVISIBLE);
            mTime.setVisibility(View.INVISIBLE);
            attendanceContainer.setVisibility(View.GONE);
        } else {
            mTeacher.setVisibility(View.VISIBLE);
            mLocation.setVisibility(View.VISIBLE);
            mTime.setVisibility(View.VISIBLE);
            attendanceContainer.setVisibility(View.VISIBLE);
            // Attendance state is chosen in this order: a saved feedback text (absence reason)
            // first, then a recorded in time, and only after that the date window.
            if (!TextUtils.isEmpty(StudentFeedBack)) {
                mInContainer.setVisibility(View.GONE);
                mOutContainer.setVisibility(View.GONE);
                mUnableContainer.setVisibility(View.GONE);
                mAttendence.setText("Attendance : Absent (" + StudentFeedBack + ")");
            } else {
                // An in time already exists, so In is disabled and dimmed and its stored time is
                // shown. The Out state then depends on whether the stop date has passed.
                if (!TextUtils.isEmpty(StudentInTime)) {
                    mUnableContainer.setVisibility(View.GONE);
                    mAttendence.setText("Attendance : ");
                    mInContainer.setVisibility(View.VISIBLE);
                    mOutContainer.setVisibility(View.VISIBLE);
                    mInContainer.setEnabled(false);
                    mInContainer.setAlpha(0.5f);
                    AppUtils.applyTextStyle(ClassScheduleActivity.this, mInIcon, "ô", Color.BLACK, 0, -1);
                    mInTime.setVisibility(View.VISIBLE);
                    mInTime.setText("In Time: " + formatTime(StudentInTime));
                    mOutTime.setVisibility(View.VISIBLE);
                    // After the stop date the Out control is locked, and the out time shown is the
                    // scheduled end time, not any stored value.
                    if (AppUtils.isExpired(mStopDate)) {
                        mOutContainer.setEnabled(false);
                        mOutContainer.setAlpha(0.5f);
                        mOutTime.setText("Out Time: " + mEndTime);
                        AppUtils.applyTextStyle(ClassScheduleActivity.this, mOutIcon, "ô", Color.BLACK, 0, -1);

                    } else {
                        // Before expiry, a stored out time whose text equals mEndTime leaves the
                        // out line blank. Any other value is run through formatTime, so it is
                        // expected in "yyyy-MM-dd HH:mm" form; an empty value yields "Out Time: ".
                        if (mEndTime.equalsIgnoreCase(StudentOutTime)) {
                            mOutTime.setText("");
                            AppUtils.applyTextStyle(ClassScheduleActivity.this, mOutIcon, "õ", Color.BLACK, 0, -1);
                        } else {
                            mOutTime.setText("Out Time: " + formatTime(StudentOutTime));
                            AppUtils.applyTextStyle(ClassScheduleActivity.this, mOutIcon, "ô", Color.BLACK, 0, -1);
                        }
                        mOutContainer.setEnabled(true);
                        mOutContainer.setAlpha(1.0f);
                    }
                } else {
                    // Nothing is recorded yet. Inside the session window all three choices are
                    // shown and left in whatever state the layout and the code above gave them.
                    if (AppUtils.isWithinDateRange(mStartDate, mStopDate)) {
                        mInContainer.setVisibility(View.VISIBLE);
                        mOutContainer.setVisibility(View.VISIBLE);
                        mUnableContainer.setVisibility(View.VISIBLE);
                    } else {
                        // Outside the window the allowed day count comes from preferences, falling
                        // back to a resource integer. For example, with a limit of 2, a session
                        // started 3 days ago disables all three choices. One started 1 day ago
                        // keeps Unable enabled, so an absence reason can still be filed.
                        int noDays = PreferenceUtils.getInt2("pref_no_of_days_attendance_allowed",
                                getResources().getInteger(R.integer.no_of_days_attendance_allowed), this);
                        if (AppUtils.daysFromNow(mStartDate) >= noDays) {
                            mInContainer.setEnabled(false);
                            mOutContainer.setEnabled(false);
                            mUnableContainer.setEnabled(false);
                            mInContainer.setAlpha(0.5f);
                            mOutContainer.setAlpha(0.5f);
                            mUnableContainer.setAlpha(0.5f);
                        } else {
                            mInContainer.setEnabled(false);
                            mOutContainer.setEnabled(false);
                            mInContainer.setAlpha(0.5f);
                            mOutContainer.setAlpha(0.5f);
                        }
                    }
                }
            }
        }
        //For Spinner
        final String dbName = AppUtils.getProductDbName(this);
        final DatabaseController dbController = DatabaseController.getInstance(this);
        // Each row of the leave-reason table holds a code at index 0 and a label at index 1. The
        // code saved later is options[position][0], where position is the spinner position.
        final String[][] options = dbController.getContent(getResources().getString(R.string.student_db_name)).getLeaveReasons();// Get Absent Reason
        // items is built in the same order as options, so a spinner position indexes both arrays.
        // The listeners use items[0] as a placeholder and the last item as the typed-reason
        // trigger.
        final String[] items = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            items[i] = options[i][1];
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ClassScheduleActivity.this, R.layout.list_item_reason, items);
        reasonSpinner.setAdapter(adapter);//Setting the ArrayAdapter data on the Spinner
        reasonSpinner.setOnItemSelectedListener(new ReasonSpinnerListener(this, items, dbName, options));
        // Started last, so lessonPlanCode, contentTypeCode, mStartDate and customLessonPlan are
        // already set when doInBackground reads them.
        new ScheduleLoadTask().execute();
    }

    /**
     * Reads lessonPlanCode, so it has to run after populateScreen. The status bar colour is set
     * only on API 21 and above, where Window.setStatusBarColor exists.
     */
    private void applyOrientation() {
        if (AppUtils.isMobileDevice(ClassScheduleActivity.this)
                || AppUtils.isPortraitModeEnabled(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (lessonPlanCode.contains("LPC")) {
                window.setStatusBarColor(getResources().getColor(R.color.schedule_statusbar));
            } else {
                window.setStatusBarColor(getResources().getColor(R.color.custom_schedule_statusbar));
            }
        }
    }

    /**
     * Marks the upload-diff preferences for any local data not yet synced, then updates the sync
     * badge. When online the badge is updated from the server reply; when offline it uses the
     * locally stored count.
     */
    private void refreshSyncStatus() {
        ArrayList<Boolean> arrSyncFlag = new JsonSyncParser().getUnsyncedDataFlags(this);
        // At least four flags are required. With fewer, no preference is written, but the badge is
        // still refreshed below.
        if (arrSyncFlag.size() > 3) {
            boolean is_tests_activities_exists = arrSyncFlag.get(0);
            boolean is_test_scores_exists = arrSyncFlag.get(1);
            boolean is_attendance_exists = arrSyncFlag.get(2);
            boolean is_recorded_lectures_exists = arrSyncFlag.get(3);

            // Each key is scoped to user code and product code, for example
            // "<user>_<product>_pref_key_activity_upload_diff". The first and fourth flags both
            // write that same activity key.
            if (is_tests_activities_exists)
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff",
                        AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 1, this);
            if (is_test_scores_exists)
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_test_score_upload_diff",
                        AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 1, this);
            if (is_attendance_exists)
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_lecture_upload_diff",
                        AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 1, this);
            if (is_recorded_lectures_exists)
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff",
                        AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 1, this);
        }

        //Check Sync Status
        if (AppUtils.isNetworkConnected(this)) {
            String url = PreferenceUtils.getString2("pref_api_root_url"
                    , getResources().getString(R.string.service_url_root), this) +
                    String.format(getResources().getString(R.string.service_url_user_sync_config),
                            AppUtils.getUserCode(this), AppUtils.getProductCode(ClassScheduleActivity.this));
            ServiceController.getInstance(this).getService().fetchSyncSettings(url, ApiEndpoint.USER_GET_SYNC_SETTING,
                    this);
        } else {
            if (AppUtils.getSyncCount(this) > 0) {
                mTvSyncCount.setVisibility(View.VISIBLE);
                mTvSyncCount.setText(String.valueOf(AppUtils.getSyncCount(this)));
            } else {
                mTvSyncCount.setVisibility(View.GONE);
            }
        }
    }

    private void setClickListeners() {
        mBackButton.setOnClickListener(this);
        mInContainer.setOnClickListener(this);
        mOutContainer.setOnClickListener(this);
        mUnableContainer.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crash handler is installed before any view work, so failures during layout and
        // population are also routed to it.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        if (AppUtils.isMobileDevice(ClassScheduleActivity.this)
                || AppUtils.isPortraitModeEnabled(this))
            setContentView(R.layout.activity_class_schedule_mobile);
        else
            setContentView(R.layout.activity_class_schedule);
        // Order matters: populateScreen assigns the views and fields that the listener wiring,
        // orientation, fonts and sync badge all use.
        populateScreen();
        setClickListeners();
        applyOrientation();
        applyFonts();
        refreshSyncStatus();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on view identity among the four controls registered in setClickListeners. Any
     * other view does nothing beyond creating the formats.
     */
    @Override
    public void onClick(View view) {
        // specificformat produces the stored in and out timestamps in local time. sdfout produces
        // the "hh:mm a" text shown to the user.
        SimpleDateFormat specificformat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        SimpleDateFormat sdfout = new SimpleDateFormat("hh:mm a");
        final String dbName = AppUtils.getProductDbName(this);
        if (view == mBackButton) {
            onBackPressed();
        } else if (view == mInContainer) {
            AppUtils.applyTextStyle(ClassScheduleActivity.this, mInIcon, "ô", Color.BLACK, 0, -1);
            AppUtils.applyTextStyle(ClassScheduleActivity.this, mOutIcon, "õ", Color.BLACK, 0, -1);
            AppUtils.applyTextStyle(ClassScheduleActivity.this, mUnableIcon, "õ", Color.BLACK, 0, -1);

            reasonSpinner.setVisibility(View.INVISIBLE);
            mInTime.setVisibility(View.VISIBLE);
            mInTime.setText("In Time: " + sdfout.format(new Date()));
            mOutContainer.setEnabled(true);
            mUnableContainer.setVisibility(View.GONE);
            mInContainer.setEnabled(false);
            mInContainer.setAlpha(0.5f);
            String strOutTime = null;
            try {
                Calendar calendarEnd = Calendar.getInstance();
                calendarEnd.setTime(inputDateFormat.parse(mStopDate));
                Date end = calendarEnd.getTime();
                strOutTime = sdfout.format(end).toString();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Same batch and centre lookup as the absence listeners: a non-empty per-student batch
            // code overrides the product batch code.
            String batchCode = "0";
            String centerCode = "0";
            try {
                batchCode = PreferenceUtils.getString2("pref_uservo_productvo_batchcode", "", this);

                centerCode = PreferenceUtils.getString2("pref_uservo_productvo_centercode", "", this);

                String studentBatchCode = PreferenceUtils.getString2("pref_user_batch_code", "", this);
                if (!TextUtils.isEmpty(studentBatchCode))
                    batchCode = studentBatchCode;
            } catch (Exception ex) {
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                    ex.printStackTrace();
            }

            DatabaseController.getInstance(ClassScheduleActivity.this).getDatabase(dbName, false).saveLectureAttendance(AppUtils.buildName(AppUtils.getUserCode(ClassScheduleActivity.this),
                    "ACT-ATTENDENCE-ID"), AppUtils.getUserCode(ClassScheduleActivity.this)
                    , lectureCode, "P", specificformat.format(new Date())
                    , mStopDate, "", "", serverDateFormat.format(new Date())
                    , centerCode, batchCode, 0);

        } else if (view == mOutContainer) {
            // Without an in time Out does nothing. The check reads the view's text, not the
            // database.
            if (TextUtils.isEmpty(mInTime.getText().toString()))
                return;
            AppUtils.applyTextStyle(ClassScheduleActivity.this, mInIcon, "ô", Color.BLACK, 0, -1);
            AppUtils.applyTextStyle(ClassScheduleActivity.this, mOutIcon, "ô", Color.BLACK, 0, -1);
            AppUtils.applyTextStyle(ClassScheduleActivity.this, mUnableIcon, "õ", Color.BLACK, 0, -1);

            reasonSpinner.setVisibility(View.INVISIBLE);
            mInTime.setVisibility(View.VISIBLE);
            mOutTime.setVisibility(View.VISIBLE);
            mOutTime.setText("Out Time: " + sdfout.format(new Date()));
            // Once the stop date has passed, Out locks after this tap. Before then it stays
            // enabled, and each further tap saves a newer out time.
            if (AppUtils.isExpired(mStopDate)) {
                mOutContainer.setEnabled(false);
                mOutContainer.setAlpha(0.5f);
            }

            // Updates the out time on the lecture's existing record for this user, then uploads it
            // when online and a user code is set.
            DatabaseController.getInstance(ClassScheduleActivity.this).getDatabase(dbName, false).saveLectureOutTime(lectureCode, specificformat.format(new Date()),
                    AppUtils.getUserCode(ClassScheduleActivity.this));

            if (AppUtils.isNetworkConnected(this) && !AppUtils.getUserCode(this).isEmpty())
                MTDataDownlaodService.startUploadUserLecture(ClassScheduleActivity.this, lectureCode, AppUtils.getProductCode(ClassScheduleActivity.this), AppUtils.getUserCode(ClassScheduleActivity.this));

        } else if (view == mUnableContainer) {
            AppUtils.applyTextStyle(ClassScheduleActivity.this, mInIcon, "õ", Color.BLACK, 0, -1);
            AppUtils.applyTextStyle(ClassScheduleActivity.this, mOutIcon, "õ", Color.BLACK, 0, -1);
            AppUtils.applyTextStyle(ClassScheduleActivity.this, mUnableIcon, "ô", Color.BLACK, 0, -1);

            reasonSpinner.setVisibility(View.VISIBLE);
            mOutContainer.setEnabled(false);
            mOutContainer.setAlpha(0.5f);
        }
    }

    /**
     * Each preference flag is reset to false before the reload it triggers, so one set flag causes
     * one reload. If both flags are set, the list is loaded twice and the sync badge is refreshed
     * once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isTestDone = PreferenceUtils.getBoolean2("pref_key_test_done", false, this);
        if (isTestDone) {
            PreferenceUtils.putBoolean2("pref_key_test_done", false, this);
            ScheduleLoadTask loadTask = new ScheduleLoadTask();
            loadTask.execute();
        }
        if (PreferenceUtils.getBoolean2("pref_key_refresh_screen", false,
                this)) {
            PreferenceUtils.putBoolean2("pref_key_refresh_screen", false,
                    this);
            refreshSyncStatus();
            ScheduleLoadTask loadTask = new ScheduleLoadTask();
            loadTask.execute();
        }
    }

    /**
     * Routes a pick from the content list. Non-assessments open the course structure screen.
     * Objective tests open the welcome screen or go straight to the question screen, and other
     * categories go to answer-sheet upload or the answer viewer. It also resets the stored test
     * type to NORMAL on every call.
     */
    @Override
    public void onBooleanResult(LearningContent testObj, Boolean onlyTest) {
        PreferenceUtils.putString2("pref_key_test_type", TestType.NORMAL.toString(), this);
        Intent toTestWelcomePage;
        final String dbName = AppUtils.getProductDbName(this);
        // An item counts as an assessment when its flag text is "1" or "True", ignoring case. Any
        // other value takes the course-structure branch at the end.
        if (testObj.getIsAssessment().equalsIgnoreCase("1")
                || testObj.getIsAssessment().equalsIgnoreCase("True")) {
            // When the subscription type equals UserPlanType.PRIMIUM's string, the feature slide
            // dialog is shown and nothing is opened.
            boolean isFeatureSupported = AppUtils.getSubscriptionType(this)
                    .equalsIgnoreCase(UserPlanType.PRIMIUM.toString());
            if (isFeatureSupported) {
                String[] arrFeatures = getResources().getStringArray(R.array.feature_list_messages);
                LinkSlideShowDialog slideShowDialog = new LinkSlideShowDialog(this, R.style.CustomDialogTheme);
                slideShowDialog.showSlides(arrFeatures, 5);
                slideShowDialog.show();
                return;
            } else {
                // With no test category there is no route, so the pick is ignored.
                if (TextUtils.isEmpty(testObj.getTestCategoryName()))
                    return;
                if (testObj.getTestCategoryName().equalsIgnoreCase("Objective")) {
                    // onlyTest decides the route. It goes through the welcome screen, or straight
                    // to DynamicTestDisplayActivity with the question code stored for the test.
                    if (onlyTest) {
                        toTestWelcomePage = new Intent(ClassScheduleActivity.this, TestWelcomeScreen.class);
                        toTestWelcomePage.putExtra("NoofQuestion", testObj.getDimension2Value());
                        toTestWelcomePage.putExtra("TestCategory", testObj.getTestCategoryName());
                        toTestWelcomePage.putExtra("ChapterCode", testObj.getChapterCode());
                        toTestWelcomePage.putExtra("testDisplayName", testObj.getProductContentDisplayName());
                        toTestWelcomePage.putExtra("ContentTypeCode", testObj.getContentTypeCode());
                        toTestWelcomePage.putExtra("TestCode", testObj.getTestCode());
                        toTestWelcomePage.putExtra("ProductContentCode", testObj.getProductContentCode());
                        // The duration is parsed with Integer.parseInt, so a dimension-3 value
                        // that is not an integer throws NumberFormatException here.
                        toTestWelcomePage.putExtra("Duration", Integer.parseInt(testObj.getDimension3Value()));
                        toTestWelcomePage.putExtra("isTest", onlyTest);
                        toTestWelcomePage.putExtra("testTypeCode", testObj.getContentTypeCode());
                        toTestWelcomePage.putExtra("solutionStatus", testObj.getSolutionStatus());
                        toTestWelcomePage.putExtra("isAvSolution", testObj.getPrimaryFlag());
                        toTestWelcomePage.putExtra("isTextSolution", testObj.getSecondaryFlag());
                        toTestWelcomePage.putExtra("isquestionChanged", testObj.getQuestionUpdated());
                        startActivity(toTestWelcomePage);
                        overridePendingTransition(R.anim.push_up_in, R.anim.scale_up);
                    } else {
                        // Passed on as "QuestionCode", this is the paper question code from the
                        // stored test details, not the test code.
                        String testCode = DatabaseController.getInstance(this).getDatabase(dbName, false)
                                .getTestDetails(testObj.getTestCode()).getPaperQuestionCode();
                        toTestWelcomePage = new Intent(ClassScheduleActivity.this, DynamicTestDisplayActivity.class);
                        toTestWelcomePage.putExtra("QuestionCode", testCode);
                        toTestWelcomePage.putExtra("Duration", Integer.parseInt(testObj.getDimension3Value()));
                        toTestWelcomePage.putExtra("TestCode", testObj.getTestCode());
                        toTestWelcomePage.putExtra("ProductContentCode", testObj.getProductContentCode());
                        toTestWelcomePage.putExtra("isTest", onlyTest);
                        toTestWelcomePage.putExtra("testDisplayName", testObj.getProductContentDisplayName());
                        toTestWelcomePage.putExtra("testTypeCode", testObj.getContentTypeCode());
                        toTestWelcomePage.putExtra("solutionStatus", testObj.getSolutionStatus());
                        toTestWelcomePage.putExtra("isAvSolution", testObj.getPrimaryFlag());
                        toTestWelcomePage.putExtra("isTextSolution", testObj.getSecondaryFlag());
                        startActivity(toTestWelcomePage);
                    }
                } else {
                    // Non-objective tests are routed by whether this user's answer sheet is
                    // already uploaded for the test code.
                    boolean isCapturingDone = DatabaseController.getInstance(this).getDatabase(dbName, false)
                            .isAnswerSheetUploaded(testObj.getTestCode(), AppUtils.getUserCode(this));
                    if (!isCapturingDone) {
                        Intent toAnswerSheetUploadActivity = new Intent(this, AnswerUploadActivity.class);
                        toAnswerSheetUploadActivity.putExtra("TestName", testObj.getProductContentDisplayName());
                        toAnswerSheetUploadActivity.putExtra("TestCode", testObj.getTestCode());
                        toAnswerSheetUploadActivity.putExtra("testTypeCode", testObj.getContentTypeCode());
                        toAnswerSheetUploadActivity.putExtra("ProductContentCode", testObj.getProductContentCode());
                        toAnswerSheetUploadActivity.putExtra("testTotalMarks", testObj.getTotalMarks());
                        toAnswerSheetUploadActivity.putExtra("isTestUploaded", false);
                        startActivity(toAnswerSheetUploadActivity);
                    } else {
                        // Uploaded and opened as a test: AnswerUploadActivity is reopened with
                        // isTestUploaded set to true.
                        if (onlyTest) {
                            Intent toAnswerSheetUploadActivity = new Intent(this, AnswerUploadActivity.class);
                            toAnswerSheetUploadActivity.putExtra("TestName", testObj.getProductContentDisplayName());
                            toAnswerSheetUploadActivity.putExtra("TestCode", testObj.getTestCode());
                            toAnswerSheetUploadActivity.putExtra("testTypeCode", testObj.getContentTypeCode());
                            toAnswerSheetUploadActivity.putExtra("ProductContentCode", testObj.getProductContentCode());
                            toAnswerSheetUploadActivity.putExtra("testTotalMarks", testObj.getTotalMarks());
                            toAnswerSheetUploadActivity.putExtra("isTestUploaded", true);
                            startActivity(toAnswerSheetUploadActivity);
                        } else {
                            // Review path. If any stored sheet already has correction details, the
                            // viewer opens at once. Otherwise correction data is fetched, and
                            // ServerRequestTask opens the viewer when it arrives.
                            AnswerSheetSummary answerSheetSummary = DatabaseController.getInstance(this).getDatabase(dbName, false)
                                    .getAnswerSheetSummary(testObj.getTestCode(), AppUtils.getUserCode(this));
                            answerSheetSummary.setProductName(testObj.getProductContentDisplayName());
                            boolean isExistQuestionsUrl = false;
                            List<AnswerSheet> answerSheets = DatabaseController.getInstance(this).getDatabase(dbName, false)
                                    .getAnswerSheets(answerSheetSummary.getTestTypeCode()
                                            , answerSheetSummary.getTestCode(), AppUtils.getUserCode(this));
                            for (AnswerSheet answerSheet : answerSheets) {
                                if (!TextUtils.isEmpty(answerSheet.getCorrectionDetails())) {
                                    isExistQuestionsUrl = true;
                                    break;
                                }
                            }
                            if (!isExistQuestionsUrl) {
                                ServiceController.getInstance(this).getService().fetchCorrectionData(answerSheetSummary
                                        , null, ApiEndpoint.USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA, this);
                            } else {
                                Intent toSubjectiveAnswerViewActivity = new Intent(this, SubjectiveAnswerViewActivity.class);
                                toSubjectiveAnswerViewActivity.putExtra("TestName", answerSheetSummary.getProductName());
                                toSubjectiveAnswerViewActivity.putExtra("Marks", answerSheetSummary.getTotalMarksScored() + "/" + answerSheetSummary.getTotalPaperMark());
                                toSubjectiveAnswerViewActivity.putExtra("TestCode", answerSheetSummary.getTestCode());
                                toSubjectiveAnswerViewActivity.putExtra("testTypeCode", answerSheetSummary.getTestTypeCode());
                                toSubjectiveAnswerViewActivity.putExtra("correctionData", "");
                                toSubjectiveAnswerViewActivity.putExtra("showAnnotation", true);
                                startActivity(toSubjectiveAnswerViewActivity);
                            }
                        }
                    }
                }
            }
        } else {
            // The module code is stored in preferences before the course screen starts.
            Intent toCourseTabActivity = new Intent(this, CourseStructureTabMobileActivity.class);
            PreferenceUtils.putString2("pref_key_selected_module_code", testObj.getModuleCode(), this);
            startActivity(toCourseTabActivity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SYNC_ACTIVITY_RESULT) {
            refreshSyncStatus();
        }
    }

    /**
     * Only the action-bar sync request has a progress dialog to dismiss. Any failure with a
     * non-empty title is then shown as a short toast.
     */
    @Override
    public void onRequestFailed(RequestItem requestItem) {
        ApiEndpoint requestType = requestItem.getEndpoint();
        switch (requestType) {
            case USER_GET_SYNC_SETTING_ACTIONBAR:
                AppUtils.dismissProgressDialog();
                break;
        }
        if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals("")) {
            AppUtils.showToast(this, requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    /**
     * Every success is passed to a new ServerRequestTask so that parsing runs off the main thread.
     * Endpoints not listed are ignored.
     */
    @Override
    public void onRequestSucceeded(RequestItem requestItem) {
        ServerRequestTask task;
        ApiEndpoint requestType = requestItem.getEndpoint();
        switch (requestType) {
            case USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA:
                task = new ServerRequestTask(requestType);
                task.execute(requestItem);
                break;
            case USER_GET_SYNC_SETTING:
            case USER_GET_SYNC_SETTING_ACTIONBAR:
                task = new ServerRequestTask(requestType);
                task.execute(requestItem);
                break;
        }
    }

    /**
     * Each instance handles one reply: it parses in doInBackground, and onPostExecute either
     * starts a screen or updates the badge, depending on requestType.
     */
    public class ServerRequestTask extends AsyncTask<RequestItem, Void, RequestItem> {

        ApiEndpoint requestType;
        /**
         * Set only for correction data. For the sync endpoints it stays null, and onPostExecute
         * does not read it in those branches.
         */
        DataResponse dataResponse = null;

        public ServerRequestTask(ApiEndpoint requestType) {
            this.requestType = requestType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected RequestItem doInBackground(RequestItem... dataResponses) {
            switch (requestType) {
                case USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA:
                    // This cast relies on the correction-data reply being delivered as a
                    // DataResponse.
                    dataResponse = (DataResponse) dataResponses[0];
                    JsonSyncParser jsonSyncParser = new JsonSyncParser();
                    AnswerSheetSummary answerSheetSummary = dataResponse.getData();
                    // Fills the summary from the reply's title payload and writes the parsed
                    // summary back into the response, so onPostExecute reads the updated object.
                    jsonSyncParser.parseSubjectiveSummary(answerSheetSummary, dataResponse.getTitle(), true, ClassScheduleActivity.this);
                    dataResponse.setData(answerSheetSummary);
                    break;
                case USER_GET_SYNC_SETTING:
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    JsonSyncParser syncParser = new JsonSyncParser();
                    // The sync-settings reply's title payload updates the download-diff flags,
                    // which the badge count then reflects.
                    syncParser.updateDownloadDiffFlags(dataResponses[0].getTitle(), ClassScheduleActivity.this);
                    break;
            }
            return dataResponse;
        }

        @Override
        protected void onPostExecute(RequestItem dataResponse) {
            Intent toSubjectiveAnswerViewActivity;
            switch (requestType) {
                case USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA:
                    // A null response here leads to a toast instead of the viewer.
                    if (dataResponse != null) {
                        DataResponse dataResponse1 = (DataResponse) dataResponse;
                        toSubjectiveAnswerViewActivity = new Intent(ClassScheduleActivity.this, SubjectiveAnswerViewActivity.class);
                        toSubjectiveAnswerViewActivity.putExtra("TestName", dataResponse1.getData().getProductName());
                        toSubjectiveAnswerViewActivity.putExtra("Marks", dataResponse1.getData().getTotalMarksScored() + "/" + dataResponse1.getData().getTotalPaperMark());
                        toSubjectiveAnswerViewActivity.putExtra("TestCode", dataResponse1.getData().getTestCode());
                        toSubjectiveAnswerViewActivity.putExtra("testTypeCode", dataResponse1.getData().getTestTypeCode());
                        toSubjectiveAnswerViewActivity.putExtra("correctionData", "");
                        toSubjectiveAnswerViewActivity.putExtra("showAnnotation", true);
                        startActivity(toSubjectiveAnswerViewActivity);
                    } else {
                        AppUtils.showToast(ClassScheduleActivity.this, "Paper correction data not available.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                    break;
                // Recounts after the flags were updated in doInBackground. A count of zero hides
                // the badge.
                case USER_GET_SYNC_SETTING:
                    if (AppUtils.getSyncCount(ClassScheduleActivity.this) > 0) {
                        mTvSyncCount.setVisibility(View.VISIBLE);
                        mTvSyncCount.setText(String.valueOf(AppUtils.getSyncCount(ClassScheduleActivity.this)));
                    } else {
                        mTvSyncCount.setVisibility(View.GONE);
                    }
                    break;
                // The progress dialog from the sync tap is closed, and SynchronizeActivity is
                // opened for a result so the badge refreshes when it returns.
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    AppUtils.dismissProgressDialog();
                    toSubjectiveAnswerViewActivity = new Intent(ClassScheduleActivity.this, SynchronizeActivity.class);
                    startActivityForResult(toSubjectiveAnswerViewActivity, SYNC_ACTIVITY_RESULT);
                    break;

            }
        }
    }

    /**
     * Loads the session's lesson-plan contents in the background, then binds them to the list. It
     * runs from populateScreen and again from onResume when a refresh flag is set.
     */
    public class ScheduleLoadTask extends AsyncTask<String, Void, ArrayList<LearningContent>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<LearningContent> doInBackground(String... strings) {
            ArrayList<LearningContent> contents = new ArrayList<>();
            String dbName = AppUtils.getProductDbName(ClassScheduleActivity.this);
            /**
             * check if home module then query with filter
             * of contenttype code
             */
            if (contentTypeCode.equals("CLOC01")) {
                contents = DatabaseController.getInstance(ClassScheduleActivity.this).getDatabase(dbName, false)
                        .getLessonPlanContents(lessonPlanCode, NavigationTarget.HOME
                                , AppUtils.getProductCode(ClassScheduleActivity.this), mStartDate, AppUtils.getSubscriptionType(ClassScheduleActivity.this)
                                , customLessonPlan);
            } else {
                contents = DatabaseController.getInstance(ClassScheduleActivity.this).getDatabase(dbName, false)
                        .getLessonPlanContents(lessonPlanCode, NavigationTarget.CLASS
                                , AppUtils.getProductCode(ClassScheduleActivity.this), mStartDate, AppUtils.getSubscriptionType(ClassScheduleActivity.this)
                                , customLessonPlan);
            }
            // Subjective tests with an uploaded answer sheet get status "R" and attempt count "1".
            // This changes only the in-memory items, not the database.
            if (contents != null && contents.size() > 0) {
                for (LearningContent content : contents) {
                    if (content.getTestCategoryName() != null && content.getTestCategoryName().equalsIgnoreCase("subjective")) {
                        boolean isMarked = DatabaseController.getInstance(ClassScheduleActivity.this).getDatabase(dbName, false)
                                .isAnswerSheetUploaded(content.getTestCode(), AppUtils.getUserCode(ClassScheduleActivity.this));
                        if (isMarked) {
                            content.setSolutionStatus("R");
                            content.setTestAttemptCount("1");
                        }
                    }
                }
            }
            return contents;
        }

        @Override
        protected void onPostExecute(ArrayList<LearningContent> contents) {
            // Later loads reuse the adapter and only swap its items. The height sizing below runs
            // only on the first load.
            if (scheduleAdapter != null) {
                scheduleAdapter.setItems(contents);
                scheduleAdapter.notifyDataSetChanged();
            } else {
                scheduleAdapter = new TestListAdapter(ClassScheduleActivity.this, ClassScheduleActivity.this);
                scheduleAdapter.setItems(contents);
                scheduleList.setAdapter(scheduleAdapter);

                // On phones or in portrait, the list gets a fixed height equal to the sum of its
                // rows. getDimension values are truncated to int. For example, with 100 px test
                // rows and 80 px other rows, two assessments and one other item give
                // 2*(100+10)+(80+15) = 315.
                if (AppUtils.isMobileDevice(ClassScheduleActivity.this) || AppUtils.isPortraitModeEnabled(ClassScheduleActivity.this)) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scheduleList.getLayoutParams();
                    int counter = 0;
                    for (int i = 0; i < contents.size(); i++) {
                        if (contents.get(i).getIsAssessment().equalsIgnoreCase("1") || contents.get(i).getIsAssessment().equalsIgnoreCase("True")) {
                            counter = counter + (int) getResources().getDimension(R.dimen.test_list_Height) + 10;
                        } else {
                            counter = counter + (int) getResources().getDimension(R.dimen.test_av_list_Height) + 15;
                        }
                    }
                    params.height = counter;
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;

                    params.setMargins(0, 10, 0, 10);

                    scheduleList.setLayoutParams(params);
                    // With its full height set and nested scrolling off, the list does not scroll
                    // on its own; all rows are laid out at once, and the enclosing view scrolls
                    // them.
                    scheduleList.setNestedScrollingEnabled(false);
                }
            }
        }
    }
}
