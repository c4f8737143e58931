package com.quanenia.robomateplus.learning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quanenia.robomateplus.RoboLauncherActivity;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import support.Backend;
import support.Ui;

@RunWith(RobolectricTestRunner.class)
public class ScheduleScratchTest {
    private Backend backend;

    static class Printing implements Thread.UncaughtExceptionHandler {
        public void uncaughtException(Thread t, Throwable e) { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); }
    }
    static {
        Thread w = new Thread(() -> { while (true) { Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
            if (!(h instanceof Printing)) Thread.setDefaultUncaughtExceptionHandler(new Printing());
            try { Thread.sleep(2); } catch (InterruptedException e) { return; } } });
        w.setDaemon(true); w.start();
    }

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        backend.pointAppAt(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static void signIn(android.content.Context ctx, Backend backend) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.rootUrl + "api/user_authentication_by_username_password").openConnection();
        c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("chitra:chitra@123".getBytes()));
        c.getInputStream().readAllBytes();
        String token = c.getHeaderField("Token");
        lorritra.lorritra.PreferenceUtils.putString2("pref_key_user_token", token, ctx);
        lorritra.lorritra.PreferenceUtils.putString2("pref_uservo_usercode", "STU003", ctx);
        lorritra.lorritra.PreferenceUtils.putString2("STU003_pref_uservo_productvo_productcode", "P10SCI", ctx);
        lorritra.lorritra.PreferenceUtils.putString2("pref_uservo_productvo_coursecode", "C10SCI", ctx);
        lorritra.lorritra.PreferenceUtils.putString2("pref_uservo_productvo_dbname", "P10SCI.db", ctx);
        lorritra.lorritra.PreferenceUtils.putString2("pref_uservo_productvo_subscriptiontype", "0", ctx);
        lorritra.lorritra.PreferenceUtils.putBoolean2("pref_uservo_productvo_isonline", false, ctx);
        lorritra.lorritra.PreferenceUtils.putString2("pref_uservo_productvo_batchcode", "B10A", ctx);
        lorritra.lorritra.PreferenceUtils.putString2("pref_uservo_productvo_centercode", "CEN01", ctx);
        lorritra.lorritra.PreferenceUtils.putString2("pref_uservo_productvo_subjectList", "\"'S10PHY','S10CHE'\"", ctx);
        lorritra.lorritra.PreferenceUtils.putInt2("STU003_user_institution_id", 1, ctx);
        byte[] db = new java.net.URL(backend.rootUrl + "files/coursedb/P10SCI.db").openStream().readAllBytes();
        java.io.File f = ctx.getDatabasePath("P10SCI.db");
        f.getParentFile().mkdirs();
        java.nio.file.Files.write(f.toPath(), db);
    }

    @Test
    public void explore() throws Exception {
        support.Singletons.reset();
        android.app.Application app = RuntimeEnvironment.getApplication();
        signIn(app, backend);
        com.quanenia.robomateplus.intentservices.MTDataDownlaodService.startDownloadLectureSchedule(app, "STU003", "P10SCI", "C10SCI");
        Intent svc = shadowOf(app).getNextStartedService();
        System.out.println("SERVICE " + svc);
        Robolectric.buildIntentService(com.quanenia.robomateplus.intentservices.MTDataDownlaodService.class, svc).create().handleIntent();
        Ui.waitFor(() -> !lorritra.lorritra.PreferenceUtils.getString2("STU003_P10SCI_lecture_schedule", "", app).isEmpty(), 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("MOBILE " + lorritra.lorritra.AppUtils.isMobileDevice(app));
        RoboLearningActivity a = Robolectric.buildActivity(RoboLearningActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println(Ui.describe(a.getWindow().getDecorView()));
    }

    private static boolean idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return false;
    }
}
