/*
 * Checks that starting RoboLauncherActivity with the MAIN/LAUNCHER intent that Android sends for a
 * home-screen tap ends on the login form, with its fields and buttons shown. A backend is started
 * before the test and stopped after it, so the test runs against its own backend instance.
 */
package com.quanenia.robomateplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import support.Backend;
import support.Ui;

/** The program's start: the launcher, started as Android starts it, opens on its login form. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // pointAppAt runs before buildActivity, because setup() already creates and resumes the
        // launcher, and the launcher must then use this backend.
        backend.pointAppAt(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void launcherOpensOnLoginForm() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        RoboLauncherActivity activity = Robolectric.buildActivity(RoboLauncherActivity.class, launch).setup().get();
        View form = activity.findViewById(R.id.login_screen_container);
        // The form may appear only after main-looper work has run, so the looper clock is advanced
        // 100 ms at a time. This repeats at most 100 times, which is 10 seconds of simulated time,
        // and stops as soon as the form is shown.
        for (int i = 0; i < 100 && !form.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The screen dump is printed before the assertions, so a failing run still shows what was
        // on screen.
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":\n"
                + Ui.describe(activity.getWindow().getDecorView()));
        assertTrue(form.isShown());
        assertTrue(activity.findViewById(R.id.username).isShown());
        assertTrue(activity.findViewById(R.id.password).isShown());
        assertTrue(activity.findViewById(R.id.btnlogin).isShown());
        assertTrue(activity.findViewById(R.id.btnregister).isShown());
    }
}
