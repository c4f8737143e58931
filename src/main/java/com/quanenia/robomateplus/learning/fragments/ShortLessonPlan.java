/*
 * Shows a month of lesson-plan days in a horizontal strip and, below it, the lecture schedule for
 * the selected day, both read from the product database on background tasks. The selected day is
 * kept in the "pref_calender_selected_date" preference as yyyy-MM-dd text. The Today button, the
 * date picker and onResult(String) write it, and MonthLoader and loadSchedule read it. A month
 * load that finishes ends by reloading the schedule. The Home/Class tabs set lessonPlanType, which
 * goes to the schedule adapter and decides which extras onResult(ClassSchedule) puts in the intent
 * for ClassScheduleActivity.
 */
package com.quanenia.robomateplus.learning.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.ScheduleAdapter;
import com.quanenia.robomateplus.circularslider.LinkSlideShowDialog;
import com.quanenia.robomateplus.listener.ObjectResultListener;
import com.quanenia.robomateplus.listener.StringResultListener;
import com.quanenia.robomateplus.learning.ClassScheduleActivity;
import com.quanenia.robomateplus.learning.RoboLearningActivity;
import com.quanenia.robomateplus.learning.adapter.MonthSelectorAdapter;
import com.quanenia.robomateplus.learning.lessonplan.LessonPlanDay;
import com.robomateplus.arullearning.R;

import app.controller.DatabaseController;
import app.exam.model.ClassSchedule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.UserPlanType;

public class ShortLessonPlan extends androidx.fragment.app.Fragment implements View.OnClickListener, StringResultListener, ObjectResultListener {
    private static final String TAG = ShortLessonPlan.class.getSimpleName();
    TextView tvChangeMonth;
    TextView tvMonthYear;
    TextView tvArrow;
    TextView tvNoDataMsg;
    TextView tvNoDataIcon;
    TextView tvMySchedule,tvStartLabel,tvLectureLabel;
    View vPlannedColor,vCompletedColor;
    private RecyclerView mListDateSelector;
    private RecyclerView mRecyclerViewSchedule;
    MonthSelectorAdapter dateSelectorAdapter;
    ScheduleAdapter scheduleAdapter;
    Button btnToday;
    TextView tvClass,tvHome,tvOverlay;
    LinearLayout lnrTabContainer,lnrTabClass,lnrTabHome,lnrScheduleFragment,lnrNoData;
    /**
     * Holds "Home" or "Class". The tabs change it, loadSchedule hands it to
     * ScheduleAdapter.setData, and onResult(ClassSchedule) checks it to choose between the home
     * and class intent extras.
     */
    String lessonPlanType;

    /**
     * Pattern for every stored selected date and for each day key sent to the database, in the
     * default locale. MonthLoader works on a clone of it on its worker thread, because a
     * SimpleDateFormat keeps mutable state and is not meant to be shared across threads.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Three-letter day names for the month strip, fixed to Locale.US so they do not follow the
     * device language. MonthLoader also clones this before using it in the background.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE", Locale.US);
    /**
     * The month load in flight, if any. cancelMonthLoad cancels it and clears this field before
     * loadMonth starts another.
     */
    MonthLoader monthLoader;

    /**
     * Request code for the ClassScheduleActivity launch in onResult(ClassSchedule).
     */
    private final int CLASS_SCHEDULE_ACTIVITY_RESULT = 5678;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. All
     * setup happens in onCreateView and onActivityCreated.
     */
    public ShortLessonPlan() {
    }

    /**
     * Looks up every view, fills the month-year header with the current month, styles Home as the
     * selected tab, and hides the schedule link on phones or in portrait. It calls getActivity()
     * and getResources(), so the fragment must already be attached, which holds inside
     * onCreateView.
     */
    private void bindViews(View view) {
        // Writes "Home" to the lesson-plan type preference and reads the same key back, so each
        // new view starts on the Home tab whatever was stored before.
        PreferenceUtils.putString2("pref_selected_lesson_plan_type","Home",getActivity());
        lessonPlanType = PreferenceUtils.getString2("pref_selected_lesson_plan_type","",getActivity());
        tvChangeMonth = (TextView) view.findViewById(R.id.change_month);
        tvNoDataMsg = view.findViewById(R.id.txtNoDataMsg);
        lnrNoData = view.findViewById(R.id.noDataContainer);
        tvNoDataIcon = view.findViewById(R.id.txtNoDataIcon);
        vPlannedColor = view.findViewById(R.id.legend_planned_color);
        vCompletedColor = view.findViewById(R.id.legend_completed_color);
        mListDateSelector = (RecyclerView) view.findViewById(R.id.lesson_plan_date);
        tvOverlay = (TextView) view.findViewById(R.id.shortlessonplan_overlay);
        lnrTabContainer = view.findViewById(R.id.rltTabContainer);
        lnrTabClass = view.findViewById(R.id.lnrTabClass);
        lnrTabHome = view.findViewById(R.id.lnrTabHome);
        tvClass = view.findViewById(R.id.txtClass);
        tvHome = view.findViewById(R.id.txtHome);

        tvMonthYear = view.findViewById(R.id.date);
        btnToday = view.findViewById(R.id.today);

        // Recyclerview for show Lecture schedule list.
        mRecyclerViewSchedule = view.findViewById(R.id.recyclerView);
        lnrScheduleFragment = view.findViewById(R.id.lnrScheduleFragment);
        tvArrow = view.findViewById(R.id.right_arrow);
        tvMySchedule = view.findViewById(R.id.txtMySchedule);
        tvStartLabel = view.findViewById(R.id.legend_start_label);
        tvLectureLabel = view.findViewById(R.id.legend_lecture_label);

        /* for Today Date */
        // Here SimpleDateFormat Value is month abbreviation like Jan
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
        String TodayMonth = monthFormat.format(new Date());
        // Here SimpleDateFormat Value is date formate like 2020
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        String TodayYear = yearFormat.format(new Date());
        // The header reads as the month abbreviation and the four-digit year separated by a space.
        // onDateSet and the Today branch of onClick use the same layout.
        tvMonthYear.setText(TodayMonth+" "+TodayYear);
        AppUtils.setButtonBackground(getActivity(),btnToday,1,R.color.transparent_bg,
                R.color.today_button_pressed,R.color.today_button_pressed,R.color.transparent_bg);

        // The selected tab's label is made 5 px shorter than the tab height dimension and the
        // other label 1 px shorter, so more of the container's colour shows around the selected
        // label.
        LinearLayout.LayoutParams homeLayoutParams = (LinearLayout.LayoutParams) tvHome.getLayoutParams();
        tvHome.setTextColor(getResources().getColor(R.color.landing_page_selected_tab_color));
        lnrTabHome.setBackgroundColor(getResources().getColor(R.color.landing_page_selected_tab_color));
        tvHome.setBackgroundColor(Color.WHITE);
        homeLayoutParams.height = (int) getResources().getDimension(R.dimen.landing_page_tab_height) - 5;
        tvHome.setLayoutParams(homeLayoutParams);

        LinearLayout.LayoutParams classPlanLayoutParams = (LinearLayout.LayoutParams) tvClass.getLayoutParams();
        tvClass.setTextColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
        lnrTabClass.setBackgroundColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
        tvClass.setBackgroundColor(Color.WHITE);
        classPlanLayoutParams.height = (int) getResources().getDimension(R.dimen.landing_page_tab_height) - 1;
        tvClass.setLayoutParams(classPlanLayoutParams);

        AppUtils.applyTextStyle(getActivity(),tvArrow,">",getResources().getColor(R.color.mlanding_mySchedule_text),0, -1);

        AppUtils.setButtonBackground(getActivity(),lnrScheduleFragment,0,R.color.transparent_bg,
                R.color.today_button_pressed,R.color.transparent_bg,R.color.transparent_bg);

        // Checking Device Tablet or Mobile
        if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())){
            lnrScheduleFragment.setVisibility(View.GONE);
        }else {
            lnrScheduleFragment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a MonthLoader for the month that contains date. It returns without loading when the
     * fragment is detached, because the loader needs the activity as its context.
     */
    private void loadMonth(Date date) {
        Activity activity = getActivity();
        if (activity == null || !isAdded())
            return;

        // Only the newest loader should deliver its result. The previous one is cancelled so that
        // its onPostExecute, which rebuilds the strip and reloads the schedule, does not run after
        // the new one.
        cancelMonthLoad();
        monthLoader = new MonthLoader(activity, date);
        monthLoader.execute();
    }

    // Load Lecture Schedule date wise data.
    private void loadSchedule(String selectedType) {

        // Loads the schedule of the day stored in the preference, not of any argument;
        // selectedType is only handed to the adapter. It returns early when detached, since the
        // task body needs the activity.
        if (getActivity() == null || !isAdded())
            return;
        final Activity activity = getActivity();

        AsyncTask<Void, Void, ArrayList<ClassSchedule>> voidAsyncTask = new AsyncTask<Void, Void, ArrayList<ClassSchedule>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ArrayList<ClassSchedule> doInBackground(Void... voids) {

                String productDB = AppUtils.getProductDbName(activity);
                // The day is read when the task runs, from the preference that the date picker,
                // the Today button and onResult(String) write.
                String selDate = PreferenceUtils.getString2("pref_calender_selected_date", "", activity);
                // The key is built per user and per product: user code U and product code P give
                // "U_P_pref_config_lecture_schedule_type". The integer resource
                // lecture_schedule_type is the fallback. MonthLoader builds the same key, so the
                // strip and the list query with the same schedule type.
                int scheduleType = PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_config_lecture_schedule_type",
                        AppUtils.getUserCode(activity),
                        AppUtils.getProductCode(activity)),
                        activity.getResources().getInteger(R.integer.lecture_schedule_type),
                        activity);
                // This query runs on the worker thread. onPostExecute calls size() on the returned
                // list.
                ArrayList<ClassSchedule> classSchedules = DatabaseController.getInstance(activity)
                        .getDatabase(productDB, false).getClassSchedules(selDate, scheduleType);


                return classSchedules;
            }

            @Override
            protected void onPostExecute(ArrayList<ClassSchedule> classSchedules) {
                // The task can finish after the fragment has been detached; in that case the
                // result is dropped and no views are touched.
                if (getActivity() == null || !isAdded())
                    return;
                // An empty day hides the list and shows the no-data container in its place.
                if (classSchedules.size() == 0) {
                    mRecyclerViewSchedule.setVisibility(View.GONE);
                    lnrNoData.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerViewSchedule.setVisibility(View.VISIBLE);
                    lnrNoData.setVisibility(View.GONE);
                    // A new adapter and layout manager are created on every load, so the list's
                    // earlier scroll position is not kept. ScheduleAdapter gets this fragment as
                    // its listener.
                    scheduleAdapter = new ScheduleAdapter(getActivity(), ShortLessonPlan.this,false);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    mRecyclerViewSchedule.setLayoutManager(linearLayoutManager);
                    mRecyclerViewSchedule.setAdapter(scheduleAdapter);
                    scheduleAdapter.setData(classSchedules,selectedType);
                }
            }
        };

        voidAsyncTask.execute();
    }

    /**
     * Gives the legend, labels, buttons, tabs and overlay the same font. tvNoDataIcon instead gets
     * a one-character glyph through applyTextStyle, in the no-data icon colour.
     */
    private void applyFonts() {

        AppUtils.setViewTypeface(getActivity(), tvStartLabel, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), tvLectureLabel, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), tvMySchedule, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), tvNoDataMsg, getString(R.string.opensans_regular_2));
        AppUtils.applyTextStyle(getActivity(), tvNoDataIcon, "d",getResources().getColor(R.color.no_data_icon_color),0,-1);
        AppUtils.setViewTypeface(getActivity(), btnToday, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), tvChangeMonth, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), tvMonthYear, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), tvClass, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), tvHome, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), tvOverlay, getString(R.string.opensans_regular_2));

    }

    /**
     * cancel(false) does not interrupt the task, so doInBackground still finishes its database
     * reads, but AsyncTask then calls onCancelled instead of onPostExecute. A loader that has
     * already finished is left alone. The field is cleared in both cases.
     */
    private void cancelMonthLoad() {
        if (monthLoader != null && monthLoader.getStatus() != AsyncTask.Status.FINISHED) {
            monthLoader.cancel(false);
        }
        monthLoader = null;
    }

    /**
     * Draws the date-picker trigger as a one-character glyph. It gives the planned and completed
     * legend dots oval backgrounds, each built with the same colour for both colour arguments.
     */
    private void styleLegend() {

        AppUtils.applyTextStyle(getActivity(), tvChangeMonth, "\u00f0",getResources().getColor(R.color.calender_icon_color),0,-1);

        vPlannedColor.setBackground(AppUtils.createOvalDrawable(
                getResources().getColor(R.color.schedule_planned_color),
                getResources().getColor(R.color.schedule_planned_color), 2));
        vCompletedColor.setBackground(AppUtils.createOvalDrawable(
                getResources().getColor(R.color.schedule_completed_color),
                getResources().getColor(R.color.schedule_completed_color), 2));


    }

    private void setClickListeners() {
        tvChangeMonth.setOnClickListener(this);
        btnToday.setOnClickListener(this);
        lnrTabClass.setOnClickListener(this);
        lnrTabHome.setOnClickListener(this);
        lnrScheduleFragment.setOnClickListener(this);
        // lnrNoData gets this listener too, but onClick has no branch for it and returns at its
        // final else.
        lnrNoData.setOnClickListener(this);
    }

    /**
     * Replaces the schedule area with a fixed message and a tappable overlay: the tab bar and the
     * list are hidden and the no-data container is shown. Tapping the overlay opens a slide show
     * of four features. onActivityCreated calls this only when AppUtils.isOnline is true.
     */
    private void showOverlay() {
        tvOverlay.setVisibility(View.VISIBLE);
        tvOverlay.setTextColor(getResources().getColor(R.color.landing_page_mybag_color));
        tvOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each entry joins an asset image path, a title and a description with '@' into
                // one string for LinkSlideShowDialog.showSlides.
                String[] feature = new String[]{"images/groups_concept_small.png@" + "Study Groups" + "@" +
                        "Your subscription provides read only access to Study Groups." +
                        "Upgrade to Premium version to get complete access.",
                        "images/performance_concept_small.png@" + "Performance Reports" + "@" +
                                "It provides detailed Topic/Chapter/Subject wise performance along with rankings.  ",
                        "images/schedule_concept_small.png@" + "Time Table" + "@" +
                                "It provides Day & Subject wise study schedule prepared by experienced teachers",
                        "images/test_concept_small.png@" + "Various Tests" + "@" +
                                "These short tests evaluates your preparedness on each topic/subject and provides detailed insights."};

                LinkSlideShowDialog linkSlideShowDialog = new LinkSlideShowDialog(getActivity(), R.style.CustomDialogTheme);
                linkSlideShowDialog.showSlides(feature, 2);
                linkSlideShowDialog.show();
            }
        });

        // A later loadSchedule call sets the list's visibility again from its query result. That
        // includes the one that ends the first month load, so the list can reappear after this.
        lnrTabContainer.setVisibility(View.GONE);
        mRecyclerViewSchedule.setVisibility(View.GONE);
        lnrNoData.setVisibility(View.VISIBLE);
        tvNoDataMsg.setText("Lecture Schedule will appear here.");
    }

    /**
     * Opens ClassScheduleActivity for the given schedule unless it is marked cancelled. It first
     * runs a database lookup on the calling thread.
     */
    @Override
    public void onResult(ClassSchedule schedule) {

        if (!schedule.isCancelled()) {

            String productDb = AppUtils.getProductDbName(getActivity());
            // Reads the student's own record for this lecture, which supplies the in-time,
            // out-time and feedback extras.
            ClassSchedule currentDay = DatabaseController.getInstance(getActivity())
                    .getDatabase(productDb, false).getStudentClassSchedule(schedule.getLectureCode());
            Intent classScheduleActivity = new Intent(getActivity(), ClassScheduleActivity.class);
            // A lecture code that holds '%' carries a batch code in its second segment: "X%Y%Z"
            // splits into X, Y and Z, and Y is stored as the user's batch code. A code without '%'
            // leaves the stored batch code as it was.
            if(schedule.getLectureCode().contains("%")) {
                String[] Code = schedule.getLectureCode().split("%");
                String batchCode = Code[1];
                PreferenceUtils.putString2("pref_user_batch_code",batchCode,getActivity());
            }
            classScheduleActivity.putExtra("type",lessonPlanType);
            classScheduleActivity.putExtra("title", schedule.getLessonPlanVo().getLessonPlanDisplayName());
            classScheduleActivity.putExtra("lessonPlanCode",schedule.getLessonPlanVo().getLessonPlanCode());
            classScheduleActivity.putExtra("StudentInTime",currentDay.getInTime());
            classScheduleActivity.putExtra("StudentOutTime",currentDay.getOutTime());
            classScheduleActivity.putExtra("StudentFeedBack",currentDay.getFeedback());
            // Home plans get the placeholder "NA" for location and teacher and send the lesson
            // plan's extra content list. Class plans send the centre name, the teacher and the
            // lesson plan's main content list. Both branches set stopdate and LectureCode.
            if (lessonPlanType.equalsIgnoreCase("Home")){
                classScheduleActivity.putExtra("ContentTypeCode","CLOC01");
                classScheduleActivity.putExtra("location", "NA");
                classScheduleActivity.putExtra("teacher", "NA");
                classScheduleActivity.putExtra("stopdate", schedule.getStopTime());
                classScheduleActivity.putExtra("LectureCode",schedule.getLectureCode());
                classScheduleActivity.putExtra("CustomLessonPlan",schedule.getLessonPlanVo().getExtraContentList());
            } else {
                classScheduleActivity.putExtra("ContentTypeCode","CLOC02");
                classScheduleActivity.putExtra("location", AppUtils.getCenterName(getActivity()));
                classScheduleActivity.putExtra("teacher", schedule.getTeacherName());
                classScheduleActivity.putExtra("LectureCode",schedule.getLectureCode());
                classScheduleActivity.putExtra("stopdate", schedule.getStopTime());
                classScheduleActivity.putExtra("CustomLessonPlan",schedule.getLessonPlanVo().getContentList());
            }
            classScheduleActivity.putExtra("startdate", schedule.getStartTime());
            classScheduleActivity.putExtra("subject", schedule.getSubjectDisplayName());
            // The subject name and display name are written to preferences as well as to the
            // intent.
            PreferenceUtils.putString2("pref_key_course_structure_subject_name",schedule.getSubjectName(),getActivity());
            PreferenceUtils.putString2("pref_key_course_structure_subject_display_name",schedule.getSubjectDisplayName(),getActivity());
            // Started through the host activity, so the result for this request code is delivered
            // to that activity's onActivityResult, not to this fragment.
            getActivity().startActivityForResult(classScheduleActivity, CLASS_SCHEDULE_ACTIVITY_RESULT);
        }
    }

    /**
     * Stores the given string as the selected day and reloads the schedule for it.
     * onActivityCreated and the date-picker branch parse this preference with sdf, so a string in
     * any form other than yyyy-MM-dd makes those parses fail.
     */
    @Override
    public void onResult(String result) {

        Activity activity = getActivity();
        if (activity == null || !isAdded())
            return;

        PreferenceUtils.putString2("pref_calender_selected_date",result,getActivity());

        loadSchedule(lessonPlanType);
    }

    /**
     * Runs the first month load once the host activity exists, then decides whether to show the
     * overlay.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        if (activity == null || !isAdded())
            return;

        // Premium and premium-plus subscriptions lose the Home/Class tab bar.
        if(AppUtils.getSubscriptionType(getActivity()).equalsIgnoreCase(UserPlanType.PRIMIUM.toString())
                || AppUtils.getSubscriptionType(getActivity()).equalsIgnoreCase(UserPlanType.PRIMIUMPLUS.toString())){
            lnrTabContainer.setVisibility(View.GONE);
        }

        // If the stored date is empty or not in yyyy-MM-dd form, parse throws. The exception is
        // printed, and no month or schedule is loaded on this start.
        String selectedDateStr = PreferenceUtils.getString2("pref_calender_selected_date", "", getActivity());

        try {
            Date selectedDate = sdf.parse(selectedDateStr);
            loadMonth(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();

        }

        if (AppUtils.isOnline(getActivity()) ){
            showOverlay();
        } else {
            tvOverlay.setVisibility(View.GONE);
        }



    }

    /**
     * Handles Today, the date-picker trigger, the two tabs and the schedule link. The date-picker
     * and schedule-link branches return early. Today and the tab branches fall through to a
     * schedule reload at the end. Any other view returns without doing anything.
     */
    @Override
    public void onClick(View v) {
        // Both label layout params are fetched up front, because either tab branch resizes both
        // labels.
        LinearLayout.LayoutParams classPlanLayoutParams = (LinearLayout.LayoutParams) tvClass.getLayoutParams();
        LinearLayout.LayoutParams homePlanLayoutParams = (LinearLayout.LayoutParams) tvHome.getLayoutParams();
        if (v == btnToday){

            // Today is stored before loadMonth runs, so the reload at the end and the month
            // loader's own reload both read it.
            PreferenceUtils.putString2("pref_calender_selected_date",sdf.format(new Date()).toString(),getActivity());
            loadMonth(new Date());
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
            String TodayMonth = monthFormat.format(new Date());
            // Here SimpleDateFormat Value is date formate like 2020
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
            String TodayYear = yearFormat.format(new Date());
            tvMonthYear.setText(TodayMonth+" "+TodayYear);

        } else if (v == tvChangeMonth) {
            // Opens on the stored day, or on today when no day is stored or the stored one fails
            // to parse.
            Calendar kalendar = Calendar.getInstance();

            String selectedDate = PreferenceUtils.getString2("pref_calender_selected_date","",getActivity());

            if (!selectedDate.isEmpty()){

                try {
                    Date currDate = sdf.parse(selectedDate);
                    kalendar.setTime(currDate);
                } catch (ParseException e) {
                    if(getResources().getBoolean(R.bool.is_debug_enabled))
                        e.printStackTrace();
                }
            }

            // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
            int year = kalendar.get(Calendar.YEAR);
            int month = kalendar.get(Calendar.MONTH);
            int day = kalendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    new DateSetListener(),
                    year, month, day);
            // The dialog cannot be closed by back or by an outside touch. The Cancel button only
            // dismisses it, so the stored date stays as it was.
            datePickerDialog.setCancelable(false);
            datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            datePickerDialog.show();
            // Returns so nothing reloads until a date is picked; DateSetListener does the reload
            // then.
            return;
        } else if (v == lnrTabClass) {
            lessonPlanType = "Class";
            tvClass.setTextColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            lnrTabClass.setBackgroundColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            tvClass.setBackgroundColor(Color.WHITE);
            // Here the heights come from the tabs' measured sizes, not from the dimension resource
            // used in bindViews: the selected label is 5 px shorter than its tab and the other
            // label 2 px shorter.
            classPlanLayoutParams.height = lnrTabClass.getHeight() - 5;
            tvClass.setLayoutParams(classPlanLayoutParams);

            tvHome.setTextColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            lnrTabHome.setBackgroundColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            tvHome.setBackgroundColor(Color.WHITE);
            homePlanLayoutParams.height = lnrTabHome.getHeight() - 2;
            tvHome.setLayoutParams(homePlanLayoutParams);

            // Only PRIMIUM is refused the Class tab. It shows the plan slides, restores Home as
            // the selected tab and returns before any reload. Other plans keep Class and reach the
            // reload below.
            if(AppUtils.getSubscriptionType(getActivity()).equalsIgnoreCase(UserPlanType.PRIMIUM.toString())){

                String[] planMessages = getResources().getStringArray(R.array.feature_list_messages);
                LinkSlideShowDialog alertDialog = new LinkSlideShowDialog(getActivity(), R.style.CustomDialogTheme);
                alertDialog.showSlides(planMessages, 3);
                alertDialog.setCancelable(true);
                alertDialog.show();

                lessonPlanType="Home";
                tvClass.setTextColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
                lnrTabClass.setBackgroundColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
                tvClass.setBackgroundColor(Color.WHITE);
                classPlanLayoutParams.height = lnrTabClass.getHeight() - 2;
                tvClass.setLayoutParams(classPlanLayoutParams);

                tvHome.setTextColor(getResources().getColor(R.color.landing_page_selected_tab_color));
                lnrTabHome.setBackgroundColor(getResources().getColor(R.color.landing_page_selected_tab_color));
                tvHome.setBackgroundColor(Color.WHITE);
                homePlanLayoutParams.height = lnrTabHome.getHeight() - 5;
                tvHome.setLayoutParams(homePlanLayoutParams);
                return;
            }
        } else if (v == lnrTabHome) {
            lessonPlanType = "Home";
            tvClass.setTextColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            lnrTabClass.setBackgroundColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            tvClass.setBackgroundColor(Color.WHITE);
            classPlanLayoutParams.height = lnrTabClass.getHeight() - 2;
            tvClass.setLayoutParams(classPlanLayoutParams);

            tvHome.setTextColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            lnrTabHome.setBackgroundColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            tvHome.setBackgroundColor(Color.WHITE);
            homePlanLayoutParams.height = lnrTabHome.getHeight() - 5;
            tvHome.setLayoutParams(homePlanLayoutParams);
        } else if (v == lnrScheduleFragment){
            // Opens RoboLearningActivity and returns without reloading.
            Intent intent = new Intent(getActivity(), RoboLearningActivity.class);
            getActivity().startActivity(intent);
            return;
        } else {
            return;
        }
        // Reached by the Today branch and by the tab branches, except a refused Class click. It
        // reloads with the current lessonPlanType.
        loadSchedule(lessonPlanType);
    }

    /**
     * Builds one LessonPlanDay for each day of a month in the background. On the main thread it
     * installs them in the horizontal day strip, selects the day of date and reloads the schedule.
     * It uses the fragment's formats and views, which is why it is an inner class.
     */
    public class MonthLoader extends AsyncTask<Void,Void,ArrayList<LessonPlanDay>> {
        Date date;
        Context context;

        /**
         * context is the activity that loadMonth captured. date picks the month and the day to
         * select when loading ends.
         */
        public MonthLoader(Context context, Date date){
            this.date = date;
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<LessonPlanDay> doInBackground(Void... params) {
            // Finds the month length: move one month ahead, go to day 1, then step back one day to
            // land on the month's last day. For the 31st of a 31-day month followed by a 30-day
            // month, adding a month gives the 30th, going to day 1 gives the 1st, and minus one
            // day gives the 31st, so days is 31.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MONTH,1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            int days = calendar.get(Calendar.DAY_OF_MONTH);
            Calendar firstCal = Calendar.getInstance();
            // The actual minimum day of month is 1 in the Gregorian calendar, so this moves back
            // to the first of the same month. The time of day kept from date carries into every
            // generated day, but only the date parts are formatted.
            calendar.set(Calendar.DAY_OF_MONTH, firstCal.getActualMinimum(Calendar.DAY_OF_MONTH));
            ArrayList<LessonPlanDay> str = new ArrayList<LessonPlanDay>();
            // 3 is used only when there is no context. Otherwise the same per-user, per-product
            // preference as in loadSchedule is read.
            int scheduleType = 3;
            if (context != null)
                scheduleType = PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_config_lecture_schedule_type",
                        AppUtils.getUserCode(context),
                        AppUtils.getProductCode(context)),
                        context.getResources().getInteger(R.integer.lecture_schedule_type),
                        context);
            // Cloned so the worker thread does not share SimpleDateFormat instances with the main
            // thread, which also uses them.
            SimpleDateFormat dayNameFormat = (SimpleDateFormat) simpleDateFormat.clone();
            SimpleDateFormat dayDateFormat = (SimpleDateFormat) sdf.clone();
            // k is the day number from 1 to days, and calendar advances one day each step, so the
            // two stay in step.
            for (int k = 1; k <= days; k++, calendar.add(Calendar.DAY_OF_MONTH, 1)) {
                Date currdate = calendar.getTime();
                LessonPlanDay lessonPlanDay = new LessonPlanDay();
                lessonPlanDay.setDay(k);
                lessonPlanDay.setDayName(dayNameFormat.format(currdate));
                lessonPlanDay.setDayMonthYear(dayDateFormat.format(currdate));
                String lectureCode = "";

                if (context != null) {
                    String productDb = AppUtils.getProductDbName(context);
                    // One database query runs per day on the worker thread, for example 30 queries
                    // for a 30-day month.
                    lectureCode = DatabaseController.getInstance(context).getDatabase(productDb, false)
                            .getScheduledDate(lessonPlanDay.getDayMonthYear(), scheduleType);
                }

                lessonPlanDay.setLectureScheduled(lectureCode);
                // An empty code means nothing is scheduled, and completed keeps LessonPlanDay's
                // default. Otherwise the day counts as completed when AppUtils.isExpired reports
                // its lecture code as expired.
                if (!TextUtils.isEmpty(lectureCode)) {
                    //Check the expiry date
                    if (AppUtils.isExpired(lectureCode)) {
                        lessonPlanDay.setCompleted(true);
                    } else {
                        lessonPlanDay.setCompleted(false);
                    }

                }
                str.add(lessonPlanDay);
            }
            return str;
        }

        @Override
        protected void onPostExecute(ArrayList<LessonPlanDay> strings) {
            // Checks the fragment's attachment, not context, before touching any views.
            Activity activity = getActivity();
            if(activity == null || !isAdded())
                return;

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            mListDateSelector.setLayoutManager(linearLayoutManager);
            // A new adapter is created for each month load, with this fragment as its listener.
            dateSelectorAdapter = new MonthSelectorAdapter(activity, ShortLessonPlan.this);
            dateSelectorAdapter.setMonths(strings);
            mListDateSelector.setAdapter(dateSelectorAdapter);
            dateSelectorAdapter.notifyDataSetChanged();
            int selectedPosition = 0;
            try {
                // Date.getDate returns the day of the month, from 1 to 31, while the strip is
                // zero-based, so the 15th selects position 14. The guard below keeps 0 from
                // becoming -1.
                selectedPosition = date.getDate();
            }catch(Exception e){e.printStackTrace();}

            if (selectedPosition != 0)
                selectedPosition = (selectedPosition - 1);

            dateSelectorAdapter.setSelectedPosition(selectedPosition);
            mListDateSelector.smoothScrollToPosition(selectedPosition);
            // Every month load that completes ends by loading the schedule for the stored day, so
            // callers of loadMonth also get a fresh list.
            loadSchedule(lessonPlanType);

        }
    }
    /**
     * Receives the date picked in the DatePickerDialog that onClick opens.
     */
    class DateSetListener  implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker dp, int year, int monthOfYear,
                              int dayOfMonth) {
            // The calendar keeps the current time of day and only its date fields are replaced.
            // monthOfYear is zero-based, like Calendar.MONTH.
            Calendar kal = Calendar.getInstance();
            kal.set(year, monthOfYear, dayOfMonth);
            Date currentSelectedDate  = new Date(kal.getTimeInMillis());
            // Stored before loadMonth and loadSchedule run, so both read the new day.
            PreferenceUtils.putString2("pref_calender_selected_date",sdf.format(currentSelectedDate).toString(),getActivity());

            loadMonth(currentSelectedDate);
            // Here SimpleDateFormat Value is month abbreviation like Jan
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
            String selectedMonth = monthFormat.format(currentSelectedDate);
            // Uses the picker's year int, giving the same month-year layout as the header built in
            // bindViews.
            tvMonthYear.setText(selectedMonth+" "+year);
            // This reload runs now, and the month loader runs loadSchedule again when it finishes,
            // so one pick loads the list twice.
            loadSchedule(lessonPlanType);
        }

    };

    /**
     * Inflates the layout and runs the setup steps in order. bindViews must come first, because
     * the other steps use the fields it fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_short_lesson_plan, container, false);
        bindViews(v);
        applyFonts();
        styleLegend();
        setClickListeners();

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
