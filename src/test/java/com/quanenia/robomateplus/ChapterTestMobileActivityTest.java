/*
 * Checks the chapter test list a signed-in seed student sees on a phone, served by a local
 * backend. The selected chapter and subject are put in preferences before the list opens, because
 * the activity gets no extras and reads them from there. Whether a test shows as open or locked
 * depends on whether the download service has stored its release row first. One test goes further:
 * it takes the test through the assessment screens, then reopens it as a solution review.
 */
package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.quanenia.roboassessment.AssessSteps;
import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;
import com.quanenia.robomateplus.intentservices.MTDataDownlaodService;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TestType;
import support.Backend;
import support.Requests;
import support.Session;
import support.Ui;

/** A seed student's chapter test list (ChapterTestMobileActivity with its ChapterTestMobileFragment tabs). */
@RunWith(RobolectricTestRunner.class)
public class ChapterTestMobileActivityTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Each test starts signed in; no home page is kept, because the list is opened directly.
        Session.login(backend, "anita", "anita@123");
    }

    @After
    public void tearDown() {
        Requests.noProxy();
        backend.stop();
    }

    /** What CourseStructure leaves before it opens the chapter's tests on a phone. */
    private ChapterTestMobileActivity openChapterTests() throws InterruptedException {
        // The list screen picks its tests and title from these two preferences; the intent below
        // carries no extras.
        PreferenceUtils.putString2("pref_key_selected_chapter_code", "CH10PHY1", app);
        PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", "Physics", app);
        // The tabs and their fragment fill in after creation, so the title view is polled for up
        // to 10000 ms before use.
        ChapterTestMobileActivity tests = AssessSteps.open(ChapterTestMobileActivity.class, new Intent(app, ChapterTestMobileActivity.class));
        Ui.waitFor(() -> tests.findViewById(R.id.txtTitle) != null, 10000);
        return tests;
    }

    @Test
    public void releasedChapterTestListedAndOpensItsWelcomeScreen() throws Exception {
        // The download service runs first so the released status of T10PHY1 reaches the local
        // table; without it the list shows the locked state checked in the last test.
        AssessSteps.runStarted(MTDataDownlaodService.class);
        // Blocks until the status row with TestStatus 'R' exists, so the list opened next can read
        // it.
        AssessSteps.waitForRows("select * from TestScoreSummaryDetails where TestCode = 'T10PHY1' and TestStatus = 'R'");
        ChapterTestMobileActivity tests = openChapterTests();

        TabLayout tabs = tests.findViewById(R.id.tabs_chapter_test);
        // A single tab, holding the lecture tests of this chapter in the seed data.
        assertEquals(1, tabs.getTabCount());
        assertEquals("Lecture Tests", tabs.getTabAt(0).getText().toString());
        assertEquals("Light - chapter test", text(tests, R.id.txtTitle));
        assertEquals("3", text(tests, R.id.txtQuestionsValue));
        assertEquals("3", text(tests, R.id.txtMarksValue));
        // No attempts before any submission; the review test waits for this value to become 1.
        assertEquals("0", text(tests, R.id.txtAttemptValue));
        assertEquals("Duration: 10 min", text(tests, R.id.txtDuration));
        // The row is enabled only for a released test; the lock test expects the opposite.
        assertTrue(tests.findViewById(R.id.rltTop).isEnabled());

        Ui.tap(tests.findViewById(R.id.rltTop));
        Intent welcome = shadowOf(tests).getNextStartedActivity();
        assertEquals(TestWelcomeScreen.class.getName(), welcome.getComponent().getClassName());
        // The welcome screen receives the test code, the content code, the duration in minutes as
        // an int and the question count as a string.
        assertEquals("T10PHY1", welcome.getStringExtra("TestCode"));
        assertEquals("PC10PHY1T1", welcome.getStringExtra("ProductContentCode"));
        assertEquals(10, welcome.getIntExtra("Duration", 0));
        assertEquals("3", welcome.getStringExtra("NoofQuestion"));
        // Opening the test also records its type as normal in preferences.
        assertEquals(TestType.NORMAL.toString(), PreferenceUtils.getString2("pref_key_test_type", "", app));
    }

    /** Once the test is taken, its solution opens the review with the last attempt's answers marked. */
    @Test
    public void solutionReviewMarksTheChosenAnswers() throws Exception {
        // A list ready for this chapter, subject and test, opened by the helper.
        Activity tests = AssessSteps.chapterTests("CH10PHY1", "Physics", "T10PHY1");
        Ui.tap(tests.findViewById(R.id.rltTop));
        DynamicTestDisplayActivity test = AssessSteps.start(AssessSteps.next(tests, TestWelcomeScreen.class));
        // Answers option 2 on the question whose text contains this phrase; settle then gives the
        // next question time to load before the second answer.
        AssessSteps.choose(test, "angle of incidence", "2");
        Ui.tap(test.findViewById(R.id.txtNext));
        AssessSteps.settle(3);
        AssessSteps.choose(test, "concave mirror", "1");
        AssessSteps.submit(test);
        AssessSteps.backTo(tests);
        // Back on the list, the attempt count updates later, so it is polled for up to 10000 ms.
        Ui.waitFor(() -> "1".equals(text(tests, R.id.txtAttemptValue)), 10000);

        Ui.tap(tests.findViewById(R.id.lnrSolution));
        // The solution link opens the same test display screen, told by an isTest extra of false
        // that this is a review.
        DynamicTestDisplayActivity review = AssessSteps.testScreen(tests);

        assertFalse(review.getIntent().getBooleanExtra("isTest", true));
        // The page HTML must carry checked="checked" on the input with the chosen value; (?s) lets
        // .* span line breaks.
        assertTrue(AssessSteps.html(AssessSteps.page(review, "angle of incidence")).matches("(?s).*value=\"2\"[^>]*checked=\"checked\".*"));
        assertTrue(AssessSteps.html(AssessSteps.page(review, "concave mirror")).matches("(?s).*value=\"1\"[^>]*checked=\"checked\".*"));
    }

    @Test
    public void testNotYetReleasedStaysLocked() throws Exception {
        // No download service runs here, so the test stays unreleased.
        ChapterTestMobileActivity tests = openChapterTests();

        assertEquals("Light - chapter test", text(tests, R.id.txtTitle));
        // The lock view shows a single glyph character, and the row is disabled so a tap cannot
        // open the test.
        assertEquals("l", text(tests, R.id.txtLock));
        assertFalse(tests.findViewById(R.id.rltTop).isEnabled());
    }

    /**
     * Reads a TextView's text by id; it throws if the view is absent or of another type.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
