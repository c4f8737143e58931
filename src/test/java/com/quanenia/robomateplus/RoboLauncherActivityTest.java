/*
 * Tests the launcher against a backend started for each test, mostly through Session helpers that
 * launch RoboLauncherActivity, fill the login form and take the next started activity. A
 * successful login, online or offline, must end on LandingPage with the user code, the product
 * database name and the course content stored on the device. Refusals are checked by the toast
 * text, read from the app's toast view, and by no activity having been started.
 */
package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.controller.DatabaseController;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Requests;
import support.Session;
import support.Ui;

/** The launcher's jobs from the program's start: device registration, login online and offline, forgotten password, social sign-in. */
@RunWith(RobolectricTestRunner.class)
public class RoboLauncherActivityTest {

    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        Requests.noProxy();
        backend.stop();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown, unlike the empty string in ProfileLogoutTest, so a
        // wait can test for the toast's arrival.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    /**
     * Shared by the online and the offline login, so both paths must leave the same user code,
     * product database name and product content on the device.
     */
    private void assertOnLandingPageWithCourseDb(Activity opened) {
        assertEquals(LandingPage.class, opened.getClass());
        assertEquals("STU001", AppUtils.getUserCode(app));
        assertEquals("P10SCI.db", AppUtils.getProductDbName(app));
        assertTrue(DatabaseController.getInstance(app).getDatabase(AppUtils.getProductDbName(app), false).hasProductContent("P10SCI"));
    }

    @Test
    public void newDeviceIsRegisteredAndConfigured() throws Exception {
        RoboLauncherActivity launcher = Session.launch(backend);
        // The device code is stored during launch and must start with DEV. The OTP waiting time of
        // 60000 may be stored later, so it is waited for, with a 10000 limit.
        assertTrue(PreferenceUtils.getString2("pref_key_device_code", "", app).startsWith("DEV"));
        Ui.waitFor(() -> PreferenceUtils.getInt2("pref_otp_waiting_time", 0, app) == 60000, 10000);
        assertTrue(launcher.findViewById(R.id.login_screen_container).isShown());
    }

    @Test
    public void studentLogsInAndReachesLandingPageWithCourseDb() throws Exception {
        assertOnLandingPageWithCourseDb(Session.login(backend, "anita", "anita@123"));
        assertEquals("anita", PreferenceUtils.getString2("pref_key_user_name", "", app));
    }

    @Test
    public void emptyUserNameOrPasswordIsRefusedOnTheForm() throws Exception {
        RoboLauncherActivity launcher = Session.launch(backend);
        ((EditText) launcher.findViewById(R.id.password)).setText("anita@123");
        // The login button stays disabled while either field is empty. A password of only spaces
        // also keeps it disabled, so blank input counts as empty.
        assertFalse(launcher.findViewById(R.id.btnlogin).isEnabled());
        ((EditText) launcher.findViewById(R.id.username)).setText("anita");
        ((EditText) launcher.findViewById(R.id.password)).setText("   ");
        assertFalse(launcher.findViewById(R.id.btnlogin).isEnabled());
        ((EditText) launcher.findViewById(R.id.password)).setText("anita@123");
        assertTrue(launcher.findViewById(R.id.btnlogin).isEnabled());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        RoboLauncherActivity launcher = Session.launch(backend);
        Session.submit(launcher, "anita", "wrong");
        Ui.waitFor(() -> toastText() != null, 20000);
        assertEquals("Invalid username or password", toastText());
        // A refused login starts no activity and shows the server's message unchanged.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void offlineRestartLogsInFromTheStudentDatabase() throws Exception {
        Session.login(backend, "anita", "anita@123");
        // No active network, so the next launch finds the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PreferenceUtils.putString2("pref_uservo_usercode", "", app); // so that the profile must come back from the student database
        // The first session is still stored on the device, so a second launch must reach
        // LandingPage without network within 30000.
        assertOnLandingPageWithCourseDb(Session.next(Session.launch(backend), 30000));
    }

    @Test
    public void forgottenPasswordIsSentByMail() throws Exception {
        RoboLauncherActivity launcher = Session.launch(backend);
        Ui.tap(launcher.findViewById(R.id.forgetPassword));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtForgetPassword)).setText("anita@example.com");
        Ui.tap(dialog.findViewById(R.id.btnOk));
        Ui.waitFor(() -> toastText() != null, 20000);
        // Success shows the app's fixed forgot-password string, not a text from the server.
        assertEquals(app.getString(R.string.forgot_password_toast), toastText());
    }

    @Test
    public void facebookReportsCancelAndGoogleSignInFailureIsShown() throws Exception {
        RoboLauncherActivity launcher = Session.launch(backend);
        Ui.tap(launcher.findViewById(R.id.facebook_login_button));
        // The Facebook button must end without starting an activity and without showing a toast.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertNull(toastText());

        Ui.tap(((ViewGroup) launcher.findViewById(R.id.sign_in_button)).getChildAt(0)); // the button drawn inside SignInButton
        // Google sign-in is started for a result with request code 2001. Answering it with
        // RESULT_CANCELED and no data must show the failure toast and leave the login form on
        // screen.
        ShadowActivity.IntentForResult signIn = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(2001, signIn.requestCode);
        shadowOf(launcher).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Not able to login.", toastText());
        assertTrue(launcher.findViewById(R.id.login_screen_container).isShown());
    }
}
