package com.quanenia.robomateplus.learning;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quanenia.robomateplus.CourseStructureFragmentContainer;
import com.quanenia.robomateplus.util.NamedColor;
import com.robomateplus.arullearning.R;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import app.controller.CourseController;
import app.controller.DatabaseController;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Requests;

/**
 * The state a seed student's login leaves (device registered, token, RoboLauncherActivity.saveCourseProduct's prefs and the
 * downloaded course database), and the state LandingPage's subject tile and SaveStructureTask leave before the course screen opens.
 */
public final class CourseFixture {

    public static final String USER = "STU001";
    public static final String PRODUCT = "P10SCI";

    private CourseFixture() {
    }

    public static void loggedIn(Context ctx, Backend backend) throws Exception {
        backend.pointAppAt(ctx);
        Requests.registerDevice(ctx);
        Requests.login(ctx, "anita", "anita@123");
        PreferenceUtils.putString2("pref_uservo_usercode", USER, ctx);
        PreferenceUtils.putString2(USER + "_pref_uservo_productvo_productcode", PRODUCT, ctx);
        PreferenceUtils.putString2(USER + "_pref_uservo_productvo_productname", "Class 10 Science (2024-25)", ctx);
        PreferenceUtils.putString2("pref_uservo_productvo_coursecode", "C10SCI", ctx);
        PreferenceUtils.putString2("pref_uservo_productvo_coursename", "Class 10 Science", ctx);
        PreferenceUtils.putString2("pref_uservo_productvo_subjectList", "'S10PHY','S10CHE'", ctx);
        PreferenceUtils.putBoolean2("pref_uservo_productvo_isonline", true, ctx);
        PreferenceUtils.putBoolean2("pref_portrait_mode_enabled", false, ctx);
        PreferenceUtils.putString2("pref_uservo_productvo_dbname", PRODUCT + ".db", ctx);
        File db = ctx.getDatabasePath(PRODUCT + ".db");
        db.getParentFile().mkdirs();
        try (InputStream in = new URL(backend.rootUrl + "files/coursedb/" + PRODUCT + ".db").openStream()) {
            Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** LandingPage.onTextUpdate for a subject tile, then SaveStructureTask.doInBackground. */
    public static void subjectChosen(Context ctx, String subjectCode, String displayName) {
        PreferenceUtils.putBoolean2("pref_key_video_completed", false, ctx);
        PreferenceUtils.putBoolean2("pref_key_video_state_changed", false, ctx);
        PreferenceUtils.putString2("pref_key_course_structure_subject_name", displayName, ctx);
        PreferenceUtils.putString2("pref_key_course_structure_subject_code", subjectCode, ctx);
        PreferenceUtils.putString2("pref_key_course_structure_subject_color", "#478fcc", ctx);
        PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", displayName, ctx);
        PreferenceUtils.putString2("pref_key_test_type", "NORMAL", ctx);
        CourseController.getInstance(ctx).setChapterList(DatabaseController.getInstance(ctx)
                .getDatabase(AppUtils.getProductDbName(ctx), false).getChapters(USER, subjectCode));
        PreferenceUtils.putString2("pref_key_selected_module_code", "", ctx);
    }

    /** What a tap on a module row of the curriculum tree leaves (CourseStructure). */
    public static void moduleChosen(Context ctx, String chapterCode, String chapterName, String moduleCode) {
        PreferenceUtils.putString2("pref_key_selected_chapter_code", chapterCode, ctx);
        PreferenceUtils.putString2("pref_key_selected_chapter_display_name", chapterName, ctx);
        PreferenceUtils.putString2("pref_key_selected_module_code", moduleCode, ctx);
        PreferenceUtils.putString2("pref_key_selected_module_name", chapterName, ctx);
    }

    /** Lets time pass on the main looper (delayed posts, animations) until a condition holds; replies of the backend arrive on it. */
    public static void waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for a while (delayed posts, animations), as time passes on a device. */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The curriculum screen, opened as LandingPage's SaveStructureTask opens it: extra "sample" = NamedColor(subject colour, icon text). */
    public static CourseStructureFragmentContainer openSubject(Context ctx, String code, String name) throws InterruptedException {
        subjectChosen(ctx, code, name);
        Intent intent = new Intent(ctx, CourseStructureFragmentContainer.class).putExtra("sample", new NamedColor("#478fcc", name.substring(0, 1)));
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        CourseStructureFragmentContainer screen = Robolectric.buildActivity(CourseStructureFragmentContainer.class, intent).setup().get();
        Thread.setDefaultUncaughtExceptionHandler(handler); // the app's CrashHandler ends the process
        waitFor(() -> screen.getWindow().getDecorView().findViewWithTag("chapter_CH10PHY1") != null
                || screen.getWindow().getDecorView().findViewWithTag("chapter_CH10CHE1") != null, 10000);
        return screen;
    }

    /** The lecture screen of Physics / Light, opened as CourseStructure.openModule opens it on a phone (extra contentTypeCode). */
    public static ActivityCourseStructureMobile openLecture(Context ctx) throws InterruptedException {
        subjectChosen(ctx, "S10PHY", "Physics");
        moduleChosen(ctx, "CH10PHY1", "Light - Reflection and Refraction", "CH10PHY1_M1");
        Intent intent = new Intent(ctx, ActivityCourseStructureMobile.class).putExtra("contentTypeCode", "01");
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        ActivityCourseStructureMobile screen = Robolectric.buildActivity(ActivityCourseStructureMobile.class, intent).setup().get();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        waitFor(() -> ((TextView) screen.findViewById(R.id.txtTitle)).getText().length() > 0, 10000);
        return screen;
    }
}
