package com.quanenia.robomateplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import support.Backend;
import support.Session;
import support.Singletons;
import support.Ui;

@RunWith(RobolectricTestRunner.class)
public class SyncScratchTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        Singletons.reset();
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void explore() throws Exception {
        java.io.PrintStream ps = new java.io.PrintStream(new java.io.FileOutputStream("/tmp/syncjobs-scratch.out"), true);
        System.setOut(ps); System.setErr(ps);
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { System.out.println("EXIT BLOCKED " + status); new Throwable().printStackTrace(System.out); throw new SecurityException("no exit"); }
        });
        RoboLauncherActivity launcher = Session.launch(backend);
        Session.submit(launcher, "anita", "anita@123");
        Ui.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null, 60000);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<LandingPage> c = Robolectric.buildActivity(LandingPage.class, next).create();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
        Activity landing = c.start().postCreate(null).resume().visible().get();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(landing).clearNextStartedActivities();
        landing.findViewById(com.robomateplus.arullearning.R.id.sync_container).performClick();
        Ui.waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null, 30000);
        Intent syncIntent = shadowOf(landing).getNextStartedActivity();
        System.out.println("NEXT " + syncIntent);
        Activity sync = Robolectric.buildActivity(SynchronizeActivity.class, syncIntent).create().start().resume().visible().get();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        System.out.println(Ui.describe(sync.getWindow().getDecorView()));
    }
}
