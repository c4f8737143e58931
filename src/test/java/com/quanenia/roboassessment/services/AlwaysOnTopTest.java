/*
 * Checks that the service the test screen starts brings that screen back when another app comes to
 * the foreground, and does nothing when the app's own package is in front. The test logs in
 * against a local backend and opens the first online test. It then drains the started-service
 * intents until it finds the AlwaysOnTop one and creates that service from the intent under
 * Robolectric. Each foreground change is faked as a usage event, followed by a settle long enough
 * for the service's polling to see it.
 */
package com.quanenia.roboassessment.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;

import com.quanenia.roboassessment.AssessSteps;
import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Backend;
import support.Requests;
import support.Session;

/** The watch the test screen starts brings the test back over another app, and leaves the app itself alone. */
@RunWith(RobolectricTestRunner.class)
public class AlwaysOnTopTest {

    private Backend backend;

    @After
    public void tearDown() {
        Requests.noProxy();
        backend.stop();
    }

    @Test
    public void watchBringsTheTestBackOverAnotherAppOnly() throws Exception {
        backend = Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        AssessSteps.start(AssessSteps.playFirst(AssessSteps.dynamicTests(Session.login(backend, "anita", "anita@123"))));
        Intent watch = shadowOf(app).getNextStartedService();
        // Other services may start before the watch, so intents are taken in start order until the
        // AlwaysOnTop one comes up.
        while (!watch.getComponent().getClassName().equals(AlwaysOnTop.class.getName())) {
            watch = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(AlwaysOnTop.class, watch).create();
        // The test screen's own launch is cleared here, so any activity found started below can
        // only have come from the watch.
        shadowOf(app).clearNextStartedActivities();

        foreground(app, "com.example.chat");
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicTestDisplayActivity.class.getName(), back.getComponent().getClassName());
        // Reorder-to-front brings the existing test screen forward instead of stacking a second
        // one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        foreground(app, app.getPackageName()); // the test screen is in front again
        // With the app's own package in front, the watch must start nothing at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The given app comes to the front; the watch polls once a second. */
    private static void foreground(Application app, String packageName) throws InterruptedException {
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        AssessSteps.settle(12);
    }
}
