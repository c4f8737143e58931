/*
 * Opens the admin settings screen directly, with an extra naming the profile screen as its caller,
 * after a login against a fresh backend. setUp resets shared singletons and the proxy, sets the
 * device's Android id, and keeps the default uncaught-exception handler so it can be put back
 * after each step that runs app code. The single test places an empty licence database in the
 * configured SD-card folder and tries initialisation, which is refused. It then unlocks content
 * and clears the product database, checking toasts, preferences, the database file and the
 * relaunch intent.
 */
package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Session;
import support.Requests;
import support.Singletons;
import support.Ui;

/** The admin settings screen, opened after the admin sign-in of the profile screen: licence initialisation is refused, and the product database is cleared. */
@RunWith(RobolectricTestRunner.class)
public class AdminSettingActivityTest {

    private Backend backend;
    private Thread.UncaughtExceptionHandler handler;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Singletons held over from earlier tests in the same JVM are reset so this login starts
        // fresh.
        Singletons.reset();
        Requests.noProxy(); // a launcher run before this one may have left its stand-in as this JVM's proxy
        handler = Thread.getDefaultUncaughtExceptionHandler();
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // the device's Android id, which the licence binds to
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f2a9c71e3b04d68");
        Session.login(backend, "anita", "anita@123");
        Thread.setDefaultUncaughtExceptionHandler(handler); // the app's CrashHandler ends the process
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Requests.noProxy();
        backend.stop();
    }

    private AdminSettingActivity openAdminScreen() {
        Intent intent = new Intent(app, AdminSettingActivity.class);
        intent.putExtra("ActivityName", "UserInfoActivity");
        AdminSettingActivity admin = Robolectric.buildActivity(AdminSettingActivity.class, intent).setup().get();
        // Setting up the screen runs app code that replaces the default handler, so it is restored
        // here.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return admin;
    }

    /** The texts of the toasts shown so far (the app's toasts carry their text in a custom view). */
    private static String toasts() {
        StringBuilder texts = new StringBuilder();
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.append(((TextView) toast.getView().findViewById(R.id.text)).getText()).append('\n');
        }
        // Toast texts are joined with newlines, so a contains check matches text from any of the
        // toasts.
        return texts.toString();
    }

    @Test
    public void licenceInitialisationIsRefusedContentUnlockedAndProductDatabaseCleared() throws Exception {
        // the course's licence file on the SD card, as shipped: an unregistered device database
        File sdcard = new File(app.getExternalFilesDir(null), "sdcard");
        // The app's SD-card location is pointed at a folder under the external files directory,
        // which the test can create and fill.
        PreferenceUtils.putString2("pref_key_sdcard_location", sdcard.getPath(), app);
        File courseFolder = new File(sdcard, AppUtils.getProductCode(app) + File.separator + AppUtils.getCourseName(app));
        // mkdirs returns true only when it creates the folder, so this also asserts the folder did
        // not exist yet.
        assertTrue(courseFolder.mkdirs());
        // An empty SQLite database named after the course, with the .rp extension, serves as the
        // licence file that initialisation reads.
        SQLiteDatabase.openOrCreateDatabase(new File(courseFolder, AppUtils.getCourseName(app) + ".rp"), null).close();
        AdminSettingActivity admin = openAdminScreen();

        Ui.tap(admin.findViewById(R.id.rltInitialize));
        try {
            Ui.waitFor(() -> toasts().contains("licence server not available"), 20000);
        } catch (AssertionError e) {
            // On timeout, every toast shown so far is added to the failure message.
            throw new AssertionError("shown: " + toasts(), e);
        }

        // The key joins user code and product code, for example "U1_P1_unlock_content" for user U1
        // and product P1.
        String unlocked = String.format("%1$s_%2$s_unlock_content", AppUtils.getUserCode(app), AppUtils.getProductCode(app));
        Ui.tap(admin.findViewById(R.id.lnrUnlock));
        // Unlocking asks for confirmation in an alert dialog; its positive button confirms.
        Ui.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Ui.waitFor(() -> PreferenceUtils.getBoolean2(unlocked, false, app), 10000);

        File productDb = app.getDatabasePath(AppUtils.getProductDbName(app));
        assertTrue(productDb.exists());
        Ui.tap(admin.findViewById(R.id.btnClear));
        // Clearing ends with the screen finishing, which the wait allows up to 20 seconds for.
        Ui.waitFor(admin::isFinishing, 20000);
        assertFalse(productDb.exists());
        // The default "x" means an empty result proves the schedule was stored as empty rather
        // than absent.
        assertEquals("", PreferenceUtils.getString2(String.format("%1$s_%2$s_lecture_schedule", AppUtils.getUserCode(app), AppUtils.getProductCode(app)), "x", app));
        // The default true means false here proves the unlock flag was stored as false.
        assertFalse(PreferenceUtils.getBoolean2(unlocked, true, app));
        Intent relaunch = shadowOf(admin).getNextStartedActivity();
        // Clearing starts another screen with an isExit extra set to true.
        assertTrue(relaunch.getBooleanExtra("isExit", false));
    }
}
