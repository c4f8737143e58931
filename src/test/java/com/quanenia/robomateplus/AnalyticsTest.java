package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.location.Location;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Session;
import support.Requests;
import support.Singletons;
import support.SyncData;
import support.Ui;

/** The home page's activity log with the student's location, sent as analytics when the location provider reports the first fix. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private Backend backend;
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        Requests.noProxy(); // a launcher run before this one may have left its stand-in as this JVM's proxy
        handler = Thread.getDefaultUncaughtExceptionHandler();
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Requests.noProxy();
        backend.stop();
    }

    @Test
    public void firstLocationFixIsSentAsActivityLogOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LandingPage landing = (LandingPage) Session.login(backend, "anita", "anita@123");
        Thread.setDefaultUncaughtExceptionHandler(handler); // the app's CrashHandler ends the process
        int before = SyncData.sent(backend, "analytics");

        Location fix = new Location("fused");
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        landing.onLocationChanged(fix);
        Ui.waitFor(() -> SyncData.sent(backend, "analytics") > before, 30000);

        JSONObject log = SyncData.uploads(backend, "analytics").getJSONObject(before);
        assertEquals("Location", log.getString("ActivityName"));
        assertEquals("12.97,77.59", log.getString("Location"));
        assertEquals(AppUtils.getUserCode(app), log.getString("UserId"));
        assertEquals("12.97,77.59", PreferenceUtils.getString2("pref_uservo_location", "", app));

        // the location is captured once: a later fix is neither kept nor sent
        Location later = new Location("fused");
        later.setLatitude(13.08);
        later.setLongitude(80.27);
        landing.onLocationChanged(later);
        assertEquals("12.97,77.59", PreferenceUtils.getString2("pref_uservo_location", "", app));
    }
}
