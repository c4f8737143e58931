/*
 * Renders LessonPlanDay entries as date cells, each showing a day name, a day number and an
 * optional month label. A dot marks days that have a scheduled lecture, and one selected position
 * gets distinct styling. Tapping a cell moves the selection, rebinds every row through
 * notifyDataSetChanged and passes that day's getDayMonthYear string to the StringResultListener
 * given at construction. setMonths must be called before the RecyclerView asks for the item count,
 * since getItemCount reads the list directly. selectedPosition starts at 0, so the first entry is
 * highlighted until a tap or setSelectedPosition changes it.
 */
package com.quanenia.robomateplus.learning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.learning.lessonplan.LessonPlanDay;
import com.quanenia.robomateplus.listener.StringResultListener;
import com.robomateplus.arullearning.R;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class MonthSelectorAdapter extends RecyclerView.Adapter<MonthSelectorAdapter.MonthViewHolder> {
    Context context;
    StringResultListener listener;
    ArrayList<LessonPlanDay> months;
    /**
     * Index of the highlighted cell. It starts at 0, so the first day is selected on first
     * display.
     */
    int selectedPosition = 0;

    public MonthSelectorAdapter(Context context, StringResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final MonthSelectorAdapter.MonthViewHolder holder, final int position) {
        final LessonPlanDay lessonPlanDay = months.get(position);

        AppUtils.setViewTypeface(context, holder.getDateView(), context.getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(context, holder.getDaysView(), context.getString(R.string.opensans_regular_2));

        // A non-empty lecture schedule shows the dot, with the completed or planned drawable
        // chosen by isCompleted. An empty or null schedule hides the dot with GONE, so it takes no
        // space.
        if (!TextUtils.isEmpty(lessonPlanDay.getLectureScheduled())) {
            holder.dotImage.setVisibility(View.VISIBLE);
            if (lessonPlanDay.isCompleted()) {
                holder.dotImage.setImageDrawable(context.getResources().getDrawable(R.drawable.round_background_completed));
            } else {
                holder.dotImage.setImageDrawable(context.getResources().getDrawable(R.drawable.round_background_planned));
            }
        } else {
            holder.dotImage.setVisibility(View.GONE);
        }
        // The selected cell gets a white root, white date text and a date background chosen by
        // state: the selector drawable when no lecture is scheduled, otherwise the completed or
        // planned solid circle. Unselected cells clear the date background to null and restore the
        // default colors. This reset matters because a recycled holder may still carry the
        // selected styling.
        if (selectedPosition == position) {
            holder.getRootView().setBackgroundColor(Color.WHITE);
            if (TextUtils.isEmpty(lessonPlanDay.getLectureScheduled())) {
                holder.getDateView().setBackground(context.getResources().getDrawable(R.drawable.bg_calendar_selector));
            } else {
                if (lessonPlanDay.isCompleted()) {
                    holder.getDateView().setBackground(context.getResources().getDrawable(R.drawable.circle_solid_red_bg));
                } else {
                    holder.getDateView().setBackground(context.getResources().getDrawable(R.drawable.circle_solid_planned_bg));
                }
            }
            holder.getDateView().setTextColor(Color.WHITE);
        } else {
            holder.getDateView().setTextColor(context.getResources().getColor(R.color.landing_date_text_color));
            holder.getDateView().setBackground(null);
            holder.getRootView().setBackgroundColor(context.getResources().getColor(R.color.landingpage_selected_date_lable_color));
        }
        holder.getDaysView().setText(lessonPlanDay.getDayName());
        holder.getDateView().setText(String.valueOf(lessonPlanDay.getDay()));

        // Visibility is set in both branches, so a recycled cell does not keep a month label from
        // the entry it showed before.
        if (TextUtils.isEmpty(lessonPlanDay.getMonthName())) {
            holder.getMonthView().setVisibility(View.GONE);
        } else {
            holder.getMonthView().setVisibility(View.VISIBLE);
            holder.getMonthView().setText(lessonPlanDay.getMonthName());
        }
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time becomes the selection. notifyDataSetChanged
                // rebinds every cell, so the old cell loses its highlight, and then the listener
                // receives the new day's date string.
                selectedPosition = position;
                notifyDataSetChanged();
                listener.onResult(months.get(selectedPosition).getDayMonthYear());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires setMonths to have been called with a non-null list.
        return months.size();
    }

    @Override
    public MonthSelectorAdapter.MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_selector_list_item, parent, false);
        MonthViewHolder vh = new MonthSelectorAdapter.MonthViewHolder(itemView);
        return vh;
    }

    public void setMonths(ArrayList<LessonPlanDay> months) {
        this.months = months;
    }

    /**
     * The holder's getters are private, but the enclosing adapter can still call them because Java
     * grants an outer class access to its nested class's private members.
     */
    public static class MonthViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView dotImage;
        private final TextView tvDays;
        private final TextView tvDate;
        private final TextView tvMonth;

        public MonthViewHolder(View view) {
            super(view);
            tvDays = (TextView) view.findViewById(R.id.tvdays);
            tvDate = (TextView) view.findViewById(R.id.tvdate);
            tvMonth = (TextView) view.findViewById(R.id.tvmonth);

            view.findViewById(R.id.txtDivider);
            dotImage = (ImageView) view.findViewById(R.id.img_dot);

            // The inflated item view itself is the root that receives the background color and the
            // click listener.
            this.rootView = view;
        }

        private TextView getDateView() {
            return tvDate;
        }

        private TextView getDaysView() {
            return tvDays;
        }

        private TextView getMonthView() {
            return tvMonth;
        }

        private View getRootView() {
            return rootView;
        }
    }

    /**
     * Unlike a tap, this does not call the listener. It only moves the highlight and rebinds all
     * cells.
     */
    public void setSelectedPosition(final int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
