/*
 * Binds a list of ClassSchedule entries to cards in a RecyclerView and styles each card by three
 * things: whether the class is cancelled, which screen supplied the list, and how the calendar
 * date stored in preferences compares with today. setData supplies both the item list and the
 * source tag that onBindViewHolder reads, so it has to run before the adapter is laid out.
 * onCreateViewHolder picks one of two layouts by device type, and ScheduleViewHolder caches their
 * views. Tapping a card hands its ClassSchedule to the ObjectResultListener given to the
 * constructor.
 */
package com.quanenia.robomateplus;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.robomateplus.arullearning.R;

import com.quanenia.robomateplus.listener.ObjectResultListener;

import app.exam.model.ClassSchedule;
import app.exam.model.LessonPlan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.AppUtils;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {

    /**
     * Only consulted on mobile or portrait; when true the card fills its parent in both directions
     * and uses smaller side margins.
     */
    Boolean fullWidth = false;
    /**
     * Set by setData; a value equal to "Home" (ignoring case) selects the compact card without
     * teacher, location or time styling.
     */
    String source;
    Context context;
    /**
     * Receives the ClassSchedule of the tapped card.
     */
    ObjectResultListener itemClickListener;
    /**
     * Assigned by reference in setData, so later changes made by the caller to the same list show
     * up at the next bind.
     */
    ArrayList<ClassSchedule> items;

    public ScheduleAdapter(Context context, ObjectResultListener objectResultListener, boolean fullWidth) {
        this.context = context;
        itemClickListener = objectResultListener;
        this.fullWidth = fullWidth;
    }


    /**
     * Paints the view with an oval in the planned or the completed color and returns true only for
     * the completed case; the shown caller ignores the result. compareDateWithToday returning -1
     * gives completed and 1 gives planned. For 0 the stop time decides: an empty or unexpired stop
     * time gives planned, and an expired one falls through to the completed case. Any other result
     * leaves the background as it was.
     */
    private boolean applyStatusBackground(View view, String stopTime) {

        int intValue = AppUtils.compareDateWithToday(PreferenceUtils.getString2("pref_calender_selected_date", "", context));
        // Debug logging is switched by a boolean resource rather than by build type.
        if (context.getResources().getBoolean(R.bool.is_debug_enabled)) {
            Log.d("SAN", "int value---->" + intValue);
        }
        switch (intValue) {
            case 0:
                if (TextUtils.isEmpty(stopTime) || !AppUtils.isExpired(stopTime)) {
                    view.setBackground(AppUtils.createOvalDrawable(context.getResources().getColor(R.color.schedule_planned_color), context.getResources().getColor(R.color.schedule_planned_color), 2));
                    return false;
                }
                // an expired schedule is shown as completed
            case -1:
                view.setBackground(AppUtils.createOvalDrawable(context.getResources().getColor(R.color.schedule_completed_color), context.getResources().getColor(R.color.schedule_completed_color), 2));
                return true;
            case 1:
                view.setBackground(AppUtils.createOvalDrawable(context.getResources().getColor(R.color.schedule_planned_color), context.getResources().getColor(R.color.schedule_planned_color), 2));
                return false;
            default:
                return false;
        }
    }


    @Override
    public void onBindViewHolder(ScheduleViewHolder scheduleViewHolder, int i) {
        final ClassSchedule schedule = this.items.get(i);
        AppUtils.setViewTypeface(this.context, scheduleViewHolder.getTitleText(), this.context.getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this.context, scheduleViewHolder.getSubjectText(), this.context.getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this.context, scheduleViewHolder.getLocationText(), this.context.getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this.context, scheduleViewHolder.getTeacherText(), this.context.getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this.context, scheduleViewHolder.getTimeText(), this.context.getString(R.string.opensans_regular_2));

        // The status dot is colored for every row; the non-Home branch later hides it for
        // cancelled rows.
        applyStatusBackground(scheduleViewHolder.getLegendColor(), schedule.getStopTime());
        // Stored times are parsed with the 24-hour pattern below and shown with this 12-hour one,
        // so a stop time of 14:05 is shown as 2:05 PM; Locale.ENGLISH keeps the AM/PM text and
        // digits fixed whatever the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        SimpleDateFormat scheduleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        LessonPlan lessonPlanVo = schedule.getLessonPlanVo();
        scheduleViewHolder.getTitleText().setText(lessonPlanVo.getLessonPlanDisplayName());
        scheduleViewHolder.getSubjectText().setText(schedule.getSubjectName() + "/" + schedule.getChapterName());
        if (this.source.equalsIgnoreCase("Home")) {
            scheduleViewHolder.getTeacherText().setVisibility(View.GONE);
            scheduleViewHolder.getLocationContainer().setVisibility(View.GONE);

            // In the Home card a cancelled class only greys the title and subject; the cancelled
            // label and dot visibility are left as the layout has them.
            if (schedule.isCancelled()) {
                // Context.getColor exists from API 23, so older devices go through
                // Resources.getColor for the same color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    scheduleViewHolder.getTitleText().setTextColor(this.context.getColor(R.color.mlanding_card_title_disabled));
                    scheduleViewHolder.getSubjectText().setTextColor(this.context.getColor(R.color.mlanding_card_subtitle_disabled));
                } else {
                    scheduleViewHolder.getTitleText().setTextColor(this.context.getResources().getColor(R.color.mlanding_card_title_disabled));
                    scheduleViewHolder.getSubjectText().setTextColor(this.context.getResources().getColor(R.color.mlanding_card_subtitle_disabled));
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scheduleViewHolder.getTitleText().setTextColor(this.context.getColor(R.color.mlanding_card_title));
                scheduleViewHolder.getSubjectText().setTextColor(this.context.getColor(R.color.mlanding_card_subtitle));
            } else {
                scheduleViewHolder.getTitleText().setTextColor(this.context.getResources().getColor(R.color.mlanding_card_title));
                scheduleViewHolder.getSubjectText().setTextColor(this.context.getResources().getColor(R.color.mlanding_card_subtitle));
            }
        } else {
            scheduleViewHolder.getTeacherText().setVisibility(View.VISIBLE);
            scheduleViewHolder.getLocationContainer().setVisibility(View.VISIBLE);
            scheduleViewHolder.getTeacherText().setText(schedule.getTeacherName());
            // Either parse failure blanks the time text instead of aborting the bind. The Calendar
            // round trip returns the same instant that was parsed.
            try {
                Calendar instance = Calendar.getInstance();
                instance.setTime(scheduleDateFormat.parse(schedule.getStartTime()));
                Date startTime = instance.getTime();
                instance.setTime(scheduleDateFormat.parse(schedule.getStopTime()));
                Date stopTime = instance.getTime();
                scheduleViewHolder.getTimeText().setText(simpleDateFormat.format(startTime) + " - " + simpleDateFormat.format(stopTime));
            } catch (ParseException e) {
                e.printStackTrace();
                scheduleViewHolder.getTimeText().setText("");
            }
            // Holders are recycled, so the cancelled and active branches each set every color and
            // visibility that the other changes; otherwise a reused card could keep the grey text
            // or the hidden dot of an earlier row.
            if (schedule.isCancelled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    scheduleViewHolder.getTitleText().setTextColor(this.context.getColor(R.color.mlanding_card_title_disabled));
                    scheduleViewHolder.getSubjectText().setTextColor(this.context.getColor(R.color.mlanding_card_subtitle_disabled));
                    scheduleViewHolder.getTeacherText().setTextColor(this.context.getColor(R.color.mlanding_card_subtitle_disabled));
                    scheduleViewHolder.getLocationText().setTextColor(this.context.getColor(R.color.mlanding_card_subtitle_disabled));
                    scheduleViewHolder.getTimeText().setTextColor(this.context.getColor(R.color.mlanding_card_subtitle_disabled));
                } else {
                    scheduleViewHolder.getTitleText().setTextColor(this.context.getResources().getColor(R.color.mlanding_card_title_disabled));
                    scheduleViewHolder.getSubjectText().setTextColor(this.context.getResources().getColor(R.color.mlanding_card_subtitle_disabled));
                    scheduleViewHolder.getTeacherText().setTextColor(this.context.getResources().getColor(R.color.mlanding_card_subtitle_disabled));
                    scheduleViewHolder.getLocationText().setTextColor(this.context.getResources().getColor(R.color.mlanding_card_subtitle_disabled));
                    scheduleViewHolder.getTimeText().setTextColor(this.context.getResources().getColor(R.color.mlanding_card_subtitle_disabled));
                }
                scheduleViewHolder.getCancelledText().setVisibility(View.VISIBLE);
                scheduleViewHolder.getLegendColor().setVisibility(View.GONE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    scheduleViewHolder.getTitleText().setTextColor(this.context.getColor(R.color.mlanding_card_title));
                    scheduleViewHolder.getSubjectText().setTextColor(this.context.getColor(R.color.mlanding_card_subtitle));
                    scheduleViewHolder.getTeacherText().setTextColor(this.context.getColor(R.color.mlanding_card_subtitle));
                    scheduleViewHolder.getLocationText().setTextColor(this.context.getColor(R.color.mlanding_card_subtitle));
                    scheduleViewHolder.getTimeText().setTextColor(this.context.getColor(R.color.mlanding_card_subtitle));
                } else {
                    scheduleViewHolder.getTitleText().setTextColor(this.context.getResources().getColor(R.color.mlanding_card_title));
                    scheduleViewHolder.getSubjectText().setTextColor(this.context.getResources().getColor(R.color.mlanding_card_subtitle));
                    scheduleViewHolder.getTeacherText().setTextColor(this.context.getResources().getColor(R.color.mlanding_card_subtitle));
                    scheduleViewHolder.getLocationText().setTextColor(this.context.getResources().getColor(R.color.mlanding_card_subtitle));
                    scheduleViewHolder.getTimeText().setTextColor(this.context.getResources().getColor(R.color.mlanding_card_subtitle));
                }
                scheduleViewHolder.getLegendColor().setVisibility(View.VISIBLE);
                scheduleViewHolder.getCancelledText().setVisibility(View.GONE);
            }
            // Every row shows the same center name from AppUtils, not a value taken from the
            // schedule.
            scheduleViewHolder.getLocationText().setText(AppUtils.getCenterName(this.context));
        }


        // Mobile or portrait gets full width, wrap height and 20/10 pixel margins, or match/match
        // with 10 pixel margins when fullWidth is set. Other devices get 10 pixel margins with no
        // bottom margin.
        LinearLayout.LayoutParams layoutParams;

        if (AppUtils.isMobileDevice(context)
                || AppUtils.isPortraitModeEnabled(context)) {
            layoutParams
                    = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(20, 10, 20, 10); //sets the margins of card layout.


            if (fullWidth) {
                layoutParams
                        = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(10, 10, 10, 10); //sets the margins of card layout.
            }

        } else {
            layoutParams
                    = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 10, 10, 0); //sets the margins of card layout.
        }

        scheduleViewHolder.getMainContainer().setLayoutParams(layoutParams);

        // A lesson plan code containing "LPC" gets the plain shadow background; any other code
        // gets the custom-schedule variant.
        if (schedule.getLessonPlanVo().getLessonPlanCode().contains("LPC")) {
            scheduleViewHolder.getMainContainer().setBackground(context.getResources().getDrawable(R.drawable.bottom_shadow_bg));
        } else {
            scheduleViewHolder.getMainContainer().setBackground(context.getResources().getDrawable(R.drawable.bottom_shadow_bg_custom_schedule));
        }

        // setBackground can replace padding with the drawable's own padding, so padding is applied
        // after the background.
        scheduleViewHolder.getMainContainer().setPadding(10, 10, 10, 10);
        // A new listener is attached on every bind and captures the final schedule of this
        // position, so a recycled card reports the item it currently shows.
        scheduleViewHolder.getMainContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onResult(schedule);
            }
        });

    }


    /**
     * Replaces the list and the source tag together and rebinds all rows, since a new source can
     * change how every card is laid out.
     */
    public void setData(ArrayList<ClassSchedule> arrayList, String source) {
        this.items = arrayList;
        this.source = source;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Depends on setData having run, because items starts out null.
        return this.items.size();
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater;
        int resource;
        // A LandingPage context, a mobile device or portrait mode all use the first layout.
        // viewType is not read because the adapter has a single view type.
        if (context instanceof LandingPage || AppUtils.isMobileDevice(context)
                || AppUtils.isPortraitModeEnabled(context)) {
            inflater = LayoutInflater.from(parent.getContext()); //gets the layout inflater
            resource = R.layout.performance_attendence_child__item;

        } else {
            inflater = LayoutInflater.from(parent.getContext()); //gets the layout inflater
            resource = R.layout.list_item_mobile_landing_page;
        }
        View view = inflater.inflate(resource, parent, false);//inflate layout

        return new ScheduleViewHolder(view);
    }

    /**
     * Looks up the card's views once per holder. The casts need mainContainer to be a LinearLayout
     * and locationContainer to be a RelativeLayout in both inflated layouts.
     */
    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        TextView cancelledText;
        View legendColor;
        TextView locationText;
        LinearLayout mainContainer;
        TextView subjectText;
        TextView teacherText;
        TextView timeText;
        TextView titleText;
        RelativeLayout locationContainer;

        public ScheduleViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.txtTitle);
            this.subjectText = (TextView) view.findViewById(R.id.txtSubject);
            this.teacherText = (TextView) view.findViewById(R.id.txtTeacher);
            this.locationText = (TextView) view.findViewById(R.id.txtLocation);
            this.timeText = (TextView) view.findViewById(R.id.txtTime);
            this.legendColor = view.findViewById(R.id.legend_color);
            this.mainContainer = (LinearLayout) view.findViewById(R.id.mainContainer);
            this.locationContainer = (RelativeLayout) view.findViewById(R.id.locationContainer);
            this.cancelledText = (TextView) view.findViewById(R.id.txt_cancelled);
        }

        private TextView getCancelledText() {
            return this.cancelledText;
        }

        private View getLegendColor() {
            return this.legendColor;
        }

        private TextView getLocationText() {
            return this.locationText;
        }

        private LinearLayout getMainContainer() {
            return this.mainContainer;
        }

        private TextView getSubjectText() {
            return this.subjectText;
        }

        private TextView getTeacherText() {
            return this.teacherText;
        }

        private TextView getTimeText() {
            return this.timeText;
        }

        private TextView getTitleText() {
            return this.titleText;
        }

        public RelativeLayout getLocationContainer() {
            return locationContainer;
        }
    }
}
