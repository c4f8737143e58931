package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Backend;
import support.Session;

/** J2: a seed student logs in through the launcher's form and reaches the home page with the course database downloaded. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    public void studentWithProductReachesLandingPage() throws Exception {
        Activity opened = Session.login(backend, "anita", "anita@123");
        assertEquals(LandingPage.class, opened.getClass());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("P10SCI").exists());
    }
}
