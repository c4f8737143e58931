package com.quanenia.robomateplus.learning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanenia.robomateplus.LandingPage;
import com.robomateplus.arullearning.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import support.Backend;
import support.Session;
import support.Ui;

/**
 * The course screens as the program reaches them: a seed student logs in (support.Session), taps a subject tile on the
 * home page (LandingPage's SaveStructureTask opens the curriculum) and taps a module of the curriculum tree.
 */
public final class CourseFixture {

    public static final String USER = "STU001";
    public static final String PRODUCT = "P10SCI";

    private CourseFixture() {
    }

    /** Logs anita in through the launcher's form; the home page she reaches. */
    public static LandingPage loggedIn(Backend backend) throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Activity home = Session.login(backend, "anita", "anita@123");
        Thread.setDefaultUncaughtExceptionHandler(handler); // the app's CrashHandler ends the process
        return (LandingPage) home;
    }

    /** Starts the activity that {@code from} started last, as Android would, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(from).getNextStartedActivity();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        T opened = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return opened;
    }

    /** Taps the subject's tile on the home page and opens the curriculum screen it starts (phone: CourseStructureFragmentContainer). */
    public static <T extends Activity> T openSubject(LandingPage home, String subject) throws Exception {
        View list = home.findViewById(R.id.subject_list);
        waitFor(() -> withText(list, subject) != null, 10000);
        View tile = withText(list, subject);
        while (tile.getId() != R.id.container) {
            tile = (View) tile.getParent();
        }
        Ui.tap(tile);
        T course = follow(home);
        waitFor(() -> course.getWindow().getDecorView().findViewWithTag("chapter_CH10PHY1") != null
                || course.getWindow().getDecorView().findViewWithTag("chapter_CH10CHE1") != null, 10000);
        return course;
    }

    /** Taps a module row of the curriculum tree and opens the lecture screen it starts. */
    public static ActivityCourseStructureMobile openLecture(Activity course, String moduleCode) throws Exception {
        View root = course.getWindow().getDecorView();
        waitFor(() -> root.findViewWithTag("module_" + moduleCode) != null, 10000); // the chapter's rows come from a later load
        Ui.tap(root.findViewWithTag("module_" + moduleCode));
        ActivityCourseStructureMobile lecture = follow(course);
        waitFor(() -> ((TextView) lecture.findViewById(R.id.txtTitle)).getText().length() > 0, 10000);
        return lecture;
    }

    /** Physics, chapter Light: its module's lecture. */
    public static ActivityCourseStructureMobile openLecture(LandingPage home) throws Exception {
        return openLecture(openSubject(home, "Physics"), "CH10PHY1_M1");
    }

    /** Saves the lecture shown for offline use: its download button, then yes in the confirmation, until it shows as saved. */
    public static void downloadLecture(ActivityCourseStructureMobile screen) throws InterruptedException {
        Ui.tap(screen.findViewById(R.id.downloadContainer));
        Ui.tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        TextView state = screen.findViewById(R.id.txtDownload);
        waitFor(() -> state.getText().toString().equals(screen.getString(R.string.saved)), 30000);
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The API root the app sends its requests to (the configuration reply names it); the backend issues its file links under it. */
    public static String apiRoot(android.content.Context ctx) {
        return lorritra.lorritra.PreferenceUtils.getString2("pref_api_root_url", ctx.getString(R.string.service_url_root), ctx);
    }

    /** Lets time pass on the main looper (delayed posts, animations) until a condition holds; replies of the backend arrive on it. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        support.Ui.waitWithClock(condition, timeoutMs, 100);
    }

    /** Runs the main looper for a while, as time passes on a device. */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
