/*
 * Walks a quiz built from chosen chapters: the drawer entry, a welcome screen, the chapter list,
 * generation, a start screen, the shared test screen and the score screen. The backend's state
 * keeps the quiz with its answers, so answersHeld polls it to learn when the last answer has
 * arrived. The first test answers two of three questions right and checks the score screen and the
 * chapter sent. The second builds the chapter screen under its own controller, turns it to
 * landscape, and checks that the chapters are listed again.
 */
package com.quanenia.roboassessment.testomania;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;


import com.quanenia.roboassessment.AssessSteps;
import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;
import com.robomateplus.arullearning.R;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import support.Backend;
import support.Requests;
import support.Session;
import support.SyncData;
import support.Ui;

/** A Testomania quiz over chosen chapters, from the home page's drawer to its score screen. */
@RunWith(RobolectricTestRunner.class)
public class TestomaniaTest {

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

    /** How many answers of the quiz the stand-in holds. */
    private int answersHeld() {
        // The quiz array may not exist before the quiz starts; any exception reads as zero
        // answers, so the wait can simply poll.
        try {
            return SyncData.state(backend).getJSONArray("testomania").getJSONObject(0).getJSONObject("answers").length();
        } catch (Exception noneYet) {
            return 0;
        }
    }

    @Test
    public void quizOverChosenChaptersEndsOnItsScore() throws Exception {
        Ui.tapDrawerItem(landing, landing.getString(R.string.title_section_testomania));
        TestomaniaWelcomeActivity welcome = AssessSteps.next(landing, TestomaniaWelcomeActivity.class);
        assertEquals("Hi Anita", text(welcome, R.id.txtTestoUser));
        Ui.tap(welcome.findViewById(R.id.btnLetsStart));

        TestomaniaSubjectActviity subjects = AssessSteps.next(welcome, TestomaniaSubjectActviity.class);
        // Chapters load from the backend, so the wait allows up to 20 seconds for the first
        // checkbox.
        Ui.waitFor(() -> subjects.findViewById(R.id.chkEnable) != null, 20000);
        assertEquals("Light - Reflection and Refraction", text(subjects, R.id.txtTestoChapter));
        Ui.tap(subjects.findViewById(R.id.chkEnable));
        // Settling after ticking lets the selection register before the test is generated.
        AssessSteps.settle(3);
        Ui.tap(subjects.findViewById(R.id.btnGenerateTest));

        GeneratingTestActivity generating = AssessSteps.next(subjects, GeneratingTestActivity.class);
        // The generating screen moves on to the start screen on its own.
        BestOfLuckActivity luck = AssessSteps.next(generating, BestOfLuckActivity.class);
        assertEquals("Light - Reflection and Refraction", text(luck, R.id.txtTestoChapter));
        Ui.tap(luck.findViewById(R.id.btnStartTest));

        DynamicTestDisplayActivity test = AssessSteps.testScreen(luck);
        assertEquals("Light - Reflection and Refraction", text(test, R.id.title));
        AssessSteps.choose(test, "angle of incidence", "2");  // right
        Ui.tap(test.findViewById(R.id.txtNext));
        AssessSteps.settle(3);
        AssessSteps.choose(test, "concave mirror", "1");      // wrong
        Ui.tap(test.findViewById(R.id.txtNext));
        AssessSteps.settle(3);
        AssessSteps.choose(test, "Light bends", "1");         // right
        Ui.tap(test.findViewById(R.id.btnSubmit));
        Ui.waitFor(() -> answersHeld() == 3, 30000);          // the last answer arrives while the confirmation shows
        // Confirming only once all three answers are held keeps the score from counting fewer
        // answers.
        AssessSteps.clickInDialog(R.id.btnYes);

        TestScoreActivity score = AssessSteps.next(test, TestScoreActivity.class);
        // The score screen fills in later, so it waits until the question count reads 3 before
        // reading the other counts.
        Ui.waitFor(() -> "3".equals(text(score, R.id.txt_rpt_QuestionsValue)), 30000);
        assertEquals("2", text(score, R.id.txt_rpt_rightansValue));
        assertEquals("1", text(score, R.id.txt_rpt_wrongAnsValue));
        assertEquals("0", text(score, R.id.txt_rpt_skippedValue));
        assertEquals(score.getString(R.string.testo_eligible_msg), text(score, R.id.txteligible));
        JSONObject quiz = SyncData.state(backend).getJSONArray("testomania").getJSONObject(0);
        // The chapter sent with the quiz is the one ticked on the chapter list.
        assertEquals("CH10PHY1", quiz.getJSONArray("Chapters").getString(0));
    }

    /** Turning the phone on the chapter page: the page shown again after the turn lists the subject's chapters. */
    @Test
    public void chaptersStayShownWhenThePhoneTurns() throws Exception {
        Ui.tapDrawerItem(landing, landing.getString(R.string.title_section_testomania));
        TestomaniaWelcomeActivity welcome = AssessSteps.next(landing, TestomaniaWelcomeActivity.class);
        Ui.tap(welcome.findViewById(R.id.btnLetsStart));
        // The started intent is awaited but not opened through AssessSteps, so the test holds its
        // own controller and can apply a configuration change to it.
        Ui.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null, 30000);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // setup runs app code that installs the app's crash handler, which is why the previous
        // handler was saved just before.
        ActivityController<TestomaniaSubjectActviity> subjects =
                Robolectric.buildActivity(TestomaniaSubjectActviity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        Thread.setDefaultUncaughtExceptionHandler(handler);  // the app's CrashHandler ends the JVM (as AssessSteps.open)
        Ui.waitFor(() -> subjects.get().findViewById(R.id.chkEnable) != null, 20000);

        // "+land" adds the landscape qualifier to the current configuration.
        RuntimeEnvironment.setQualifiers("+land");
        subjects.configurationChange().visible();  // Android shows the new screen's window; the controller does not
        // Recreating the screen ran app code again, so the handler is restored a second time.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // After the change, subjects.get() returns the new instance, whose chapter list is loaded
        // again.
        Ui.waitFor(() -> subjects.get().findViewById(R.id.txtTestoChapter) != null, 20000);
        assertEquals("Light - Reflection and Refraction", text(subjects.get(), R.id.txtTestoChapter));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
