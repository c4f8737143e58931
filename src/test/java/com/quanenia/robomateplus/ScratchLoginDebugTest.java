package com.quanenia.robomateplus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Backend;
import support.Session;

@RunWith(RobolectricTestRunner.class)
public class ScratchLoginDebugTest {
    @Test
    public void debug() throws Exception {
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { new Throwable("EXIT " + status).printStackTrace(); throw new SecurityException("no exit"); }
        });
        Backend backend = Backend.start();
        try {
            System.out.println("OPENED " + Session.login(backend, "anita", "anita@123"));
        } finally {
            backend.stop();
        }
    }
}
