package com.quanenia.robomateplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import support.Backend;
import support.Session;
import support.Ui;

@RunWith(RobolectricTestRunner.class)
public class LandingScratchTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void scratch() throws Exception {
        java.io.PrintStream ps = new java.io.PrintStream(new java.io.FileOutputStream("/tmp/landing-scratch.out"), true);
        System.setOut(ps); System.setErr(ps);
        RoboLauncherActivity launcher = Session.launch(backend);
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
        Session.submit(launcher, "anita", "anita@123");
        Ui.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null, 60000);
        android.content.Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("NEXT " + next);
        org.robolectric.android.controller.ActivityController<LandingPage> c = org.robolectric.Robolectric.buildActivity(LandingPage.class, next).create();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
        Activity page = c.start().postCreate(null).resume().visible().get();
        System.out.println("OPENED " + page.getClass());
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20);}
        System.out.println(Ui.describe(page.getWindow().getDecorView()));
    }
}
