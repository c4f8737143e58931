/*
 * Robolectric tests of PerformanceActivity, reached from the classroom student's home page. Before
 * each test a fresh Backend starts and Classroom.login signs in, and after it the backend stops.
 * openPerformance taps the home page's performance tile and builds the started activity. It ends
 * that activity's shared-element enter transition by hand, then runs the looper for 3 s so the
 * pages load. page reads a subject page from the ViewPager. One test first takes the Light chapter
 * test through the assessment screens, so a score is stored before the screen opens.
 */
package com.quanenia.robomateplus.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.transition.Transition;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quanenia.roboassessment.AssessSteps;
import com.quanenia.roboassessment.dynamicTest.DynamicReportActivity;
import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import support.Backend;
import support.Ui;

/** Performance: the screen opened from the home page shows what the student's stored tests score. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {

    private Backend backend;
    /**
     * The home page that login reaches; openPerformance taps its tile.
     */
    private Activity landing;

    @Before
    public void signIn() throws Exception {
        backend = Backend.start();
        landing = Classroom.login(backend);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** After the Light chapter test (2 of 3 right), Physics shows the test's marks and percentage and the subject's progress. */
    @Test
    public void performanceShowsTheScoresOfTheStoredTests() throws Exception {
        // The test must be submitted before the screen opens, since the screen reads the stored
        // scores when it loads.
        takeLightChapterTest();

        Activity performance = openPerformance();
        TabLayout subjects = performance.findViewById(R.id.tabs_subjects_performance);
        assertEquals("Physics", subjects.getTabAt(0).getText().toString());
        // Physics is both the first tab and the selected one, so the progress text below belongs
        // to Physics.
        assertEquals("Physics", subjects.getTabAt(subjects.getSelectedTabPosition()).getText().toString());
        assertEquals("25.0%", ((TextView) performance.findViewById(R.id.subjectProgresstext)).getText().toString());

        ExpandableListView chapters = page(performance, 0).findViewById(R.id.attendence_activity_Table);
        View light = chapters.getChildAt(0);
        assertEquals("Light - Reflection and Refraction", ((TextView) light.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("100%", ((TextView) light.findViewById(R.id.testProgresstext)).getText().toString());
        // Expanding group 0 adds its test rows below it; the settle lets the list lay them out.
        Ui.tapItem(chapters, 0);
        Classroom.settle(500);
        // Child 0 is the chapter's group row, so child 1 is its first test row.
        View row = chapters.getChildAt(1);
        assertEquals("Light - chapter test", ((TextView) row.findViewById(R.id.txtTestName)).getText().toString());
        assertEquals("2.0/3", ((TextView) row.findViewById(R.id.txtMarks)).getText().toString());
        // 2 of 3 gives 66.666…, shown with one decimal as 66.7%.
        assertEquals("66.7%", ((TextView) row.findViewById(R.id.txtPercentage)).getText().toString());
    }

    /** Without any test or lecture done, every subject is at 0% and its page says there is no activity. */
    @Test
    public void noActivityYetShowsZero() throws Exception {
        Activity performance = openPerformance();
        assertEquals("0.0%", ((TextView) performance.findViewById(R.id.subjectProgresstext)).getText().toString());
        // With nothing stored, the first page shows its no-data message.
        assertTrue(page(performance, 0).findViewById(R.id.activitynodatamessage).isShown());
    }

    /** A device language that writes decimals with a comma (German) still gets the subject's progress and its page. */
    @Test
    @Config(qualifiers = "+de-rDE")
    public void commaDecimalLanguageStillShowsTheProgress() throws Exception {
        Activity performance = openPerformance();
        // The expected text still uses a dot, so the percentage must come out the same under the
        // German locale.
        assertEquals("0.0%", ((TextView) performance.findViewById(R.id.subjectProgresstext)).getText().toString());
        assertTrue(page(performance, 0).findViewById(R.id.activitynodatamessage).isShown());
    }

    /** The classroom student's Attendance tab swaps the subject pages for attendance pages. */
    @Test
    public void attendanceTabShowsAttendancePages() throws Exception {
        Activity performance = openPerformance();
        // Tapping Attendance swaps the pager's pages; the 1.5 s settle lets the new pages and
        // their data load.
        Ui.tap(performance.findViewById(R.id.tabAttendenceContainer));
        Classroom.settle(1500);
        assertTrue(page(performance, 0).findViewById(R.id.attendence_summary_list) != null);
        // The progress block is hidden while attendance pages are shown.
        assertEquals(View.GONE, performance.findViewById(R.id.progress_container).getVisibility());
    }

    /** The objective chapter test of "Light", taken as the student does: 2 answers right, 1 wrong. */
    private void takeLightChapterTest() throws Exception {
        TestWelcomeScreen welcome = AssessSteps.chapterTestWelcome("CH10PHY1", "Physics", "T10PHY1");
        // Start leads to the question screen, which AssessSteps.next builds.
        Ui.tap(welcome.findViewById(R.id.btnStart));
        DynamicTestDisplayActivity test = AssessSteps.next(welcome, DynamicTestDisplayActivity.class);
        // Questions are answered only once the pager has created a page.
        Ui.waitFor(() -> ((ViewPager) test.findViewById(R.id.question_view_pager)).getChildCount() > 0, 10000);
        AssessSteps.settle(3);
        // Each choose picks the option labelled by the second argument on the question containing
        // the first text; here two of the three picks are right.
        AssessSteps.choose(test, "angle of incidence", "2");
        Ui.tap(test.findViewById(R.id.txtNext));
        AssessSteps.settle(3);
        AssessSteps.choose(test, "concave mirror", "1");
        Ui.tap(test.findViewById(R.id.txtNext));
        AssessSteps.settle(3);
        AssessSteps.choose(test, "Light bends", "1");
        Ui.tap(test.findViewById(R.id.btnSubmit));
        // Yes in the submit confirmation stores the answers.
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
        // Reaching the report screen shows the submission has finished.
        AssessSteps.next(test, DynamicReportActivity.class);
    }

    /** The home page's performance tile, then the end of the shared-element transition it starts the screen with. */
    private Activity openPerformance() throws Exception {
        // Earlier starts are cleared so the next started activity is the one this tap starts.
        shadowOf(landing).clearNextStartedActivities();
        Ui.tap(landing.findViewById(R.id.performance));
        Ui.waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(PerformanceActivity.class.getName(), intent.getComponent().getClassName());
        // The activity's setup may replace the default uncaught-exception handler, so the test's
        // handler is saved and put back.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Activity performance = Robolectric.buildActivity(PerformanceActivity.class, intent).setup().visible().get();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Robolectric runs no activity transitions: the window's enter transition is ended as the device's would end.
        Transition enter = performance.getWindow().getSharedElementEnterTransition();
        // The listeners are copied before they are called, since a listener ending the transition
        // may remove itself from the live list.
        List<?> listeners = new ArrayList<>((List<?>) ReflectionHelpers.getField(enter, "mListeners"));
        for (Object listener : listeners) {
            ((Transition.TransitionListener) listener).onTransitionEnd(enter);
        }
        // Gives the screen 3 s of looper time to fill its tabs and pages after the transition.
        Classroom.settle(3000);
        return performance;
    }

    private static View page(Activity performance, int position) {
        ViewPager pages = performance.findViewById(R.id.viewpager_performance);
        // Returns the pager's child at that index; index 0 is the first subject's page.
        return pages.getChildAt(position);
    }
}
