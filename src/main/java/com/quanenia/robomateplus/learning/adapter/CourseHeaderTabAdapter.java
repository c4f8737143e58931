/*
 * Renders a horizontal row of subject tabs from a list of Subject objects and tracks which tab is
 * selected. onBindViewHolder compares each row's position with selectedIndex to style it as
 * selected or not. A tap saves the tapped subject's code, display name, name and colour in
 * preferences, then reports the position to the ViewClickListener. The static appContext is set by
 * the adapter constructor and also read by CourseTabViewHolder, so an adapter must be built before
 * any holder is created.
 */
package com.quanenia.robomateplus.learning.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.listener.ViewClickListener;
import com.robomateplus.arullearning.R;

import app.exam.model.Subject;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class CourseHeaderTabAdapter extends RecyclerView.Adapter<CourseHeaderTabAdapter.CourseTabViewHolder> {

    /**
     * Static so the nested static holder class can reach it; the constructor stores the
     * application context here, never the passed Activity or view context itself.
     */
    static Context appContext;
    ArrayList<Subject> courses;
    /**
     * Position drawn in the selected style; starts at the first tab.
     */
    int selectedIndex = 0;
    ViewClickListener listener;

    public CourseHeaderTabAdapter(Context context, ViewClickListener listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    public void setCourses(ArrayList<Subject> courses) {
        this.courses = courses;
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so setCourses must have been given a non-null list before the
        // RecyclerView asks for the count.
        return courses.size();
    }

    @Override
    public CourseTabViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_course_header_tab, viewGroup, false);
        CourseTabViewHolder vh = new CourseTabViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(CourseTabViewHolder viewHolder, final int position) {
        if (AppUtils.isMobileDevice(appContext)) {
            // setTextAppearance(int) exists only from API 23 (M); older versions need the overload
            // that also takes a Context.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                viewHolder.tabButton.setTextAppearance(appContext, android.R.style.TextAppearance_Small);
            } else {
                viewHolder.tabButton.setTextAppearance(android.R.style.TextAppearance_Small);
            }
        }
        // Both branches set colour and font so a recycled row never keeps the look of the position
        // it showed before; the unselected branch also clears the indicator background.
        if (selectedIndex == position) {
            viewHolder.tabButton.setTextColor(appContext.getResources().getColor(R.color.robo_cur_subject_tab_selected_color));
            viewHolder.indicator.setBackgroundColor(appContext.getResources().getColor(R.color.robo_cur_subject_tab_selected_color));
            AppUtils.setViewTypeface(appContext, viewHolder.tabButton, appContext.getString(R.string.opensans_bold_3));
        } else {
            viewHolder.tabButton.setTextColor(appContext.getResources().getColor(R.color.robo_cur_tab_non_selected_text_color));
            AppUtils.setViewTypeface(appContext, viewHolder.tabButton, appContext.getString(R.string.opensans_regular_2));
            viewHolder.indicator.setBackground(null);
        }

        // If the subject name contains a '_', format it
        String subjectName = (courses.get(position).getSubjectDisplayName().contains("_")) ? courses.get(position).getSubjectDisplayName().replace("_", " ") : courses.get(position).getSubjectDisplayName();
        // replace swaps every underscore, so "Computer_Science_II" shows as "Computer Science II";
        // the preferences written on tap still get the unchanged display name.
        viewHolder.tabButton.setText(subjectName);
        viewHolder.tabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // These keys hold the current subject for other screens and are overwritten on
                // every tap, even on the already selected tab.
                PreferenceUtils.putString2("pref_key_course_structure_subject_code", courses.get(position).getSubjectCode(), appContext);
                PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", courses.get(position).getSubjectDisplayName(), appContext);
                PreferenceUtils.putString2("pref_key_course_structure_subject_name", courses.get(position).getSubjectName(), appContext);
                PreferenceUtils.putString2("pref_key_course_structure_subject_color", courses.get(position).getSubjectTextColor(), appContext);
                // Only the field changes here; rows are restyled on the next rebind, such as the
                // one setSelectedIndex triggers.
                selectedIndex = position;
                listener.onViewClick(v, selectedIndex);
            }
        });
    }

    public static class CourseTabViewHolder extends RecyclerView.ViewHolder {
        Button tabButton;
        View indicator;

        public CourseTabViewHolder(View itemView) {
            super(itemView);
            tabButton = itemView.findViewById(R.id.btnCourse);
            indicator = itemView.findViewById(R.id.indicator);
            View view = itemView.findViewById(R.id.divider_vertical);
            LinearLayout container = itemView.findViewById(R.id.mainContainer);
            // Gives every new row the regular font; onBindViewHolder then switches it to bold for
            // the selected position.
            AppUtils.setViewTypeface(appContext, tabButton, appContext.getString(R.string.opensans_regular_2));
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinds all rows so both the old and the new selected tab update their styling.
        notifyDataSetChanged();
    }
}
