package com.quanenia.robomateplus.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quanenia.robomateplus.SynchronizeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.DataSetup;
import support.Requests;
import support.Singletons;
import support.SyncData;
import support.Ui;

/** An uncaught exception reaches the crash handler a screen installs, which writes the report and sends it as a crash log. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private Backend backend;
    private Thread.UncaughtExceptionHandler handler;
    private SecurityManager security;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        Requests.noProxy(); // a launcher run before this one may have left its stand-in as this JVM's proxy
        handler = Thread.getDefaultUncaughtExceptionHandler();
        security = System.getSecurityManager();
        backend = Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        backend.pointAppAt(app);
        DataSetup.signIn(app, "anita", "anita@123", "P10SCI");
        DataSetup.downloadCourseDb(app);
    }

    @After
    public void tearDown() {
        System.setSecurityManager(security);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Requests.noProxy();
        backend.stop();
    }

    @SuppressWarnings("removal")
    @Test
    public void crashIsWrittenAndSentAsCrashLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putBoolean2("pref_key_user_logout", true, app);
        Robolectric.buildActivity(SynchronizeActivity.class).setup();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // the handler ends the process after sending; here the test's JVM must go on
        int[] sentAtExit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                sentAtExit[0] = SyncData.sent(backend, "crash_logs");
                throw new SecurityException("exit " + status);
            }
        });

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("index out of range in the lesson list");
        });
        crashing.start();
        // the main looper runs meanwhile, as in the app, so the log request's result reaches the handler
        Ui.waitFor(() -> !crashing.isAlive(), 30000);
        // the handler ends the process only once the log was delivered
        assertTrue(sentAtExit[0] > 0);

        JSONObject log = SyncData.uploads(backend, "crash_logs").getJSONObject(0);
        assertTrue(log.getString("LogDetails").contains("IllegalStateException: index out of range in the lesson list"));
        assertEquals(AppUtils.getUserCode(app), log.getString("UserCode"));
        assertEquals(PreferenceUtils.getString2("pref_key_device_code", "", app), log.getString("DeviceCode"));
        assertEquals(false, PreferenceUtils.getBoolean2("pref_key_user_logout", true, app));
    }
}
