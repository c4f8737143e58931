/*
 * Drives the profile screen and logout for a student who is already on LandingPage, against a
 * backend started again for each test. The drawer is opened on the home page and an entry is
 * tapped. Robolectric only records the started intent, so the test builds the next activity from
 * that intent itself. Results are read from the screen, from the latest toast and from the app's
 * preferences. They are also read by sending requests straight to the backend through Requests, so
 * a change is checked where it is stored and not only where it is shown.
 */
package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.exam.model.AppNotification;
import app.sync.JsonSyncParser;
import com.quanenia.intentservices.MTDataSyncService;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Requests;
import support.Singletons;
import support.Ui;

/** Profile (drawer header → UserInfoActivity) and logout, for student anita on her home page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileLogoutTest {

    private Backend backend;
    /**
     * The home page reached by the login in setup; every drawer tap in these tests starts from it.
     */
    private LandingPage page;
    private Application app;

    @Before
    public void openHome() throws Exception {
        // Runs before the backend starts and before the login, so the reset cannot undo anything
        // this test sets up.
        Singletons.reset();
        backend = Backend.start();
        page = LandingHome.open(backend, "anita", "anita@123");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        // The JVM-wide proxy setting is cleared before the backend stops, so later tests in the
        // same JVM do not route requests at a server that is gone.
        Requests.noProxy();
        backend.stop();
    }

    private static Intent nextStarted(Activity from) throws InterruptedException {
        // Peeks in the wait so the intent is taken off Robolectric's queue only once one exists,
        // with a 20000 limit. The following get then removes it, so each recorded start is
        // consumed exactly once.
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 20000);
        return shadowOf(from).getNextStartedActivity();
    }

    private UserInfoActivity openProfile() throws InterruptedException {
        Ui.openDrawer(page);
        Ui.tap(page.findViewById(R.id.bottomBarSidePanelUserInfo));
        // The tap only recorded the start, so the intent is turned into a live UserInfoActivity
        // with setup(), which covers create, start and resume.
        return Robolectric.buildActivity(UserInfoActivity.class, nextStarted(page)).setup().get();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns an empty string, not null, when no toast has been shown, so assertEquals fails
        // with a readable message. The text is read from the toast's own view by R.id.text.
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    /** Fills the change-password dialog of the profile tab and presses Change. */
    private static Dialog changePassword(UserInfoActivity profile, String old, String changed, String confirm) {
        Ui.tap(profile.findViewById(R.id.btnChangePassword));
        // The dialog opened by the button is found as the latest dialog Robolectric has seen, so
        // it must be read right after the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtOldPassword)).setText(old);
        ((EditText) dialog.findViewById(R.id.edtNewPassword)).setText(changed);
        ((EditText) dialog.findViewById(R.id.edtConfirmPassword)).setText(confirm);
        Ui.tap(dialog.findViewById(R.id.btnChange));
        // The dialog is returned so a caller can check whether it stayed open after a refused
        // change.
        return dialog;
    }

    private boolean standInAccepts(String password) throws InterruptedException {
        // Sends an authentication request for the seeded user directly to the backend, outside the
        // UI. It counts as accepted when the result's removed field is not null.
        return Requests.send(o -> Requests.service(app).requestAuthentication("anita", password,
                ApiEndpoint.USER_AUTHENTICATION_USERNAME_PASSWORD, o)).removed != null;
    }

    @Test
    public void profileShowsTheStudentAndHerProducts() throws Exception {
        UserInfoActivity profile = openProfile();
        View screen = profile.getWindow().getDecorView();
        // Waiting for the e-mail in the screen dump marks that the profile data has arrived; only
        // then are the other fields read.
        Ui.waitFor(() -> Ui.describe(screen).contains("anita@example.com"), 20000);
        assertEquals("Anita Raman", ((TextView) profile.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("9000000001", ((TextView) profile.findViewById(R.id.txtMobileNo)).getText().toString());
        assertEquals("Class 10 - A", ((TextView) profile.findViewById(R.id.txtBatchID)).getText().toString());
        assertEquals("01 Jun 2024", ((TextView) profile.findViewById(R.id.txtDateofAdm)).getText().toString());

        ((TabLayout) profile.findViewById(R.id.tabs_user_profile)).getTabAt(1).select();
        // Tab index 1 holds the product list, which fills later. The test waits for a course name
        // before counting the rows: two products for this student.
        Ui.waitFor(() -> Ui.describe(screen).contains("Class 10 Science (2024-25)"), 20000);
        assertEquals(2, ((RecyclerView) profile.findViewById(R.id.recyclerView_product_validity)).getAdapter().getItemCount());
    }

    @Test
    public void changePasswordChangesItAtTheStandIn() throws Exception {
        UserInfoActivity profile = openProfile();
        changePassword(profile, "anita@123", "anita@456", "anita@456");
        // The activity finishing is taken as the end of the change request. After that, the new
        // password must authenticate at the backend and the old one must not.
        Ui.waitFor(profile::isFinishing, 20000);
        assertEquals("Password changed", toast());
        assertTrue(standInAccepts("anita@456"));
        assertFalse(standInAccepts("anita@123"));
    }

    @Test
    public void wrongOldPasswordOrMismatchIsRefused() throws Exception {
        UserInfoActivity profile = openProfile();
        // New and confirm differ, so the form refuses locally. The mismatch toast is already there
        // without any wait, and the dialog stays open.
        Dialog dialog = changePassword(profile, "anita@123", "anita@456", "anita@789");
        assertEquals(profile.getString(R.string.alert_password_mismatch_filed), toast());
        assertTrue(dialog.isShowing());
        // Closed before the second attempt, so only the new change dialog is open when it is
        // filled.
        dialog.dismiss();

        // A wrong old password passes the local checks and is refused by the server. The activity
        // still finishes and shows the server's message, and the original password keeps working.
        changePassword(profile, "wrong", "anita@456", "anita@456");
        Ui.waitFor(profile::isFinishing, 20000);
        assertEquals("The old password is not correct", toast());
        assertTrue(standInAccepts("anita@123"));
    }

    @Test
    public void profilePictureIsResetAndUploaded() throws Exception {
        // a gallery app on the device: without one the picture cannot be changed
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        // Registered for this exact pick intent on external images, so a package-manager lookup
        // for that intent resolves to the entry.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        UserInfoActivity profile = openProfile();
        Ui.tap(profile.findViewById(R.id.rlt_profile_pic_container));
        // Clearing the picture in the picture dialog needs no picked image and still leads to the
        // sync service being started.
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txtClearPic));

        Intent upload;
        // Started services are queued in order, and the loop throws away others until it reaches
        // the MTDataSyncService intent.
        do {
            upload = shadowOf(app).getNextStartedService();
        } while (!MTDataSyncService.class.getName().equals(upload.getComponent().getClassName()));
        // Robolectric does not run started services, so the intent service is built and its intent
        // handled directly here.
        Robolectric.buildIntentService(MTDataSyncService.class, upload).create().handleIntent();
        // First the sync must store a non-empty picture address in preferences. Then the test
        // waits until the backend's user info returns that same address, so device and server must
        // agree.
        Ui.waitFor(() -> !PreferenceUtils.getString2("pref_key_profile_image", "", app).isEmpty(), 20000);
        String picture = PreferenceUtils.getString2("pref_key_profile_image", "", app);
        Ui.waitFor(() -> picture.equals(storedPicture()), 20000);
    }

    /** The picture the stand-in hands back with USER_INFO (what the next sign-in stores). */
    private String storedPicture() {
        try {
            // The reply text comes from getTitle() and is parsed with the app's own
            // JsonSyncParser, passing an empty user code and a null notification. The value
            // compared is therefore the one the app itself would read.
            return new JsonSyncParser().parseUserDetails(Requests.ok(o -> Requests.service(app)
                    .requestUserInfo("", (AppNotification) null, ApiEndpoint.USER_INFO, o)).getTitle(), app).getProfilePicUrl();
        } catch (InterruptedException e) {
            // Wrapped as an AssertionError so that storedPicture declares no checked exception and
            // can be called from the waitFor condition.
            throw new AssertionError(e);
        }
    }

    /** Presses the drawer's log-out button in the given screen, confirms, and checks the relaunch of the launcher. */
    private Intent logOutFrom(Activity screen) throws InterruptedException {
        Ui.openDrawer(screen);
        Ui.tap(screen.findViewById(R.id.btn_log_out));
        Ui.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Idling runs whatever the confirmation posted to the main looper before the recorded
        // start is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Intent relaunch = nextStarted(screen);
        assertTrue(relaunch.getBooleanExtra("isLogOut", false));
        // The relaunch must target the package's launch activity as the package manager resolves
        // it, not a fixed class name.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), relaunch.getComponent());
        assertTrue(screen.isFinishing());
        assertTrue(PreferenceUtils.getBoolean2("pref_key_user_logout", false, app));
        return relaunch;
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToTheLoginForm() throws Exception {
        Intent relaunch = logOutFrom(page);
        // With a default of "x", an empty result proves logout wrote an empty value rather than
        // leaving the key missing.
        assertEquals("", PreferenceUtils.getString2("pref_uservo_usercode", "x", app));
        assertEquals("", PreferenceUtils.getString2("pref_uservo_emailid", "x", app));

        // The relaunch intent carries isLogOut, so building the launcher from it exercises the
        // launcher's after-logout start.
        RoboLauncherActivity launcher = Robolectric.buildActivity(RoboLauncherActivity.class, relaunch).setup().get();
        View form = launcher.findViewById(R.id.login_screen_container);
        // Unlike the fixed loop in LauncherStartTest, the clock is advanced inside the wait
        // condition, so each check moves simulated time on by 100 ms.
        Ui.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return form.isShown();
        }, 20000);
        assertTrue(launcher.findViewById(R.id.username).isShown());
    }
}
