/*
 * Covers an OMR-style online test, where the question paper is a downloaded PDF shown beside an
 * answer-sheet list in a right-hand drawer. setUp logs in against a fresh backend for each test,
 * and both tests start from the welcome screen of the named test. One test marks two bubbles, ends
 * the test and confirms. It then checks the submitted-message dialog, the answers and marks the
 * backend stored, and that the screen finishes. The other recreates the screen and checks that the
 * title is kept and the paper is embedded exactly once.
 */
package com.quanenia.roboassessment.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import android.app.AlertDialog;
import android.view.Gravity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.quanenia.roboassessment.AssessSteps;
import com.robomateplus.arullearning.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import support.Backend;
import support.Requests;
import support.Session;
import support.SyncData;
import support.Ui;

/** An OMR online test: the question paper (PDF) with its answer sheet, filled in and submitted. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTestOMRActivityTest {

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

    @Test
    public void answerSheetFilledAndSubmitted() throws Exception {
        TestWelcomeScreen welcome = AssessSteps.play(AssessSteps.dynamicTests(landing), "Science OMR test 1");
        Ui.tap(welcome.findViewById(R.id.btnStart));

        DynamicTestOMRActivity omr = AssessSteps.next(welcome, DynamicTestOMRActivity.class);
        // The screen is started with the paper's local file as its data URI, so a non-empty file
        // at that path shows the download completed.
        File paper = new File(omr.getIntent().getData().getPath());
        assertTrue(paper + " downloaded", paper.length() > 0);
        assertEquals("Science OMR test 1", ((TextView) omr.findViewById(R.id.title)).getText().toString());
        Ui.tap(omr.findViewById(R.id.drawer_toggle_icon));
        // The drawer opens with an animation, so frames are run until it reports open on the right
        // side.
        Ui.waitWithFrames(omr, () -> ((DrawerLayout) omr.findViewById(R.id.drawer_layout_assess)).isDrawerOpen(Gravity.RIGHT));
        RecyclerView sheet = omr.findViewById(R.id.omr_list);
        // One answer-sheet row per question: this paper has two.
        assertEquals(2, sheet.getAdapter().getItemCount());
        tap(sheet.getChildAt(0).findViewById(R.id.radio_B));   // dioptre: right, +4
        tap(sheet.getChildAt(1).findViewById(R.id.radio_A));   // colourless: wrong, -1
        // Settling lets both bubble choices be recorded before the test is ended.
        AssessSteps.settle(5);
        Ui.tap(omr.findViewById(R.id.btnendtwst));
        // Ending the test asks for confirmation first; Yes sends the sheet.
        AssessSteps.clickInDialog(R.id.btnYes);

        // The confirmation was also a dialog, so the wait checks for a showing AlertDialog, which
        // appears once the submission is done, allowing up to 30 seconds.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 30000);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(omr.getString(R.string.test_submitted_msg), ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        JSONObject sheetSent = SyncData.state(backend).getJSONArray("submissions").getJSONObject(0);
        assertEquals("DT10SCI2", sheetSent.getString("TestCode"));
        assertTrue(sheetSent.getBoolean("IsTestSubmitted"));
        // Bubble B is stored as "2" and A as "1", so answers go up as 1-based option numbers.
        assertEquals("2", sheetSent.getJSONArray("answers").getJSONObject(0).getString("StudentAnswer"));
        assertEquals("1", sheetSent.getJSONArray("answers").getJSONObject(1).getString("StudentAnswer"));
        // 3 marks are +4 for the right bubble and -1 for the wrong one.
        assertEquals(3, sheetSent.getDouble("MarksObtained"), 0.001);
        Ui.tap(done.getButton(AlertDialog.BUTTON_POSITIVE));
        AssessSteps.settle(2);
        // Acknowledging the submitted message closes the OMR screen.
        assertTrue(omr.isFinishing());
    }

    @Test
    public void paperStaysOpenWhenTheScreenIsRecreated() throws Exception {
        TestWelcomeScreen welcome = AssessSteps.play(AssessSteps.dynamicTests(landing), "Science OMR test 1");
        Ui.tap(welcome.findViewById(R.id.btnStart));
        DynamicTestOMRActivity omr = AssessSteps.next(welcome, DynamicTestOMRActivity.class);

        // A configuration change (e.g. dark mode) recreates the screen; its answer-sheet fragment is retained.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler is restored in finally, so even a throwing recreate leaves the JVM's default
        // handler as it was before the app ran.
        try {
            omr.recreate();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler); // the app's CrashHandler ends the JVM
        }
        AssessSteps.settle(2);

        // recreate builds a new activity instance, so the resumed one is looked up through the
        // lifecycle monitor; get() throws if none is resumed.
        DynamicTestOMRActivity again = (DynamicTestOMRActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).stream().filter(a -> a instanceof DynamicTestOMRActivity).findFirst().get();
        assertEquals("Science OMR test 1", ((TextView) again.findViewById(R.id.title)).getText().toString());
        // One child means the paper view was attached again after recreation and not twice by the
        // retained fragment.
        assertEquals(1, ((android.view.ViewGroup) again.findViewById(R.id.pdf_container)).getChildCount());
    }

    /** A finger on an answer-sheet bubble: pressed, clicked, released. */
    private static void tap(android.view.View bubble) {
        // The pressed state is set around the click, as a real touch would leave it, for code that
        // looks at it during the click.
        bubble.setPressed(true);
        Ui.tap(bubble);
        bubble.setPressed(false);
    }
}
