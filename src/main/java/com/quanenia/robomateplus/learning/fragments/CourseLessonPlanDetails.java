/*
 * Shows the class schedules of one date as a list with a Home and a Class tab, and opens
 * ClassScheduleActivity for a tapped schedule. onCreateView sets selectedDate to today in
 * yyyy-MM-dd form, or to the calendar date stored in preferences when present. It then builds
 * views, fonts and click handlers before the first loadLessons. That order matters because
 * initViews parses selectedDate and loadLessons uses views found by initViews. ScheduleAdapter
 * calls back into onResult, and tab taps and refreshSelectedDate each end in another loadLessons.
 */
package com.quanenia.robomateplus.learning.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.ScheduleAdapter;
import com.quanenia.robomateplus.circularslider.LinkSlideShowDialog;
import com.quanenia.robomateplus.listener.ObjectResultListener;
import com.quanenia.robomateplus.learning.ClassScheduleActivity;
import com.robomateplus.arullearning.R;

import app.controller.DatabaseController;
import app.exam.model.ClassSchedule;
import app.exam.model.LearningContent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.UserPlanType;

public class CourseLessonPlanDetails extends Fragment implements View.OnClickListener, ObjectResultListener {
    private static final String TAG = CourseLessonPlanDetails.class.getSimpleName();
    /**
     * Request code passed when onResult starts ClassScheduleActivity.
     */
    private final int CLASS_SCHEDULE_ACTIVITY_RESULT = 5678;
    ScheduleAdapter lessonPlanAdapter;
    TextView classTabText;
    TextView homeTabText;
    TextView dateText;
    LinearLayout homeTabContainer;
    LinearLayout classTabContainer;
    LinearLayout tabContainer;
    /**
     * Either "Home" or "Class"; handed to the adapter and the started activity, and it chooses
     * which content list onResult sends.
     */
    String selectedTab = "Home";
    /**
     * Expected in yyyy-MM-dd form; a value that does not parse leaves the header date text
     * unchanged.
     */
    String selectedDate;
    TextView noDataIconText;
    TextView noDataText;
    LinearLayout noDataContainer;
    /**
     * Shared pattern for both writing today's date and parsing selectedDate; it uses the default
     * locale.
     */
    final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private RecyclerView mRecyclerView;

    private void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        noDataText = view.findViewById(R.id.txtNoDataMsg);
        noDataContainer = view.findViewById(R.id.noDataContainer);
        noDataIconText = view.findViewById(R.id.txtNoDataIcon);

        tabContainer = view.findViewById(R.id.rltTabContainer);
        classTabContainer = view.findViewById(R.id.lnrTabClass);
        homeTabContainer = view.findViewById(R.id.lnrTabHome);
        classTabText = view.findViewById(R.id.txtClass);
        homeTabText = view.findViewById(R.id.txtHome);
        dateText = view.findViewById(R.id.txtDate);

        // Home starts selected: its text is made 5px shorter than the tab height and Class only
        // 1px shorter, so a 48px tab dimension gives 43 and 47 after the int cast.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) homeTabText.getLayoutParams();
        homeTabText.setTextColor(getResources().getColor(R.color.landing_page_selected_tab_color));
        homeTabContainer.setBackgroundColor(getResources().getColor(R.color.landing_page_selected_tab_color));
        params.height= (int) getResources().getDimension(R.dimen.MySchedule_tab_height)- 5;
        homeTabText.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) classTabText.getLayoutParams();
        classTabText.setTextColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
        classTabContainer.setBackgroundColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
        params.height= (int) getResources().getDimension(R.dimen.MySchedule_tab_height)- 1;
        classTabText.setLayoutParams(params);

        // The header shows the day followed by the full month name; on a parse failure only the
        // stack trace is printed.
        try {
            Date date = isoDateFormat.parse(selectedDate);
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM");
            dateText.setText(formatter.format(date).toString());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // Premium and premium-plus subscriptions get no tab bar, which leaves them on the Home
        // tab.
        if (AppUtils.getSubscriptionType(getActivity()).equalsIgnoreCase(UserPlanType.PRIMIUM.toString()) ||
                (AppUtils.getSubscriptionType(getActivity()).equalsIgnoreCase(UserPlanType.PRIMIUMPLUS.toString()))) {
            tabContainer.setVisibility(View.GONE);
        }
    }

    private void loadLessons(String type) {
        String dbName = AppUtils.getProductDbName(getActivity());
        ArrayList<ClassSchedule> classSchedules = new ArrayList<>();
        // The key combines user and product codes, e.g. user U1 and product P1 read
        // "U1_P1_pref_config_lecture_schedule_type"; the integer resource is the default when
        // nothing is stored.
        int scheduleType = PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_config_lecture_schedule_type", AppUtils.getUserCode(getActivity()), AppUtils.getProductCode(getActivity())), getResources().getInteger(R.integer.lecture_schedule_type), getActivity());
        // Without a database name the list stays empty and the no-data message is shown.
        if (!dbName.isEmpty()) {
            classSchedules = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getClassSchedules(selectedDate, scheduleType);
        }

        if (classSchedules.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            noDataContainer.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            noDataContainer.setVisibility(View.GONE);
            // A new adapter and layout manager replace the previous ones on each load; this
            // fragment is passed as the listener that receives row taps in onResult.
            lessonPlanAdapter = new ScheduleAdapter(getActivity(), CourseLessonPlanDetails.this, false);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            lessonPlanAdapter.setData(classSchedules, type);
            mRecyclerView.setAdapter(lessonPlanAdapter);
        }
    }

    private void applyFonts() {
        AppUtils.setViewTypeface(getActivity(), classTabText, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), homeTabText, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), dateText, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), noDataText, getString(R.string.opensans_regular_2));
        AppUtils.applyTextStyle(getActivity(), noDataIconText, "d", getResources().getColor(R.color.no_data_icon_color), 0, -1.0F);
    }

    private void registerClickListeners() {
        classTabContainer.setOnClickListener(this);
        homeTabContainer.setOnClickListener(this);
    }

    //call back from lesson  plan adapter
    @Override
    public void onResult(ClassSchedule classSchedule) {
        // Taps on cancelled schedules are ignored and open nothing.
        if (classSchedule.isCancelled()) {
            return;
        }
        // Fetch the student's in/out time and feedback for this lecture
        String dbName = AppUtils.getProductDbName(getActivity());
        // Looked up by lecture code to get this student's in and out times and feedback for the
        // extras below.
        ClassSchedule classScheduleDetails = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getStudentClassSchedule(classSchedule.getLectureCode());

        Intent intent = new Intent(getActivity(), ClassScheduleActivity.class);
        String[] lectureCodes;
        // A lecture code such as "L10%B2" carries a batch code after the first '%', and "B2" is
        // saved as the user's batch code; without '%' the stored batch code is left as it was.
        if (classSchedule.getLectureCode().contains("%")) {
            lectureCodes = classSchedule.getLectureCode().split("%");
            PreferenceUtils.putString2("pref_user_batch_code", lectureCodes[1], getActivity());
        }
        intent.putExtra("type", selectedTab);
        intent.putExtra("title", classSchedule.getLessonPlanVo().getLessonPlanDisplayName());
        intent.putExtra("lessonPlanCode", classSchedule.getLessonPlanVo().getLessonPlanCode());
        intent.putExtra("StudentInTime", classScheduleDetails.getInTime());
        intent.putExtra("StudentOutTime", classScheduleDetails.getOutTime());
        intent.putExtra("StudentFeedBack", classScheduleDetails.getFeedback());

        ArrayList<LearningContent> contents = new ArrayList<>();
        // The tab decides the content type code, location, teacher, stop time and which of the
        // lesson plan's two content lists is sent; on Home the stop time passed is the schedule's
        // start time.
        if (selectedTab.equalsIgnoreCase("Home")) {
            intent.putExtra("ContentTypeCode", "CLOC01");
            intent.putExtra("location", "NA");
            intent.putExtra("teacher", "NA");
            intent.putExtra("stopdate", classSchedule.getStartTime());
            intent.putExtra("LectureCode", classSchedule.getLectureCode());
            contents = classSchedule.getLessonPlanVo().getExtraContentList();
        } else {
            intent.putExtra("ContentTypeCode", "CLOC02");
            intent.putExtra("location", "Mulund west");
            intent.putExtra("teacher", classSchedule.getTeacherName());
            intent.putExtra("LectureCode", classSchedule.getLectureCode());
            intent.putExtra("stopdate", classSchedule.getStopTime());
            contents = classSchedule.getLessonPlanVo().getContentList();
        }

        // ArrayList is Serializable, so the list travels through the Serializable putExtra
        // overload.
        intent.putExtra("CustomLessonPlan", contents);
        intent.putExtra("startdate", classSchedule.getStartTime());
        intent.putExtra("subject", classSchedule.getSubjectDisplayName());
        // These are the same preference keys CourseHeaderTabAdapter writes, so opening a schedule
        // also changes the current subject for screens reading them.
        PreferenceUtils.putString2("pref_key_course_structure_subject_name", classSchedule.getSubjectName(), getActivity());
        PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", classSchedule.getSubjectDisplayName(), getActivity());
        startActivityForResult(intent, CLASS_SCHEDULE_ACTIVITY_RESULT);
    }

    public void refreshSelectedDate() {
        // Re-reads the calendar date; an empty value keeps the previous selectedDate, and the list
        // is reloaded either way before the header text is updated.
        String selDate = PreferenceUtils.getString2("pref_calender_selected_date", "", getActivity());
        if (!selDate.isEmpty())
            selectedDate = selDate;
        loadLessons(selectedTab);
        try {
            Date date = isoDateFormat.parse(selectedDate);
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM");
            dateText.setText(formatter.format(date).toString());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Both tabs' params are fetched up front because a tap on either tab restyles both.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) classTabText.getLayoutParams();
        LinearLayout.LayoutParams paramss = (LinearLayout.LayoutParams) homeTabText.getLayoutParams();

        // The tapped tab's text gets 5px less than its container's current height and the other
        // tab's text 2px less, e.g. 48px containers give 43 and 46.
        if (v == classTabContainer) {
            selectedTab = "Class";
            classTabText.setTextColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            classTabContainer.setBackgroundColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            params.height = classTabContainer.getHeight()-5;
            classTabText.setLayoutParams(params);

            homeTabText.setTextColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            homeTabContainer.setBackgroundColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            paramss.height =  homeTabContainer.getHeight()-2;
            homeTabText.setLayoutParams(paramss);

            // A premium subscriber who taps Class sees the feature slides instead of a reload,
            // though selectedTab and the styling have already switched to Class.
            if (AppUtils.getSubscriptionType(getActivity()).equalsIgnoreCase(UserPlanType.PRIMIUM.toString())) {
                String[] list = getResources().getStringArray(R.array.feature_list_messages);
                LinkSlideShowDialog featureDialog = new LinkSlideShowDialog(getActivity(),
                        R.style.CustomDialogTheme);
                featureDialog.showSlides(list, 3);
                featureDialog.setCancelable(true);
                featureDialog.show();
                return;
            }
        } else if (v == homeTabContainer) {
            selectedTab = "Home";
            classTabText.setTextColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            classTabContainer.setBackgroundColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            params.height =  classTabContainer.getHeight() -2;
            classTabText.setLayoutParams(params);

            homeTabText.setTextColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            homeTabContainer.setBackgroundColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            paramss.height =  homeTabContainer.getHeight()-5;
            homeTabText.setLayoutParams(paramss);
        } else {
            // Clicks from any other view change nothing and skip the reload.
            return;
        }
        loadLessons(selectedTab);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_lesson_plan_details, container, false);

        // Today's date is the fallback when no calendar date was saved.
        selectedDate = isoDateFormat.format(new Date()).toString();
        String selDate = PreferenceUtils.getString2("pref_calender_selected_date", "", getActivity());
        if (!selDate.isEmpty()) {
            selectedDate = selDate;
            Log.i(TAG, "Selected Date = " + selectedDate);
        }
        initViews(view);
        applyFonts();
        registerClickListeners();
        loadLessons(selectedTab);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
