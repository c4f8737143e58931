package com.quanenia.roboassessment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.quanenia.roboassessment.test.views.QuestionWebView;
import com.robomateplus.arullearning.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import support.SyncData;
import support.Ui;

/** Steps the assessment tests share: open the screen an activity starts, run the services it starts, answer on a question page. */
public final class AssessSteps {

    private AssessSteps() {
    }

    /** Creates, starts and resumes an activity for an Intent the app made; the app's CrashHandler (which ends the JVM) is not kept. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        Thread.setDefaultUncaughtExceptionHandler(handler instanceof com.quanenia.robomateplus.handler.CrashHandler ? null : handler);
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> CONTROLLERS = new java.util.WeakHashMap<>();

    /** The student comes back to a screen opened with open() (Back on the screens above it): it stops, then starts again. */
    public static void backTo(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().restart().start().resume();
    }

    /** The student leaves a screen opened with open(): it is paused, stopped and destroyed. */
    public static void leave(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().destroy();
    }

    /** The activity that the given one has started last, opened with its Intent; fails if it started none of that class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 30000);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + cls.getName());
        }
        return open(cls, intent);
    }

    /** Lets the main looper and the clock run for a while (animations, delayed posts, replies). */
    public static void settle(int hundredsOfMs) throws InterruptedException {
        for (int i = 0; i < hundredsOfMs; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * Like Ui.waitFor, but the clock runs on too, so frames come as on a device: the list pager lays out (and so adds)
     * its page before the list query, run on a background thread, hands its rows to that page.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        Ui.waitWithClock(condition, timeoutMs, 20);
    }

    /** Runs each start of the given IntentService the app made, as Android would, skipping other services. */
    public static <S extends Service> int runStarted(Class<S> cls) {
        Application app = RuntimeEnvironment.getApplication();
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                Robolectric.buildIntentService(cls.asSubclass(android.app.IntentService.class), intent).create().handleIntent();
                count++;
            }
        }
        return count;
    }

    /** Waits until the course database answers a query with at least one row. */
    public static void waitForRows(String sql, String... args) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Ui.waitFor(() -> SyncData.rows(app, sql, args) > 0, 30000);
    }

    /** The question page (QuestionWebView) of the test screen that shows the given text. */
    public static WebView page(Activity test, String text) throws Exception {
        ViewPager pager = test.findViewById(R.id.question_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            WebView page = (WebView) pager.getChildAt(i);
            if (shadowOf(page).getLastLoadedUrl() != null && html(page).contains(text)) {
                return page;
            }
        }
        throw new AssertionError("no question page shows \"" + text + "\"");
    }

    /** The HTML a question page shows (the app writes it to a file and loads that). */
    public static String html(WebView page) throws Exception {
        String url = shadowOf(page).getLastLoadedUrl();
        return new String(Files.readAllBytes(Paths.get(URI.create(url.replace("file:////", "file:///")))), StandardCharsets.UTF_8);
    }

    /** Picks an option on the question page that shows the text: the page's script hands the picked value to the app's bridge. */
    public static void choose(Activity test, String text, String option) throws Exception {
        WebView page = page(test, text);
        ((QuestionWebView.JavascriptBridge) shadowOf(page).getJavascriptInterface("Android")).getUserOption(option);
        settle(2);
    }

    /** Ticks an option of the multiple-choice page that shows the text: the page's checkbox hands it to the app's bridge. */
    public static void tick(Activity test, String text, String option) throws Exception {
        ((QuestionWebView.JavascriptBridge) shadowOf(page(test, text)).getJavascriptInterface("Android")).getCheckBoxSelectedOption(option, true);
        settle(2);
    }

    /**
     * After a seed student's login: runs the downloads LandingPage started (the test activation among them), opens the
     * chapter's tests as CourseStructure does and taps the test's tile; returns the TestWelcomeScreen it starts.
     */
    public static com.quanenia.roboassessment.test.TestWelcomeScreen chapterTestWelcome(String chapterCode, String subject, String testCode)
            throws InterruptedException {
        Activity tests = chapterTests(chapterCode, subject, testCode);
        Ui.tap(tests.findViewById(R.id.rltTop));
        return next(tests, com.quanenia.roboassessment.test.TestWelcomeScreen.class);
    }

    /** As chapterTestWelcome, up to the chapter's test list (its released test's tile shown). */
    public static Activity chapterTests(String chapterCode, String subject, String testCode) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        runStarted(com.quanenia.robomateplus.intentservices.MTDataDownlaodService.class);
        waitForRows("select * from TestScoreSummaryDetails where TestCode = ? and TestStatus = 'R'", testCode);
        lorritra.lorritra.PreferenceUtils.putString2("pref_key_selected_chapter_code", chapterCode, app);
        lorritra.lorritra.PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", subject, app);
        Activity tests = open(com.quanenia.robomateplus.ChapterTestMobileActivity.class,
                new Intent(app, com.quanenia.robomateplus.ChapterTestMobileActivity.class));
        Ui.waitFor(() -> tests.findViewById(R.id.rltTop) != null, 10000);
        return tests;
    }

    /** The home page's online-test tile: LandingPage gets a token, then opens the product's online test list. */
    public static com.quanenia.roboassessment.dynamicTest.DynamicTestListActivity dynamicTests(Activity landing) throws InterruptedException {
        Ui.tap(landing.findViewById(R.id.dynamic_test));
        com.quanenia.roboassessment.dynamicTest.DynamicTestListActivity list =
                next(landing, com.quanenia.roboassessment.dynamicTest.DynamicTestListActivity.class);
        waitFor(() -> list.findViewById(R.id.txtPlay) != null, 30000);
        return list;
    }

    /**
     * Play on the list's first test: pending attempts are submitted, the welcome screen opens and, once the server's
     * time has enabled Start, Start fetches the attempt data and the questions, registers the attempt and opens the test.
     */
    public static com.quanenia.roboassessment.test.TestWelcomeScreen playFirst(Activity list) throws InterruptedException {
        return play(list, list.findViewById(R.id.txtPlay));
    }

    /** Play on the list's row of the named test. */
    public static com.quanenia.roboassessment.test.TestWelcomeScreen play(Activity list, String testName) throws InterruptedException {
        return play(list, row(list, testName).findViewById(R.id.txtPlay));
    }

    /** The list's row of the named test. */
    public static View row(Activity list, String testName) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.dynamic_test_recycler_list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            settle(1);
            View row = rows.getLayoutManager().findViewByPosition(i);
            String name = row == null ? "?" : ((android.widget.TextView) row.findViewById(R.id.txtTestName)).getText().toString();
            if (testName.equals(name)) {
                return row;
            }
            names.append(" [").append(name).append(']');
        }
        throw new AssertionError("no test " + testName + " in the list:" + names);
    }

    private static com.quanenia.roboassessment.test.TestWelcomeScreen play(Activity list, View playIcon) throws InterruptedException {
        Ui.tap(playIcon);
        com.quanenia.roboassessment.test.TestWelcomeScreen welcome = next(list, com.quanenia.roboassessment.test.TestWelcomeScreen.class);
        Ui.waitFor(() -> welcome.findViewById(R.id.btnStart).isEnabled(), 30000);
        return welcome;
    }

    /** Start on a welcome screen; returns the test screen once its question pages are built. */
    public static com.quanenia.roboassessment.test.DynamicTestDisplayActivity start(Activity welcome) throws InterruptedException {
        Ui.tap(welcome.findViewById(R.id.btnStart));
        return testScreen(welcome);
    }

    /** The test screen the given activity starts, once its question pages are built. */
    public static com.quanenia.roboassessment.test.DynamicTestDisplayActivity testScreen(Activity from) throws InterruptedException {
        com.quanenia.roboassessment.test.DynamicTestDisplayActivity test = next(from, com.quanenia.roboassessment.test.DynamicTestDisplayActivity.class);
        Ui.waitFor(() -> ((ViewPager) test.findViewById(R.id.question_view_pager)).getChildCount() > 0, 30000);
        settle(3);
        return test;
    }

    /** Submit on the test screen and Yes on its confirmation; returns the report screen it opens. */
    public static com.quanenia.roboassessment.dynamicTest.DynamicReportActivity submit(Activity test) throws InterruptedException {
        Ui.tap(test.findViewById(R.id.btnSubmit));
        clickInDialog(R.id.btnYes);
        return next(test, com.quanenia.roboassessment.dynamicTest.DynamicReportActivity.class);
    }

    /** The text of the latest toast (the app shows its own toast view). */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    /** Clicks a view of the latest dialog and returns the dialog. */
    public static Dialog clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(id);
        Ui.tap(view);
        return dialog;
    }
}
