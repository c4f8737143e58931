/*
 * Plays the first online test of the list as one student and checks what the backend records. The
 * first case goes through the welcome screen's labels, Start, the test screen's title and first
 * question page, and finds one unsubmitted attempt. The second case leaves an attempt after
 * answering one question, plays again and picks start over in the resume dialog. It then finds the
 * old attempt submitted with its marks and a new open one. Attempts are read back from the
 * submissions array, with the first attempt expected at index 0.
 */
package com.quanenia.roboassessment.dynamicTest.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.quanenia.roboassessment.AssessSteps;
import com.quanenia.roboassessment.dynamicTest.DynamicTestListActivity;
import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;
import com.robomateplus.arullearning.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.Backend;
import support.Requests;
import support.Session;
import support.SyncData;
import support.Ui;

/** Starting or resuming an online test from its list (SubjectTestListFragment, TestWelcomeScreen). */
@RunWith(RobolectricTestRunner.class)
public class SubjectTestListFragmentTest {

    private Backend backend;
    private Activity landing;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        landing = Session.login(backend, "anita", "anita@123");
    }

    @After
    public void tearDown() {
        Requests.noProxy();
        backend.stop();
    }

    private JSONArray submissions() throws Exception {
        // Asks the backend for its state each time it is called; the cases call it after the steps
        // they check.
        return SyncData.state(backend).getJSONArray("submissions");
    }

    @Test
    public void startFetchesTheQuestionsAndRegistersTheAttempt() throws Exception {
        TestWelcomeScreen welcome = AssessSteps.playFirst(AssessSteps.dynamicTests(landing));
        assertEquals("Weekly", ((TextView) welcome.findViewById(R.id.txtType)).getText().toString());
        assertEquals("15 min", ((TextView) welcome.findViewById(R.id.txtTime)).getText().toString());

        DynamicTestDisplayActivity test = AssessSteps.start(welcome);

        assertEquals("Science weekly test 1", ((TextView) test.findViewById(R.id.title)).getText().toString());
        AssessSteps.page(test, "The focal length of a plane mirror is");
        // noofattempts in the test screen's Intent counts this start as the first attempt.
        assertEquals(1, test.getIntent().getIntExtra("noofattempts", 0));
        JSONArray attempts = submissions();
        assertEquals(1, attempts.length());
        assertEquals("DT10SCI1", attempts.getJSONObject(0).getString("TestCode"));
        assertFalse(attempts.getJSONObject(0).getBoolean("IsTestSubmitted"));
    }

    @Test
    public void startOverSubmitsTheAttemptLeftOpen() throws Exception {
        DynamicTestListActivity list = AssessSteps.dynamicTests(landing);
        DynamicTestDisplayActivity first = AssessSteps.start(AssessSteps.playFirst(list));
        AssessSteps.choose(first, "focal length", "2");
        // Next and a short settle let the chosen answer be handled before the screen is left; the
        // resume dialog later shows it as answered.
        Ui.tap(first.findViewById(R.id.txtNext));
        AssessSteps.settle(3);
        // Destroys the test screen without submitting, so the attempt stays open.
        AssessSteps.leave(first);

        TestWelcomeScreen welcome = AssessSteps.playFirst(list);
        Ui.tap(welcome.findViewById(R.id.btnStart));
        // Waits until the latest dialog is showing and holds the start-over button, which marks it
        // as the resume dialog.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dyn_test_start_over) != null, 30000);
        Dialog resume = ShadowDialog.getLatestDialog();
        assertEquals("1", ((TextView) resume.findViewById(R.id.txtAnswered)).getText().toString());
        Ui.tap(resume.findViewById(R.id.btn_dyn_test_start_over));

        // Start was already tapped above, so testScreen picks up the screen the welcome screen
        // started instead of calling start() again.
        DynamicTestDisplayActivity second = AssessSteps.testScreen(welcome);
        assertEquals(2, second.getIntent().getIntExtra("noofattempts", 0));
        JSONArray attempts = submissions();
        assertEquals(2, attempts.length());
        JSONObject closed = attempts.getJSONObject(0);
        assertTrue(closed.getBoolean("IsTestSubmitted"));
        // The old attempt is submitted with 4 marks, from the one right answer chosen before it
        // was left.
        assertEquals(4, closed.getDouble("MarksObtained"), 0.001);
        assertFalse(attempts.getJSONObject(1).getBoolean("IsTestSubmitted"));
    }
}
