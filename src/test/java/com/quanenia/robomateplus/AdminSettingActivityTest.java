package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Session;
import support.Singletons;
import support.Ui;

/** J51: the admin settings screen, opened after the admin sign-in of the profile screen: licence initialisation is refused, and the product database is cleared. */
@RunWith(RobolectricTestRunner.class)
public class AdminSettingActivityTest {

    private Backend backend;
    private Thread.UncaughtExceptionHandler handler;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        handler = Thread.getDefaultUncaughtExceptionHandler();
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        Session.login(backend, "anita", "anita@123");
        Thread.setDefaultUncaughtExceptionHandler(handler); // the app's CrashHandler ends the process
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        backend.stop();
    }

    private AdminSettingActivity openAdminScreen() {
        Intent intent = new Intent(app, AdminSettingActivity.class);
        intent.putExtra("ActivityName", "UserInfoActivity");
        AdminSettingActivity admin = Robolectric.buildActivity(AdminSettingActivity.class, intent).setup().get();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return admin;
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : String.valueOf(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText());
    }

    @Test
    public void licenceInitialisationIsRefusedAndProductDatabaseIsCleared() throws Exception {
        // the course's licence file on the SD card, as shipped: an unregistered device database
        File sdcard = new File(app.getExternalFilesDir(null), "sdcard");
        PreferenceUtils.putString2("pref_key_sdcard_location", sdcard.getPath(), app);
        File courseFolder = new File(sdcard, AppUtils.getProductCode(app) + File.separator + AppUtils.getCourseName(app));
        assertTrue(courseFolder.mkdirs());
        SQLiteDatabase.openOrCreateDatabase(new File(courseFolder, AppUtils.getCourseName(app) + ".rp"), null).close();
        AdminSettingActivity admin = openAdminScreen();

        admin.findViewById(R.id.rltInitialize).performClick();
        Ui.waitFor(() -> toast().contains("licence server not available"), 20000);

        File productDb = app.getDatabasePath(AppUtils.getProductDbName(app));
        assertTrue(productDb.exists());
        admin.findViewById(R.id.btnClear).performClick();
        Ui.waitFor(admin::isFinishing, 20000);
        assertFalse(productDb.exists());
        assertEquals("", PreferenceUtils.getString2(String.format("%1$s_%2$s_lecture_schedule", AppUtils.getUserCode(app), AppUtils.getProductCode(app)), "x", app));
        Intent relaunch = shadowOf(admin).getNextStartedActivity();
        assertTrue(relaunch.getBooleanExtra("isExit", false));
    }
}
