/*
 * Drives an online test end to end and checks both the report and what the backend stored. setUp
 * logs in, opens the first dynamic test and answers three questions: a single-choice one right,
 * one wrong, and a multiple-choice one right. It then submits and waits for the report screen. One
 * test reads the report counts and the recorded submission, and confirms that the AlwaysOnTop
 * watch was started. The other opens the solutions in review mode and checks its answer panel and
 * the question page's file-access settings. Each test gets its own backend, which tearDown stops
 * after the proxy is reset.
 */
package com.quanenia.roboassessment.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.quanenia.roboassessment.AssessSteps;
import com.quanenia.roboassessment.dynamicTest.DynamicReportActivity;
import com.quanenia.roboassessment.services.AlwaysOnTop;
import com.robomateplus.arullearning.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Backend;
import support.Requests;
import support.Session;
import support.SyncData;
import support.Ui;

/** Attempting an online test on DynamicTestDisplayActivity, submitting it, and reviewing its solutions. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTestDisplayActivityTest {

    private Backend backend;
    private DynamicReportActivity report;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Activity landing = Session.login(backend, "anita", "anita@123");
        DynamicTestDisplayActivity test = AssessSteps.start(AssessSteps.playFirst(AssessSteps.dynamicTests(landing)));
        AssessSteps.choose(test, "focal length", "2");   // infinite: right, +4
        Ui.tap(test.findViewById(R.id.txtNext));
        AssessSteps.settle(3);
        AssessSteps.choose(test, "is a base", "1");      // HCl: wrong, -1
        Ui.tap(test.findViewById(R.id.txtNext));
        AssessSteps.settle(3);
        AssessSteps.tick(test, "Which are acids?", "3");  // HNO3 and HCl, answer "1,3": right, +4
        // The options are ticked 3 and then 1, yet the recorded answer checked later is "1,3", so
        // the stored answer does not follow the order of ticking.
        AssessSteps.tick(test, "Which are acids?", "1");
        report = AssessSteps.submit(test);
        // Submission ends on the report screen, and up to 30 seconds are allowed for its layout to
        // appear before either test reads it.
        Ui.waitFor(() -> report.findViewById(R.id.activity_dyn_report).isShown(), 30000);
    }

    @After
    public void tearDown() {
        Requests.noProxy();
        backend.stop();
    }

    @Test
    public void submittedAttemptScoredByTheBackendAndReported() throws Exception {
        boolean watched = false;
        Intent started;
        // Every started-service intent is drained, so the watch is found whether other services
        // started before or after it.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            watched |= started.getComponent().getClassName().equals(AlwaysOnTop.class.getName());
        }
        assertTrue("the test screen starts the AlwaysOnTop watch", watched);
        // The report should show 3 questions, 1 attempt, 2 right, 1 wrong and none skipped.
        assertEquals("3", text(report, R.id.txt_rpt_QuestionsValue));
        assertEquals("1", text(report, R.id.txt_rpt_AttemptValue));
        assertEquals("2", text(report, R.id.txt_rpt_rightansValue));
        assertEquals("1", text(report, R.id.txt_rpt_wrongAnsValue));
        assertEquals("0", text(report, R.id.txt_rpt_skippedValue));
        JSONObject attempt = SyncData.state(backend).getJSONArray("submissions").getJSONObject(0);
        assertTrue(attempt.getBoolean("IsTestSubmitted"));
        // 7 marks come from +4 for the first question, -1 for the second and +4 for the third, as
        // noted in setUp.
        assertEquals(7, attempt.getDouble("MarksObtained"), 0.001);
        // Index 2 is the third question, the multiple-choice one.
        assertEquals("1,3", attempt.getJSONArray("answers").getJSONObject(2).getString("StudentAnswer"));
    }

    @Test
    public void solutionsOpenInReviewWithTheCorrectAnswer() throws Exception {
        Ui.tap(report.findViewById(R.id.btnViewSolution));

        DynamicTestDisplayActivity review = AssessSteps.testScreen(report);

        // The extra defaults to true here, so the assertion fails both when review is not marked
        // and when the extra is missing.
        assertFalse(review.getIntent().getBooleanExtra("isTest", true));
        assertEquals(View.VISIBLE, review.findViewById(R.id.lnrBottomAnswer).getVisibility());
        assertFalse(review.findViewById(R.id.btnSubmit).isShown());
        // The first question was answered with option "2", which appears as letter B in review.
        assertEquals("Correct answer: B", text(review, R.id.txtCorrectAnswer));
        WebSettings page = AssessSteps.page(review, "The focal length of a plane mirror is").getSettings();
        // the page, a file that the app writes to external storage, runs script with the app's bridge: it may read no other file or site
        assertFalse(page.getAllowFileAccessFromFileURLs() || page.getAllowUniversalAccessFromFileURLs());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
