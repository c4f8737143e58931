/*
 * Shows a month calendar in a fragment, marks days that have a lecture scheduled, and lets the
 * user pick a day. The picked day is saved in preferences as a yyyy-MM-dd string, and the host
 * activity is told through OnCalendarChangeListener. onCreateView binds the views and then calls
 * setupCalendar, which restores the saved date, builds the grid and wires taps, swipes and the
 * Today button. Every change ends in refreshCalendar, which rebuilds days from currentCalendar and
 * redraws the grid. Three fields are shared: currentCalendar (the month shown), selectedItem (the
 * picked day) and days (the cells CalendarAdapter draws).
 */
package com.quanenia.robomateplus.learning.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.robomateplus.arullearning.R;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import app.controller.DatabaseController;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.CalendarHelper;
import lorritra.lorritra.CalendarHelper.DayCell;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TimeConverter;

public class CustomCalendarFragment extends androidx.fragment.app.Fragment implements  View.OnClickListener {
    private static final String TAG = CustomCalendarFragment.class.getSimpleName();

    private GridView calendarDayGrid;
    private GridView calendarGrid;

    private View mLegentCompleteLectColor;
    private View mLegentPlannedColor;
    private Button mBtnToday;

    private CalendarAdapter calendarAdapter;

    private Calendar currentCalendar;

    private TextView currentMonth;

    /**
     * Cells of the month currently shown, rebuilt on every refresh. CalendarAdapter and
     * DayClickListener both index into this array by grid position.
     */
    private DayCell[] days;

    /**
     * The picked day. Its year, month and day are compared with each cell in getView to decide
     * which cell gets the solid selected background.
     */
    private DayCell selectedItem;

    private ViewSwitcher calendarSwitcher;
    /**
     * Month navigation is clamped to the span from CALENDAR_MIN_YEAR to CALENDAR_MAX_YEAR.
     */
    private int CALENDAR_MAX_YEAR = 2099;
    private int CALENDAR_MIN_YEAR = 1990;
    private Context mContext;

    private OnCalendarChangeListener mListener;

    /**
     * Parses the saved preference string, so its pattern must match the string that
     * saveSelectedDate builds.
     */
    private final SimpleDateFormat mFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");

    private String mSelectedDate;
    /**
     * Stays null when no date was saved or the saved string failed to parse; in that case the
     * calendar opens on the current date.
     */
    private Date mPrefDate;


    /**
     * Pads month and day values to two digits, e.g. 3 gives "03" and 12 gives "12".
     */
    private String padNumber(int number) {
        if (number < 10) {
            return "0" + number;
        }

        return number + "";
    }

    /**
     * Maps a zero-based Calendar.MONTH value (0 to 11) to its string resource; any other value
     * returns an empty string.
     */
    private String getMonthName(int monthNo) {

        String strMonth = "";

        switch (monthNo) {

            case 0:
                strMonth = getString(R.string.january);
                break;

            case 1:
                strMonth = getString(R.string.february);
                break;
            case 2:
                strMonth = getString(R.string.march);
                break;
            case 3:
                strMonth = getString(R.string.april);
                break;
            case 4:
                strMonth = getString(R.string.may);
                break;
            case 5:
                strMonth = getString(R.string.june);
                break;
            case 6:
                strMonth = getString(R.string.july);
                break;
            case 7:
                strMonth = getString(R.string.august);
                break;
            case 8:
                strMonth = getString(R.string.september);
                break;
            case 9:
                strMonth = getString(R.string.october);
                break;
            case 10:
                strMonth = getString(R.string.november);
                break;
            case 11:
                strMonth = getString(R.string.december);
                break;

        }

        return strMonth;
    }

    /**
     * Turns selectedItem into yyyy-MM-dd and adds 1 to the month because Calendar months start at
     * 0. For example, month 0 and day 5 give "-01-05" after the year. It then stores the string,
     * notifies the host and redraws. setupCalendar must have run first so that mListener is set.
     */
    private void saveSelectedDate(){

        Calendar calendar = Calendar.getInstance();

        calendar.set(selectedItem.year, selectedItem.month, selectedItem.day);

        String dateStr = selectedItem.year + "-" + padNumber(selectedItem.month + 1) + "-" + padNumber(selectedItem.day);

        Log.i(TAG, "Date String Value = " + dateStr);

        // setupCalendar reads this same key back on the next start.
        PreferenceUtils.putString2("pref_calender_selected_date",dateStr,getActivity());

        //Call onDateChange Event in Activity
        mListener.onDateChanged();

        refreshCalendar();

    }

    /**
     * Must run after onCreateView has bound the views, because it sets adapters and listeners on
     * them.
     */
    protected void setupCalendar() {

        mContext = getActivity();

        mSelectedDate  = mFormatYYYYMMDD.format(new Date()).toString();//It is Default Current Date

        String dateStr = PreferenceUtils.getString2("pref_calender_selected_date","", getActivity());

        // getString2 is given "" as its default, so an empty result means no date has been saved
        // yet.
        if (!dateStr.isEmpty()){
            mSelectedDate = dateStr;

            Log.i(TAG, "Selected Date = " + mSelectedDate);

            try {
                mPrefDate = mFormatYYYYMMDD.parse(mSelectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // The host activity must implement OnCalendarChangeListener; otherwise this cast throws
        // ClassCastException.
        mListener = (OnCalendarChangeListener)mContext;

        currentCalendar = Calendar.getInstance();

        //Set Current Date base on Preference Date if available
        if (mPrefDate != null){
            currentCalendar.setTime(mPrefDate);
        }

        // The selection starts on the month shown: the saved date, or the current date when
        // nothing was saved.
        selectedItem = new DayCell(currentCalendar);

        Calendar c = Calendar.getInstance();
        c.set(selectedItem.year, selectedItem.month, selectedItem.day, 6, 0, 0);
        if (System.currentTimeMillis() > c.getTimeInMillis()) {
            c.set(Calendar.DATE, selectedItem.day + 1);
        }
        c.set(Calendar.AM_PM, 0);

        // The grid is built before the adapter is attached because getCount reads days straight
        // away.
        days = CalendarHelper.buildMonthGrid(currentCalendar);
        // The adapter constructor reads mContext through the fragment, so mContext has to be
        // assigned before this line.
        calendarAdapter = new CalendarAdapter(this);

        calendarGrid.setAdapter(calendarAdapter);

        // Fills the header row with weekday names from a string array.
        calendarDayGrid.setAdapter(new ArrayAdapter<>(mContext, R.layout.day_item, mContext.getResources().getStringArray(R.array.days_array)));

        calendarGrid.setOnItemClickListener(new DayClickListener());

        final GestureDetector gestureDetector = new GestureDetector(mContext, new SwipeGestureListener(mContext));

        calendarGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // Stops the fifth ancestor of the grid from intercepting this touch, so horizontal
                // swipes reach the gesture detector. The layout must keep the grid at least five
                // parents deep.
                v.getParent().getParent().getParent().getParent().getParent()
                        .requestDisallowInterceptTouchEvent(true);

                // When the detector reports the touch as not handled, the grid still processes it,
                // which keeps item taps working.
                return gestureDetector.onTouchEvent(event);
            }
        });


        mBtnToday.setOnClickListener(this);

        refreshCalendar();
    }

    /**
     * Detects horizontal flings that are longer than the touch slop and faster than the minimum
     * fling velocity. A leftward fling moves to the next month and a rightward one to the previous
     * month. For example, e1.x 300 and e2.x 100 give a difference of 200, which is above the slop,
     * so the next month is shown.
     */
    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final int swipeMinDistance;
        private final int swipeThresholdVelocity;

        public SwipeGestureListener(Context context) {
            final ViewConfiguration vc = ViewConfiguration.get(context);
            // Both thresholds are platform values scaled to the screen density.
            swipeMinDistance = vc.getScaledTouchSlop();
            swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e1 == null) {
                Toast.makeText(mContext, "Motion event1 " + e1 + " Motion event2 " + e2, Toast.LENGTH_SHORT).show();
            } else if (e1 != null && e1.getX() - e2.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
                showNextMonth();
            } else if (e1 != null && e2.getX() - e1.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
                showPreviousMonth();
            }
            return false;
        }

    }

    protected final void showNextMonth() {
        calendarSwitcher.setInAnimation(mContext, R.anim.in_from_right);
        calendarSwitcher.setOutAnimation(mContext, R.anim.out_to_left);
        calendarSwitcher.showNext();


        // December is handled on its own so the year moves up by one and the month resets to
        // January.
        if (currentCalendar.get(Calendar.MONTH) == Calendar.DECEMBER) {

            currentCalendar.set(currentCalendar.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
        } else {
            // Move to the first day so a shorter next month does not overflow
            currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
            currentCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH) + 1);
        }

        // Going past the maximum year snaps back to December of that year, on its first day.
        if (currentCalendar.get(Calendar.YEAR) > CALENDAR_MAX_YEAR) {

            Calendar cal = Calendar.getInstance();

            cal.set(CALENDAR_MAX_YEAR, Calendar.DECEMBER, 1);

            currentCalendar.setTimeInMillis(cal.getTimeInMillis());


        }

        refreshCalendar();


    }

    /**
     * Mirrors showNextMonth: January rolls back to December of the previous year, and going below
     * the minimum year snaps to January of that year.
     */
    protected final void showPreviousMonth() {
        calendarSwitcher.setInAnimation(mContext, R.anim.in_from_left);
        calendarSwitcher.setOutAnimation(mContext, R.anim.out_to_right);

        calendarSwitcher.showPrevious();

        if (currentCalendar.get(Calendar.MONTH) == Calendar.JANUARY) {
            currentCalendar.set(currentCalendar.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 1);
        } else {
            // Move to the first day so a shorter previous month does not overflow
            currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
            currentCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH) - 1);
        }

        if (currentCalendar.get(Calendar.YEAR) < CALENDAR_MIN_YEAR) {

            Calendar cal = Calendar.getInstance();

            cal.set(CALENDAR_MIN_YEAR, Calendar.JANUARY, 1);

            currentCalendar.setTimeInMillis(cal.getTimeInMillis());


        }

        refreshCalendar();

    }

    /**
     * Rebuilds days for currentCalendar, corrects the selected day, updates the title and calls
     * notifyDataSetChanged, so getView runs again for every visible cell.
     */
    protected void refreshCalendar() {
        days = CalendarHelper.buildMonthGrid(currentCalendar);

        // Keeps the selected day valid when the selection belongs to the month now shown.
        if (selectedItem.year == currentCalendar.get(Calendar.YEAR)
                && selectedItem.month == currentCalendar.get(Calendar.MONTH)
                && selectedItem.day > currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            // For example, a selected day of 31 in a shown month with 30 days becomes 30.
            selectedItem.day = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // The title is the month name, then four spaces, then the year.
        currentMonth.setText(getMonthName(currentCalendar.get(Calendar.MONTH)) + "    " + currentCalendar.get(Calendar.YEAR));
        calendarAdapter.notifyDataSetChanged();
    }

    /**
     * Handles only the Today button. It resets both the shown month and the selection to now.
     * saveSelectedDate then stores the date, notifies the host and refreshes a second time.
     */
    @Override
    public void onClick(View v) {

        if (v == mBtnToday){

            currentCalendar = Calendar.getInstance();
            selectedItem = new DayCell(currentCalendar);

            refreshCalendar();

            saveSelectedDate();

        }

    }


    /**
     * Draws one cell per DayCell in days. For a real day it looks up the schedule for that date
     * and picks the dot and background to show; padding cells are drawn muted and without a dot.
     * The fragment is held through a WeakReference, and days and selectedItem are read through it.
     */
    public class CalendarAdapter extends BaseAdapter {
        private final String TAG = CalendarAdapter.class.getSimpleName();
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        private TimeConverter timeConverter;
        private DayCell today;
        private long todaysTimeInMillis;
        private WeakReference<CustomCalendarFragment> outer;

        private LayoutInflater inflater;
        private long systemTime;
        /**
         * The product database name is resolved once, here, and used for each schedule query made
         * in getView.
         */
        private String dbName;

        public CalendarAdapter(CustomCalendarFragment context) {

            this.outer = new WeakReference<CustomCalendarFragment>(context);

            timeConverter = new TimeConverter();

            today = new DayCell(Calendar.getInstance());

            todaysTimeInMillis = timeConverter.toMillis(today.year, today.month, today.day, TimeZone.getDefault());

            inflater = (LayoutInflater) outer.get().mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dbName = AppUtils.getProductDbName(CustomCalendarFragment.this.getActivity());
        }


        /**
         * Caches each cell's two child views so findViewById runs only when a cell is inflated,
         * not when it is recycled.
         */
        class ViewHolder{

            TextView dateText;
            ImageView dotIcon;

        }

        @Override
        public int getCount() {
            return outer.get().days.length;
        }

        @Override
        public Object getItem(int position) {
            return outer.get().days[position];
        }

        @Override
        public long getItemId(int position) {

            // Returns the cell's key, or -1 when the slot holds no cell.
            DayCell dayCell = (DayCell) outer.get().days[position];

            if (dayCell != null) {
                return dayCell.key;

            } else {
                return -1;
            }
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.calendar_item, null);
                holder = new ViewHolder();

                holder.dateText = (TextView) convertView.findViewById(R.id.date);
                holder.dotIcon  = (ImageView) convertView.findViewById(R.id.calendar_dot);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DayCell curDayCell = (DayCell) getItem(position);

            // Backgrounds are reset on every call because a recycled view may still carry the ring
            // or selector of the cell it showed before.
            holder.dateText.setBackgroundResource(R.color.calendar_background_color);
            convertView.setBackgroundResource(R.color.calendar_background_color);

            if (!curDayCell.isPadding) {

                holder.dateText.setTextColor(outer.get().getResources().getColor(R.color.gray_858585));

                Calendar calendar = Calendar.getInstance();
                // The time of day comes from the current time, but only the yyyy-MM-dd part
                // reaches the query.
                calendar.set(curDayCell.year, curDayCell.month, curDayCell.day);
                Date date = calendar.getTime();

                String db_date = dateFormat.format(date);

                // The preference key joins the user code and product code in front of a fixed
                // suffix. When no value is stored, the integer resource is used as the schedule
                // type.
                int lectureScheType = PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_config_lecture_schedule_type", AppUtils.getUserCode(CustomCalendarFragment.this.getActivity()),
                        AppUtils.getProductCode(CustomCalendarFragment.this.getActivity())),CustomCalendarFragment.this.getResources().getInteger(R.integer.lecture_schedule_type), CustomCalendarFragment.this.getActivity());

                // One database query runs for each non-padding cell on each redraw.
                String scheduledDate = DatabaseController.getInstance(CustomCalendarFragment.this.getActivity()).getDatabase(dbName,false).getScheduledDate(db_date, lectureScheType);

                //If Date is scheduled for lecture

                if(!TextUtils.isEmpty(scheduledDate))
                {
                    holder.dotIcon.setVisibility(View.VISIBLE);

                    // When AppUtils.isExpired returns true for the scheduled date, the completed
                    // drawable is shown; otherwise the planned one.
                    if (AppUtils.isExpired(scheduledDate)){

                        holder.dotIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_background_completed));

                    } else {
                        holder.dotIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_background_planned));

                    }

                }
                else{

                    // Hidden explicitly because a recycled view may still show a dot from its
                    // previous day.
                    holder.dotIcon.setVisibility(View.GONE);

                }


                systemTime = System.currentTimeMillis();

                // Today's cell gets a ring when selectedItem.day is non-zero, and a solid selector
                // with white text otherwise.
                if (curDayCell.equals(today)) {

                    holder.dateText.setTextColor(outer.get().getResources().getColor(R.color.gray_858585));


                    if (selectedItem.day != 0) {

                        holder.dateText.setBackgroundResource(R.drawable.bg_ring_cal);
                    } else {

                        holder.dateText.setTextColor(outer.get().getResources().getColor(R.color.white));
                        holder.dateText.setBackgroundResource(R.drawable.bg_calendar_selector);
                    }

                }


                // Runs after the today styling, so a selected cell's look replaces the ring. The
                // background depends on the schedule: the plain selector when there is none, red
                // when isExpired is true, and the planned style otherwise.
                if (curDayCell.year == selectedItem.year && curDayCell.month == selectedItem.month && curDayCell.day == outer.get().selectedItem.day) {

                    if (TextUtils.isEmpty(scheduledDate))
                    {

                        holder.dateText.setTextColor(outer.get().getResources().getColor(R.color.white));
                        holder.dateText.setBackgroundResource(R.drawable.bg_calendar_selector);


                    }
                    else {

                        if (AppUtils.isExpired(scheduledDate)){

                            holder.dateText.setTextColor(outer.get().getResources().getColor(R.color.white));
                            holder.dateText.setBackgroundResource(R.drawable.circle_solid_red_bg);

                        }
                        else {

                            holder.dateText.setTextColor(outer.get().getResources().getColor(R.color.white));
                            holder.dateText.setBackgroundResource(R.drawable.circle_solid_planned_bg);
                        }
                    }

                }
            } else {

                // Padding cells get a lighter text colour and no dot.
                holder.dateText.setTextColor(outer.get().getResources().getColor(R.color.gray_dee1e3));
                holder.dotIcon.setVisibility(View.GONE);

            }

            holder.dateText.setText(curDayCell.label);


            return convertView;
        }
    }

    /**
     * Handles taps on grid cells; a tap that reaches onSingleClick may change the selection.
     */
    private class DayClickListener extends DoubleClickItemListener {
        private DayClickListener() {
            super();
        }

        @Override
        public void onDoubleClick(AdapterView<?> parent, View view, int position, long id) {

        }

        @Override
        public void onSingleClick(AdapterView<?> parent, View view, int position, long id) {
            DayCell curDayCell = (DayCell) days[position];

            if (!curDayCell.isPadding) {
                TextView dateText = (TextView) view.findViewById(R.id.date);
                // The day number is parsed from the cell's text rather than from the DayCell, so
                // the label must be plain digits; otherwise Integer.valueOf throws
                // NumberFormatException.
                CharSequence clickedDay = dateText.getText();

                if (!TextUtils.isEmpty(clickedDay)) {

                    int clickedDayInt = Integer.valueOf(String.valueOf(clickedDay));

                    // Acts only when the tapped day differs from the selection or the selection
                    // lies in another month. Tapping the already selected day saves nothing and
                    // sends no notification.
                    if (selectedItem.day != clickedDayInt
                            || selectedItem.month != currentCalendar.get(Calendar.MONTH)
                            || selectedItem.year != currentCalendar.get(Calendar.YEAR)) {
                        // The new cell takes its year and month from the month shown, then its day
                        // is replaced by the tapped day.
                        selectedItem = new DayCell(currentCalendar);
                        selectedItem.day = clickedDayInt;
                        refreshCalendar();

                        // saveSelectedDate refreshes the grid again after storing the date and
                        // notifying the host.
                        saveSelectedDate();
                    }
                }
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // All views are looked up before setupCalendar runs, because it uses them directly.
        View rootView = inflater.inflate(R.layout.learning_calendar_activity, container, false);

        calendarDayGrid = (GridView) rootView.findViewById(R.id.calendar_days_grid);
        calendarGrid = (GridView) rootView.findViewById(R.id.calendar_grid);

        currentMonth = (TextView) rootView.findViewById(R.id.current_month);

        calendarSwitcher = (ViewSwitcher) rootView.findViewById(R.id.calendar_switcher);

        mBtnToday = (Button) rootView.findViewById(R.id.today);

        mLegentPlannedColor = rootView.findViewById(R.id.legend_planned_color);
        mLegentCompleteLectColor = rootView.findViewById(R.id.legend_completed_color);


        // Both legend swatches are oval drawables filled and outlined with the matching schedule
        // colour.
        mLegentPlannedColor.setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.schedule_planned_color),getResources().getColor(R.color.schedule_planned_color),2));
        mLegentCompleteLectColor.setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.schedule_completed_color),getResources().getColor(R.color.schedule_completed_color),2));

        setupCalendar();

        return rootView;
    }

    /**
     * Sorts item clicks by the time since the previous click: a gap under 500 ms goes to
     * onDoubleClick, anything longer to onSingleClick. lastClickTime starts at 0, so the first
     * click always counts as single.
     */
    public abstract class DoubleClickItemListener implements AdapterView.OnItemClickListener {
        private static final long DOUBLE_CLICK_TIME_DELTA = 500;

        private long lastClickTime;

        public abstract void onDoubleClick(AdapterView<?> parent, View view, int position, long id);

        public abstract void onSingleClick(AdapterView<?> parent, View view, int position, long id);

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                onDoubleClick(parent, view, position, id);
            } else {
                onSingleClick(parent, view, position, id);

            }
            // Updated after every click, doubles included, so three taps 300 ms apart give single,
            // double, double.
            lastClickTime = clickTime;
        }
    }

    /**
     * Must be implemented by the host activity; onDateChanged is called after each saved
     * selection.
     */
    public interface OnCalendarChangeListener{

        void onDateChanged();

    }


}
