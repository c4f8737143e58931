/*
 * Feeds an ExpandableListView with attendance rows grouped by date. Each QuestionGroup is a group
 * whose name holds a yyyy-MM-dd date, and its questions list holds the ClassSchedule entries shown
 * as child rows. After setLectureList supplies the list, the view asks for counts and calls the
 * two view builders. Each group header expands its own group as it is drawn, so all groups stay
 * open. Child rows choose a layout by host and device class, mark a lecture present or absent from
 * its in and out times and feedback, and pick a background from the lesson plan code.
 */
package com.quanenia.robomateplus.learning.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.robomateplus.LandingPage;
import com.robomateplus.arullearning.R;

import app.exam.model.ClassSchedule;
import app.exam.model.QuestionGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.AppUtils;

public class AttendanceLectureAdapter extends BaseExpandableListAdapter {

    private Context mContext = null;
    /**
     * Set to the position of each group header as it is bound, so it ends up holding the most
     * recently drawn group.
     */
    private int mSelected = 0;
    /**
     * Starts as an empty list so the group count is zero until setLectureList supplies data.
     */
    private ArrayList<QuestionGroup> mLectureList = new ArrayList<>();

    public AttendanceLectureAdapter(Context context) {
        mContext = context;
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm" timestamp to a 12-hour English clock, so a value ending in
     * 14:05 becomes "2:05 PM". If parsing fails, the stack trace is printed and an empty string is
     * returned, which leaves that half of the time range blank.
     */
    private String formatTime(String time) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        String str = "";

        try {
            Calendar cal = Calendar.getInstance();

            cal.setTime(inputFormat.parse(time));

            str = outputFormat.format(cal.getTime()).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Keeps the given list itself, not a copy, and nothing here notifies the list view, so the
     * caller is responsible for refreshing it after replacing the data.
     */
    public void setLectureList(ArrayList<QuestionGroup> lectureList) {
        this.mLectureList = lectureList;
    }

    @Override
    public Object getChild(int i, int i1) {
        // Children of group i are the entries of that group's questions list, addressed by
        // position i1.
        return mLectureList.get(i).getQuestions().get(i1);
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder holder = null;

        // A null view means no recycled row is available, so a layout is inflated, its subviews
        // are looked up once, and they are cached in a holder on the view's tag.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            int resource;
            // The performance child layout is used when hosted by LandingPage or on a mobile
            // device, and any other context gets the mobile landing page item layout. Both layouts
            // must define every id looked up below.
            if (mContext instanceof LandingPage || AppUtils.isMobileDevice(mContext)) {
                resource = R.layout.performance_attendence_child__item;
            } else {
                resource = R.layout.list_item_mobile_landing_page;
            }
            view = mInflater.inflate(resource, viewGroup, false);
            holder = new ChildViewHolder();
            holder.title = (TextView) view.findViewById(R.id.txtTitle);
            holder.subject = (TextView) view.findViewById(R.id.txtSubject);
            holder.teacher = (TextView) view.findViewById(R.id.txtTeacher);
            holder.location = (TextView) view.findViewById(R.id.txtLocation);
            holder.time = (TextView) view.findViewById(R.id.txtTime);
            holder.legendColor = (View) view.findViewById(R.id.legend_color);
            holder.container = (LinearLayout) view.findViewById(R.id.mainContainer);

            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        // Each child is cast to ClassSchedule, so every group's questions list must hold only
        // ClassSchedule entries. A null entry leaves the row's earlier content as it was.
        ClassSchedule data = (ClassSchedule) mLectureList.get(i).getQuestions().get(i1);
        if (data != null) {
            holder.title.setText(data.getLessonPlanVo().getLessonPlanName());
            holder.subject.setText(data.getSubjectName());
            holder.teacher.setText(data.getTeacherName());
            holder.location.setText(AppUtils.getCenterName(mContext));
            // No in-time and no out-time means absent. Any feedback text is shown in parentheses,
            // so feedback "Sick" gives "Attendence : Absent(Sick)", and the legend dot gets the
            // absent color.
            if (TextUtils.isEmpty(data.getInTime()) && TextUtils.isEmpty(data.getOutTime())) {
                if (!TextUtils.isEmpty(data.getFeedback()))
                    holder.time.setText("Attendence : Absent(" + data.getFeedback() + ")");
                else holder.time.setText("Attendence : Absent");
                holder.legendColor.setBackground(AppUtils.createOvalDrawable(Color.parseColor("#c92430"), Color.parseColor("#c92430"), 2));
            } else {
                // With a time recorded and no feedback, the row shows the formatted range, such as
                // "9:00 AM - 10:30 AM", in the present color. If only one time is set, the other
                // side formats to an empty string. Non-empty feedback still marks the lecture
                // absent, whatever times are recorded.
                if (TextUtils.isEmpty(data.getFeedback())) {
                    holder.time.setText(formatTime(data.getInTime()) + " - " + formatTime(data.getOutTime()));
                    holder.legendColor.setBackground(AppUtils.createOvalDrawable(Color.parseColor("#36b88b"), Color.parseColor("#36b88b"), 2));
                } else {
                    holder.time.setText("Attendence : Absent(" + data.getFeedback() + ")");
                    holder.legendColor.setBackground(AppUtils.createOvalDrawable(Color.parseColor("#c92430"), Color.parseColor("#c92430"), 2));
                }
            }
            // Lesson plan codes containing "LPC" get the standard shadow background, and any other
            // code gets the custom schedule background.
            if (data.getLessonPlanVo().getLessonPlanCode().contains("LPC")) {
                holder.container.setBackground(mContext.getResources().getDrawable(R.drawable.bottom_shadow_bg));
            } else {
                holder.container.setBackground(mContext.getResources().getDrawable(R.drawable.bottom_shadow_bg_custom_schedule));
            }
            AppUtils.setViewTypeface(mContext, holder.title, mContext.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(mContext, holder.subject, mContext.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(mContext, holder.teacher, mContext.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(mContext, holder.location, mContext.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(mContext, holder.time, mContext.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(mContext, holder.note, mContext.getString(R.string.opensans_regular_2));

            // The extra 10-pixel padding is added only on non-mobile devices.
            if (!AppUtils.isMobileDevice(mContext)) {
                holder.container.setPadding(10, 10, 10, 10);
            }

        }
        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        // Group sizes come from each group's questions list, so a group with an empty list draws a
        // header with no rows.
        return mLectureList.get(i).getQuestions().size();
    }

    @Override
    public Object getGroup(int i) {
        return mLectureList.get(i);
    }

    @Override
    public int getGroupCount() {
        return mLectureList.size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder holder = null;

        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            // The header is inflated without a parent, so the layout attributes on its XML root
            // are not turned into layout parameters.
            view = mInflater.inflate(R.layout.attendence_lecture_list_group_item, null);
            holder = new GroupViewHolder();
            holder.groupName = (TextView) view.findViewById(R.id.txtgroupname);
            holder.subGroupName = (TextView) view.findViewById(R.id.txtsubgroupname);

            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        ((ExpandableListView) viewGroup).expandGroup(i);
        QuestionGroup query = mLectureList.get(i);

        if (query != null) {

            SimpleDateFormat sdf = null;
            SimpleDateFormat sdfdate = null;
            String groupName = "";
            String subgroupName = "";

            // The group name must be a "yyyy-MM-dd" date. It is shown as day and weekday ("d EEE",
            // for example "5 Mon") above month and year split over two lines ("MMM\nyyyy"), both
            // in the device's default locale. On a parse failure nothing in the header is set, so
            // a recycled header keeps its old text.
            try {
                sdf = new SimpleDateFormat("d EEE");
                Date d = new SimpleDateFormat("yyyy-MM-dd").parse(query.getGroupName());
                groupName = sdf.format(d);
                sdfdate = new SimpleDateFormat("MMM\nyyyy");
                Date d2 = new SimpleDateFormat("yyyy-MM-dd").parse(query.getGroupName());
                subgroupName = sdfdate.format(d2);

                holder.groupName.setText(groupName);
                holder.subGroupName.setText(subgroupName);

                AppUtils.setViewTypeface(mContext, holder.groupName, mContext.getString(R.string.opensans_regular_2));
                AppUtils.setViewTypeface(mContext, holder.subGroupName, mContext.getString(R.string.opensans_regular_2));

                // getDimension returns pixels, hence COMPLEX_UNIT_PX. Mobile devices use the
                // general large and small text sizes, and other devices use the
                // attendance-specific ones.
                if (AppUtils.isMobileDevice(mContext)) {
                    holder.groupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_appearence_large));
                    holder.subGroupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_appearence_small));
                } else {
                    holder.groupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.performance_attendence_date1_size));
                    holder.subGroupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.performance_attendence_date2_size));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        mSelected = i;
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }


    /**
     * Caches a child row's subviews so recycled rows skip the id lookups.
     */
    static class ChildViewHolder {
        TextView title;
        TextView subject;
        TextView teacher;
        TextView location;
        TextView time;
        TextView note;
        View legendColor;
        LinearLayout container;
    }

    static class GroupViewHolder {
        TextView groupName;
        TextView subGroupName;
    }
}
