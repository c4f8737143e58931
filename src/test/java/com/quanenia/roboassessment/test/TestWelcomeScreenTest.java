/*
 * Runs a chapter's product test from its welcome screen, with questions from the local course
 * database, then checks the scoring and the upload. The start helper taps Start and waits for the
 * question pager to fill. The submit helper checks the confirmation dialog, optionally its
 * unanswered-count line, taps Yes and returns the report screen. One test answers two of three
 * questions right and follows the summary through the sync service to the backend, and then to the
 * local row's sync flag. The other submits with no answers and checks the report and the stored
 * row.
 */
package com.quanenia.roboassessment.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.roboassessment.AssessSteps;
import com.quanenia.roboassessment.dynamicTest.DynamicReportActivity;
import com.robomateplus.arullearning.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import support.Backend;
import support.Requests;
import support.Session;
import support.SyncData;
import support.Ui;

/** A seed student takes a chapter's normal (product) test: TestWelcomeScreen, the test screen, the report and the upload. */
@RunWith(RobolectricTestRunner.class)
public class TestWelcomeScreenTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        Session.login(backend, "anita", "anita@123");
    }

    @After
    public void tearDown() {
        Requests.noProxy();
        backend.stop();
    }

    /** Start on the welcome screen: the questions are in the course database, so the test screen opens at once. */
    private DynamicTestDisplayActivity start(TestWelcomeScreen welcome) throws Exception {
        Ui.tap(welcome.findViewById(R.id.btnStart));
        DynamicTestDisplayActivity test = AssessSteps.next(welcome, DynamicTestDisplayActivity.class);
        // The pager gets its pages after the screen opens, so the wait checks for the view first
        // and then for a first child, for up to 10 seconds.
        Ui.waitFor(() -> test.findViewById(R.id.question_view_pager) != null
                && ((androidx.viewpager.widget.ViewPager) test.findViewById(R.id.question_view_pager)).getChildCount() > 0, 10000);
        AssessSteps.settle(3);
        return test;
    }

    private DynamicReportActivity submit(DynamicTestDisplayActivity test, String unansweredMessage) throws Exception {
        Ui.tap(test.findViewById(R.id.btnSubmit));
        // The latest dialog is the confirmation raised by the Submit tap.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to submit the test?", text(confirm.findViewById(R.id.testAlertTitle)));
        // Null skips the subtitle check, for submissions where every question was answered.
        if (unansweredMessage != null) {
            assertEquals(unansweredMessage, text(confirm.findViewById(R.id.testAlertSubtitle)));
        }
        Ui.tap(confirm.findViewById(R.id.btnYes));
        return AssessSteps.next(test, DynamicReportActivity.class);
    }

    @Test
    public void scoreComputedFromTheAnswersAndSentToTheBackend() throws Exception {
        // Chapter code, subject and test code of the seeded chapter test.
        TestWelcomeScreen welcome = AssessSteps.chapterTestWelcome("CH10PHY1", "Physics", "T10PHY1");
        assertEquals("3", text(welcome, R.id.txtQuestion));
        assertEquals("10 min", text(welcome, R.id.txtTime));
        // No attempts yet, since each test logs in afresh.
        assertEquals("0", text(welcome, R.id.txtAttempt));

        DynamicTestDisplayActivity test = start(welcome);
        assertEquals("Light - chapter test", text(test, R.id.title));
        AssessSteps.choose(test, "angle of incidence", "2");  // reflection: right
        Ui.tap(test.findViewById(R.id.txtNext));
        AssessSteps.settle(3);
        AssessSteps.choose(test, "concave mirror", "1");      // diverging: wrong
        Ui.tap(test.findViewById(R.id.txtNext));
        AssessSteps.settle(3);
        AssessSteps.choose(test, "Light bends", "1");         // true: right
        DynamicReportActivity report = submit(test, null);

        assertEquals("3", text(report, R.id.txt_rpt_QuestionsValue));
        assertEquals("2", text(report, R.id.txt_rpt_rightansValue));
        assertEquals("1", text(report, R.id.txt_rpt_wrongAnsValue));
        assertEquals("0", text(report, R.id.txt_rpt_skippedValue));
        // 2.0 marks for 2 right and 1 wrong: in this test one mark per right answer and no
        // deduction for a wrong one, unlike the online test's +4/-1.
        assertEquals("2.0", report.getIntent().getStringExtra("obtained_marks"));

        // Running the started sync service is what uploads the new test summary to the backend.
        AssessSteps.runStarted(MTDataSyncService.class);
        Ui.waitFor(() -> {
            try {
                // Reading uploads can throw before the backend holds any, which the wait treats as
                // not yet.
                return SyncData.uploads(backend, "test_summaries").length() > 0;
            } catch (Exception notYet) {
                return false;
            }
        }, 30000);
        JSONArray uploads = SyncData.uploads(backend, "test_summaries");
        // Exactly one summary: the submission is not uploaded twice.
        assertEquals(1, uploads.length());
        JSONObject score = SyncData.testScore(app, uploads.getJSONObject(0));
        assertEquals("T10PHY1", score.getString("TestCode"));
        assertEquals("EOLOBJ", score.getString("TestType"));
        assertEquals(2.0, score.getDouble("MarksObtained"), 0.001);
        assertEquals(2, score.getInt("RightAnswerCount"));
        assertEquals(1, score.getInt("WrongAnswerCount"));
        assertEquals(3, score.getJSONArray("Question").length());
        // The local row is flagged as synced only after the upload, so this waits up to 10 seconds
        // for that flag.
        Ui.waitFor(() -> SyncData.rows(app, "select * from TestScoreIndividualDetails where TestCode = 'T10PHY1' and IsSync = 1") == 1, 10000);
    }

    @Test
    public void submittingWithNoAnswerCountsEveryQuestionSkipped() throws Exception {
        DynamicTestDisplayActivity test = start(AssessSteps.chapterTestWelcome("CH10PHY1", "Physics", "T10PHY1"));

        // The subtitle counts the questions left unanswered, here all 3.
        DynamicReportActivity report = submit(test, "3 questions are not answered yet.");

        assertEquals("3", text(report, R.id.txt_rpt_skippedValue));
        assertEquals("0", text(report, R.id.txt_rpt_rightansValue));
        assertEquals("0", text(report, R.id.txt_rpt_wrongAnsValue));
        assertEquals("0.0", report.getIntent().getStringExtra("obtained_marks"));
        // The casts compare the stored values as numbers, whatever form SQLite kept them in.
        assertEquals(1, SyncData.rows(app, "select * from TestScoreIndividualDetails where TestCode = 'T10PHY1'"
                + " and cast(MarksObtained as real) = 0 and cast(SkipQuestionCount as integer) = 3 and cast(WrongAnswerCount as integer) = 0"));
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
