/*
 * Checks that a custom-scheme link carrying JSON in its data query parameter ends on the in-app
 * store page for the course and product in that JSON. The link intent is resolved through the
 * package manager as the system would, so the test fails if the manifest stops routing it to the
 * launcher. Two paths are covered. In the first, the link starts the app and the store opens from
 * the home page after sign-in. In the second, the app is already signed in and the launcher opens
 * the store itself.
 */
package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorritra.WebViewActivity;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Requests;
import support.Session;
import support.Ui;

/** A link {"data": {"Feature": 4, CourseCode, ProductCode}} opens the store page for that course, with a fresh token. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * The JSON is query-encoded by appendQueryParameter; its CourseCode and ProductCode reappear
     * as course= and product= in the store URL checked below.
     */
    private static final Uri STORE_LINK = Uri.parse("robomateplus://com.robomateplus.arullearning").buildUpon()
            .appendQueryParameter("data", "{\"data\": {\"Feature\": 4, \"CourseCode\": \"C12MAT\", \"ProductCode\": \"P12MAT\"}}").build();

    private Backend backend;
    /**
     * JUnit builds a new instance per test, so each test reads the current Robolectric application
     * here.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        Requests.noProxy();
        backend.stop();
    }

    /** The link opened as Android opens it: an ACTION_VIEW resolved through the package manager to the activity that takes it. */
    private Intent linkIntent() {
        Intent view = new Intent(Intent.ACTION_VIEW, STORE_LINK);
        // A null result would mean no declared activity accepts the link, and the next line would
        // then throw.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(RoboLauncherActivity.class.getName(), target.activityInfo.name);
        // An explicit component taken from the resolved info, so Robolectric builds exactly the
        // activity the system chose.
        return view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    private void assertStorePageFor(Intent opened) {
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        String url = opened.getStringExtra("url");
        // The token is read after the page opens, so it must be the one current at that time; the
        // URL itself serves as the failure message.
        assertTrue(url, url.contains("token=" + PreferenceUtils.getString2("pref_key_user_token", "", app) + "&course=C12MAT&product=P12MAT"));
    }

    @Test
    public void appStartedByTheLinkOpensTheStoreAfterLogin() throws Exception {
        // Launched with the link before any sign-in, so the link must survive the login form and
        // the start of the home page.
        RoboLauncherActivity launcher = Session.launch(backend, linkIntent());
        Session.submit(launcher, "anita", "anita@123");
        // Allows up to 60000 ms for sign-in and data loading before the home page becomes the next
        // activity.
        Activity landing = Session.next(launcher, 60000);
        assertEquals(LandingPage.class, landing.getClass());
        Ui.waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null, 30000);
        assertStorePageFor(shadowOf(landing).getNextStartedActivity());
    }

    @Test
    public void linkToTheRunningAppIsHandledByTheLauncher() throws Exception {
        Session.login(backend, "anita", "anita@123");
        // Already signed in, the launcher receives the link directly; the first activity it starts
        // must be the store page.
        RoboLauncherActivity launcher = Robolectric.buildActivity(RoboLauncherActivity.class, linkIntent()).setup().get();
        Ui.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null, 30000);
        assertStorePageFor(shadowOf(launcher).getNextStartedActivity());
    }
}
