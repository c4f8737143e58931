/*
 * Signs in the classroom student against a backend started for each test and downloads the
 * schedule, then drives the schedule screens in two configurations. The default configuration
 * reaches MyScheduleMobileActivity through the home page's schedule tile, and tests configured
 * with TABLET reach RoboLearningActivity through the lesson plan's date picker and header. Both
 * paths end in ClassScheduleActivity for a lecture picked by title, where In, Out and absence are
 * tapped. Attendance is checked in the course database, which lists rows until they are uploaded,
 * and then in the backend's attendance details after the upload service is run by hand. Day steps
 * fall back to an earlier day whenever they would leave today's month, so the calendar opened on
 * today is never asked for a cell outside that month.
 */
package com.quanenia.robomateplus.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.robomateplus.arullearning.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.exam.model.LectureAttendance;
import lorritra.lorritra.CalendarHelper;
import support.Backend;
import support.Ui;

/**
 * Lesson-plan schedule and class session and attendance, for the classroom student of the seed, against the
 * lectures of the backend stand-in (seed.json: LEC10SCI01 today, LEC10SCI03 from the start of today until an hour after
 * the download, LEC10SCI02 tomorrow, LEC10SCI04 yesterday). On a phone the home page's "My schedule" tile opens today's
 * schedule; on a landscape tablet the home page's lesson plan (ShortLessonPlan) opens the calendar (RoboLearningActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private static final String TABLET = "w1280dp-h800dp-land";

    private Backend backend;
    private Activity landing;

    @Before
    public void signIn() throws Exception {
        // Only tablet runs get the override; a phone run keeps the default user agent, and
        // stopBackend clears the override either way.
        if (RuntimeEnvironment.getQualifiers().contains("land")) { // a tablet's browser does not call itself "Mobile"
            RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 10; SM-T510) AppleWebKit/537.36 (KHTML, like Gecko) Safari/537.36");
        }
        backend = Backend.start();
        landing = Classroom.login(backend);
        // Runs after login, so every test starts with the schedule already downloaded.
        Classroom.downloadSchedule();
    }

    @After
    public void stopBackend() {
        RoboWebSettings.setDefaultUserAgentOverride(null);
        backend.stop();
    }

    /** The schedule screen opened from the home page lists the stand-in's lectures of the day picked in its calendar. */
    @Test
    @Config(qualifiers = TABLET)
    public void scheduleShowsTheLecturesOfTheChosenDay() throws Exception {
        // The lesson plan is set to today first, so the calendar opens on today's month.
        RoboLearningActivity schedule = openSchedule(Calendar.getInstance());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        String expected = "Chemistry/Acids, Bases and Salts";
        // Tomorrow can fall in the next month, which tapDay cannot find among this month's cells;
        // in that case the day steps back two to yesterday and its Physics lecture is expected
        // instead, e.g. on 31 January tomorrow is 1 February, so 30 January is tapped.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            day.add(Calendar.DATE, -2);
            expected = "Physics/Electricity";
        }
        tapDay(schedule, day);
        // The Class tab is chosen after the day, so the list shows that day's lectures.
        Ui.tap(schedule.findViewById(R.id.lnrTabClass));
        Classroom.settle(500);

        // The date label uses the default locale's month name, e.g. the 5th of March gives "05
        // March".
        assertEquals(new SimpleDateFormat("dd MMMM").format(day.getTime()), text(schedule, R.id.txtDate));
        RecyclerView lectures = schedule.findViewById(R.id.recyclerView);
        // Exactly one lecture is expected, so a list left over from an earlier day would fail
        // here.
        assertEquals(1, lectures.getAdapter().getItemCount());
        View lecture = lectures.getChildAt(0);
        assertEquals(expected, text(lecture, R.id.txtSubject));
        assertEquals("Mr. Kumar", text(lecture, R.id.txtTeacher));
        assertEquals("10:00 AM - 11:00 AM", text(lecture, R.id.txtTime));
    }

    /** The phone's "My schedule" tile opens the schedule of today, with both of today's lectures. */
    @Test
    public void scheduleTileShowsTodaysLectures() throws Exception {
        Activity mySchedule = openMySchedule();
        RecyclerView lectures = mySchedule.findViewById(R.id.recyclerView);
        // Both of today's lectures appear, in this order; openLecture later finds Electricity
        // among these attached rows.
        assertEquals(2, lectures.getAdapter().getItemCount());
        assertEquals("Electricity", text(lectures.getChildAt(0), R.id.txtTitle));
        assertEquals("Light - Reflection and Refraction", text(lectures.getChildAt(1), R.id.txtTitle));
    }

    /** In and then Out for today's lecture are stored in the course database and sent to the stand-in. */
    @Test
    public void markingInAndOutIsStoredAndSent() throws Exception {
        ClassScheduleActivity session = openLecture(openMySchedule(), "Electricity");
        assertEquals("Class Schedule", text(session, R.id.title));
        // Electricity is LEC10SCI03, whose time window covers the moment of the test, so In is
        // open.
        assertTrue(session.findViewById(R.id.InContainer).isEnabled());

        Ui.tap(session.findViewById(R.id.InContainer));
        assertTrue(text(session, R.id.txtInTime).startsWith("In Time: "));
        assertFalse(session.findViewById(R.id.UnableContainer).isShown());
        Ui.tap(session.findViewById(R.id.OutContainer));
        assertTrue(text(session, R.id.txtOutTime).startsWith("Out Time: "));

        // The In and Out taps must produce a single row rather than one row per tap; the list is
        // read before sentAttendance uploads it.
        ArrayList<LectureAttendance> stored = Classroom.courseDb().getLectureAttendanceList(Classroom.USER, "LEC10SCI03");
        assertEquals(1, stored.size());
        assertEquals("P", stored.get(0).getStatus());
        assertFalse(stored.get(0).getInTime().isEmpty());
        assertFalse(stored.get(0).getOutTime().isEmpty());

        JSONObject sent = sentAttendance("LEC10SCI03");
        assertEquals("P", sent.getString("Status"));
        // The backend's record carries the same time strings as the stored row.
        assertEquals(stored.get(0).getInTime(), sent.getString("InTime"));
        assertEquals(stored.get(0).getOutTime(), sent.getString("OutTime"));
        assertEquals("B10A", sent.getString("BatchCode"));
        // After the upload the same query returns nothing, because it lists only rows still
        // waiting to be sent.
        assertTrue("stored row is marked synced", Classroom.courseDb().getLectureAttendanceList(Classroom.USER, "LEC10SCI03").isEmpty());
    }

    /** A past lecture only takes an absence; the reason picked is stored and sent with its code. */
    @Test
    @Config(qualifiers = TABLET)
    public void absenceWithAReasonIsStoredAndSent() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Yesterday's Electricity lecture is LEC10SCI04, the code checked below.
        ClassScheduleActivity session = openLecture(openSchedule(yesterday), "Electricity");
        assertFalse("In is closed after the lecture", session.findViewById(R.id.InContainer).isEnabled());
        assertFalse("Out is closed after the lecture", session.findViewById(R.id.OutContainer).isEnabled());

        Ui.tap(session.findViewById(R.id.UnableContainer));
        Spinner reasons = session.findViewById(R.id.spn_reason);
        assertTrue(reasons.isShown());
        // Position 1 is the reason whose text is "Not well" and whose code is "12", as the asserts
        // expect; the settle gives the selection listener time to run.
        reasons.setSelection(1);
        Classroom.settle(300);

        assertEquals("Attendance : Absent (Not well)", text(session, R.id.txtattendence));
        // The Unable button is hidden once the absence is recorded.
        assertFalse(session.findViewById(R.id.UnableContainer).isShown());
        JSONObject sent = sentAttendance("LEC10SCI04");
        assertEquals("AB", sent.getString("Status"));
        assertEquals("12", sent.getString("ReasonCode"));
        assertEquals("Not well", sent.getString("ReasonText"));
    }

    /** The last reason, "Others", asks for the reason in words; the typed text is what is stored and sent. */
    @Test
    @Config(qualifiers = TABLET)
    public void otherReasonIsTypedIn() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        ClassScheduleActivity session = openLecture(openSchedule(yesterday), "Electricity");
        Ui.tap(session.findViewById(R.id.UnableContainer));
        Spinner reasons = session.findViewById(R.id.spn_reason);
        // The last position is Others; it is taken from the count so the test does not depend on
        // how many reasons the spinner holds.
        reasons.setSelection(reasons.getCount() - 1);
        Classroom.settle(300);

        // Choosing Others opens a text dialog, which is the latest one shown; the typed text takes
        // the place of a reason name.
        Dialog reasonDialog = ShadowDialog.getLatestDialog();
        ((EditText) reasonDialog.findViewById(R.id.edtcontenttoken)).setText("Family function");
        Ui.tap(reasonDialog.findViewById(R.id.btnOk));

        assertEquals("Attendance : Absent (Family function)", text(session, R.id.txtattendence));
        JSONObject sent = sentAttendance("LEC10SCI04");
        // Others has its own code, "06", whatever text is typed.
        assertEquals("06", sent.getString("ReasonCode"));
        assertEquals("Family function", sent.getString("ReasonText"));
    }

    /** A day without lectures shows the empty message, not an old list. */
    @Test
    @Config(qualifiers = TABLET)
    public void dayWithoutLecturesShowsNothingScheduled() throws Exception {
        RoboLearningActivity schedule = openSchedule(Calendar.getInstance());
        Calendar day = Calendar.getInstance();
        // Two days ahead has no lecture in the data; if that step leaves the month, going four
        // days back gives two days ago, e.g. on 30 April the 2nd of May becomes the 28th of April.
        day.add(Calendar.DATE, 2);
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            day.add(Calendar.DATE, -4);
        }
        tapDay(schedule, day);
        Classroom.settle(300);
        // The list must be hidden, not just emptied, with the empty message shown in its place.
        assertFalse(schedule.findViewById(R.id.recyclerView).isShown());
        assertTrue(schedule.findViewById(R.id.noDataContainer).isShown());
    }

    /** On a phone: the home page's "My schedule" tile. */
    private Activity openMySchedule() throws Exception {
        Ui.tap(landing.findViewById(R.id.lnrSchedule));
        Activity mySchedule = next(landing, MyScheduleMobileActivity.class);
        Classroom.settle(500);
        return mySchedule;
    }

    /** On a tablet: the day picked in the home page's lesson plan, then its "My Schedule" header. */
    private RoboLearningActivity openSchedule(Calendar day) throws Exception {
        // The date is picked in the dialog opened from change_month and confirmed with OK; the
        // settle lets the lesson plan take the new date before its header is tapped.
        Ui.tap(landing.findViewById(R.id.change_month));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        Ui.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        Classroom.settle(300);
        Ui.tap(landing.findViewById(R.id.lnrScheduleFragment));
        RoboLearningActivity schedule = (RoboLearningActivity) next(landing, RoboLearningActivity.class);
        Classroom.settle(500);
        return schedule;
    }

    /**
     * Taps the grid position of the given day. Padding cells are skipped, so a day of a
     * neighbouring month is never matched, and the year is not compared. Throws AssertionError
     * when the shown month has no such day.
     */
    private static void tapDay(RoboLearningActivity schedule, Calendar day) {
        GridView grid = schedule.findViewById(R.id.calendar_grid);
        for (int i = 0; i < grid.getCount(); i++) {
            CalendarHelper.DayCell cell = (CalendarHelper.DayCell) grid.getItemAtPosition(i);
            if (!cell.isPadding && cell.day == day.get(Calendar.DATE) && cell.month == day.get(Calendar.MONTH)) {
                Ui.tapItem(grid, i);
                return;
            }
        }
        throw new AssertionError("no calendar cell for " + day.getTime());
    }

    /** The lecture is opened from the Class tab of the schedule, as a student taps it. */
    private static ClassScheduleActivity openLecture(Activity schedule, String title) throws Exception {
        // Only the rows attached to the RecyclerView are searched, so the wanted lecture must be
        // among those laid out; the row's mainContainer is the view that takes the tap.
        Ui.tap(schedule.findViewById(R.id.lnrTabClass));
        Classroom.settle(300);
        RecyclerView lectures = schedule.findViewById(R.id.recyclerView);
        for (int i = 0; i < lectures.getChildCount(); i++) {
            if (title.equals(text(lectures.getChildAt(i), R.id.txtTitle))) {
                Ui.tap(lectures.getChildAt(i).findViewById(R.id.mainContainer));
                ClassScheduleActivity session = (ClassScheduleActivity) next(schedule, ClassScheduleActivity.class);
                Classroom.settle(500);
                return session;
            }
        }
        throw new AssertionError("no lecture " + title + " in " + Ui.describe(lectures));
    }

    /** The attendance upload that the screen starts, run as the service does, then the stand-in's copy of the record. */
    private JSONObject sentAttendance(String lectureCode) throws Exception {
        // The upload is started by hand, and the wait ends when the course database no longer
        // lists the lecture as unsent.
        Classroom.runServices("UPLOADUSERLECTURE");
        Ui.waitFor(() -> Classroom.courseDb().getLectureAttendanceList(Classroom.USER, lectureCode).isEmpty(), 20000);
        // Reads back the backend's attendance details for this student and product.
        JSONArray records = Classroom.get(backend, "api/get_attendancedetails?userCode=" + Classroom.USER + "&productCode=P10SCI")
                .getJSONArray("Attendance");
        // The search runs from the end, so the latest record for the lecture wins when there are
        // several.
        for (int i = records.length() - 1; i >= 0; i--) {
            if (lectureCode.equals(records.getJSONObject(i).getString("LectureDetailsCode"))) {
                return records.getJSONObject(i);
            }
        }
        throw new AssertionError("the stand-in has no attendance for " + lectureCode + ": " + records);
    }

    /**
     * Waits up to 10 seconds for an activity start from the given activity and consumes that
     * intent. It checks the intent's target class, then creates, starts and shows the activity
     * from the same intent, so the activity gets its extras.
     */
    private static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().visible().get();
    }

    /**
     * Both overloads return the text of the TextView with the given id; a view of another type
     * throws ClassCastException, and a missing id throws NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
