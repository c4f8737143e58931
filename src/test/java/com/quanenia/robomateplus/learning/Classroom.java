package com.quanenia.robomateplus.learning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.quanenia.robomateplus.RoboLauncherActivity;
import com.quanenia.robomateplus.intentservices.MTDataDownlaodService;
import com.robomateplus.arullearning.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api.AppDatabase;
import app.controller.DatabaseController;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Session;
import support.Singletons;
import support.Ui;

/**
 * The classroom student of the seed (chitra, batch B10A, Class 10 Science on an SD-card tablet): signs in through the
 * launcher's form, answers the "SD card not detected" dialog with "Download online", and lands on LandingPage.
 */
final class Classroom {

    static final String USER = "STU003";
    private static final List<Intent> STARTED = new ArrayList<>();

    private Classroom() {
    }

    static Activity login(Backend backend) throws Exception {
        Singletons.reset();
        STARTED.clear();
        RoboLauncherActivity launcher = Session.launch(backend);
        Session.submit(launcher, "chitra", "chitra@123");
        Ui.waitFor(() -> {
            Dialog sdCard = ShadowDialog.getLatestDialog();
            if (sdCard != null && sdCard.isShowing() && sdCard.findViewById(R.id.btnonline) != null) {
                Ui.tap(sdCard.findViewById(R.id.btnonline));
            }
            return shadowOf(launcher).peekNextStartedActivity() != null;
        }, 60000);
        return Session.next(launcher, 1000);
    }

    /** Runs the MTDataDownlaodService requests started so far whose action ends with the given name; the others wait their turn. */
    static void runServices(String action) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            STARTED.add(next);
        }
        for (Intent started : new ArrayList<>(STARTED)) {
            if (started.getAction() != null && started.getAction().endsWith(action)) {
                STARTED.remove(started);
                Robolectric.buildIntentService(MTDataDownlaodService.class, started).create().handleIntent();
            }
        }
    }

    /** The tests released to the batch (test activation, which LandingPage asks for on start), in the course database. */
    static void downloadTestActivation() throws InterruptedException {
        Ui.waitFor(() -> {
            runServices("DOWNLOADTESTACTIVATION");
            return support.SyncData.rows(RuntimeEnvironment.getApplication(),
                    "select * from TestScoreSummaryDetails where ProductContentCode = ? and TestStatus = 'R'", "PC10PHY2S1") > 0;
        }, 20000);
    }

    /** The lecture schedule that LandingPage asks for on start, downloaded into the course database. */
    static void downloadSchedule() throws InterruptedException {
        runServices("DOWNLOADLECTURESCHEDULE");
        Application app = RuntimeEnvironment.getApplication();
        Ui.waitFor(() -> !PreferenceUtils.getString2(USER + "_P10SCI_lecture_schedule", "", app).isEmpty(), 20000);
    }

    static void settle(long ms) throws InterruptedException {
        for (long waited = 0; waited < ms; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static AppDatabase courseDb() {
        Application app = RuntimeEnvironment.getApplication();
        return DatabaseController.getInstance(app).getDatabase(AppUtils.getProductDbName(app), false);
    }

    /** A GET to the stand-in with the student's session token, as the app sends it. */
    static JSONObject get(Backend backend, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.rootUrl + path).openConnection(java.net.Proxy.NO_PROXY);
        connection.setRequestProperty("Token", PreferenceUtils.getString2("pref_key_user_token", "", RuntimeEnvironment.getApplication()));
        try (InputStream body = connection.getInputStream()) {
            return new JSONObject(new String(body.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static byte[] file(Backend backend, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.rootUrl + path).openConnection(java.net.Proxy.NO_PROXY);
        try (InputStream body = connection.getInputStream()) {
            return body.readAllBytes();
        }
    }
}
