package com.quanenia.messages;

import static org.robolectric.Shadows.shadowOf;

import com.quanenia.robomateplus.RoboLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Backend;
import support.Session;
import support.Ui;

@RunWith(RobolectricTestRunner.class)
public class MessagesScratchTest {
    @Test
    public void login() throws Exception {
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { new Throwable("EXIT " + status).printStackTrace(System.out); throw new SecurityException("no exit"); }
        });
        Backend backend = Backend.start();
        try {
            RoboLauncherActivity launcher = Session.launch(backend);
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
            Session.submit(launcher, "anita", "anita@123");
            Ui.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null, 60000);
            System.out.println("STARTED " + shadowOf(launcher).peekNextStartedActivity());
        } finally {
            backend.stop();
        }
    }
}
