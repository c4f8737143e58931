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
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Session;
import support.Ui;

@RunWith(RobolectricTestRunner.class)
public class AssessScratchTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { new Throwable("EXIT " + status).printStackTrace(); throw new SecurityException("no exit"); }
        });
        backend = Backend.start();
        if (false) {
        java.lang.reflect.Field uf = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        uf.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) uf.get(null);
        Object rm = unsafe.allocateInstance(app.storage2.RequestManager.class);
        com.android.volley.RequestQueue q = new com.android.volley.RequestQueue(new com.android.volley.toolbox.NoCache(), new com.android.volley.toolbox.BasicNetwork(new com.android.volley.toolbox.HurlStack()));
        q.start();
        java.lang.reflect.Field f = app.storage2.RequestManager.class.getDeclaredField("requestQueue");
        f.setAccessible(true);
        f.set(rm, q);
        java.lang.reflect.Field i = app.storage2.RequestManager.class.getDeclaredField("instance");
        i.setAccessible(true);
        i.set(null, rm);
        }
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void scratch() throws Exception {
        Activity landing = Session.login(backend, "anita", "anita@123");
        System.out.println("LANDING " + landing.getClass());
        android.content.Context app = RuntimeEnvironment.getApplication();
        System.out.println("product db " + lorritra.lorritra.AppUtils.getProductDbName(app) + " product " + lorritra.lorritra.AppUtils.getProductCode(app));
        PreferenceUtils.putString2("pref_key_selected_chapter_code", "CH10PHY1", app);
        PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", "Physics", app);
        ChapterTestMobileActivity tests = Robolectric.buildActivity(ChapterTestMobileActivity.class, new Intent(landing, ChapterTestMobileActivity.class)).setup().get();
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20);}
        System.out.println(Ui.describe(tests.getWindow().getDecorView()));
    }
}
