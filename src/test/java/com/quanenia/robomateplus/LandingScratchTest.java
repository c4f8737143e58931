package com.quanenia.robomateplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.controller.DatabaseController;
import app.exam.model.CourseProduct;
import app.sync.JsonSyncParser;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.DataSetup;
import support.Requests;
import support.Singletons;
import support.Ui;

@RunWith(RobolectricTestRunner.class)
public class LandingScratchTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        Singletons.reset();
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        Requests.noProxy();
        backend.stop();
    }

    static void noCrashExit() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
    }

    static ActivityController<LandingPage> home(Backend backend, String user, String pass, String product) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend.pointAppAt(app);
        android.content.pm.PackageInfo pi = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (pi.applicationInfo.metaData == null) pi.applicationInfo.metaData = new android.os.Bundle();
        pi.applicationInfo.metaData.putInt("com.google.android.gms.version", 12451000);
        Requests.proxyThrough(backend);
        DataSetup.signIn(app, user, pass, product);
        new JsonSyncParser().parseConfig(Requests.ok(o -> Requests.service(app).requestConfiguration("", "", ApiEndpoint.CONFIGURATION_DASHBOARD, o)).getTitle(), app);
        String u = AppUtils.getUserCode(app);
        for (CourseProduct p : DatabaseController.getInstance(app).getContent("student.db").getUserProducts(u)) {
            if (!p.getProductCode().equals(product)) continue;
            PreferenceUtils.putString2(u + "_" + p.getProductCode() + "_pref_user_product_dbversion", p.getDatabaseVersion(), app);
            PreferenceUtils.putString2("pref_uservo_productvo_validitystartdate", p.getValidityStartDate(), app);
            PreferenceUtils.putString2("pref_uservo_productvo_validityenddate", p.getValidityEndDate(), app);
            PreferenceUtils.putString2(u + "_pref_uservo_productvo_userproductcode", p.getUserProductCode(), app);
            PreferenceUtils.putString2(u + "_pref_uservo_productvo_productname", p.getProductName(), app);
            PreferenceUtils.putString2("pref_uservo_productvo_coursename", p.getCourseName(), app);
            PreferenceUtils.putString2("pref_uservo_productvo_coursedisplayname", p.getCourseDisplayName(), app);
            PreferenceUtils.putBoolean2("pref_uservo_productvo_isonline", p.isOnline(), app);
            PreferenceUtils.putString2("pref_uservo_productvo_subscriptiontype", p.getSubscriptionType(), app);
            PreferenceUtils.putBoolean2("pref_productvo_monthly_subscription", p.isMonthlySubscription(), app);
        }
        DataSetup.downloadCourseDb(app);
        ActivityController<LandingPage> lc = Robolectric.buildActivity(LandingPage.class, new Intent(app, LandingPage.class)).create();
        noCrashExit();
        return lc.start().postCreate(null).resume().visible();
    }

    @Test
    public void scratch() throws Exception {
        java.io.PrintStream ps = new java.io.PrintStream(new java.io.FileOutputStream("/tmp/landing-scratch.out"), true);
        System.setOut(ps); System.setErr(ps);
        ActivityController<LandingPage> ctl = home(backend, "anita", "anita@123", "P10SCI");
        LandingPage page = ctl.get();
        System.out.println("OPENED " + page.getClass() + " mobile=" + AppUtils.isMobileDevice(page) + " portrait=" + AppUtils.isPortraitModeEnabled(page));
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20);}
        System.out.println(Ui.describe(page.getWindow().getDecorView()));
        System.out.println("NEXT " + shadowOf(page).peekNextStartedActivity());
        Intent svc;
        while ((svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.out.println("SERVICE " + svc);
            if (svc.getComponent().getClassName().endsWith("MTDataDownlaodService")) {
                Robolectric.buildIntentService(com.quanenia.robomateplus.intentservices.MTDataDownlaodService.class, svc).create().handleIntent();
            }
        }
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20);}
        System.out.println("LECT " + PreferenceUtils.getString2("STU001_P10SCI_lecture_schedule", "", page));
        ctl.pause().resume();
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20);}
        System.out.println(Ui.describe(page.findViewById(com.robomateplus.arullearning.R.id.recyclerView)));
    }
}
