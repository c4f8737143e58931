package com.quanenia.robomateplus;

import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import support.Backend;
import support.Session;

/** The home page as the program reaches it: a seed student signs in through the launcher's form (support.Session). */
final class LandingHome {

    private LandingHome() {
    }

    static LandingPage open(Backend backend, String user, String password) throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        LandingPage page = (LandingPage) Session.login(backend, user, password);
        Thread.setDefaultUncaughtExceptionHandler(handler); // the app's CrashHandler ends the JVM (System.exit)
        return page;
    }

    /** The launcher's startActivityForResult(new Intent(launcher, LandingPage.class), 1001), up to onCreate. */
    static ActivityController<LandingPage> create(Application app) {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        ActivityController<LandingPage> page = Session.started(Robolectric.buildActivity(LandingPage.class, new Intent(app, LandingPage.class))).create();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return page;
    }
}
