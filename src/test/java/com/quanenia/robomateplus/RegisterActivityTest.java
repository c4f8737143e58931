/*
 * Runs registration from the launcher. Setup opens RegisterActivity through the Register button,
 * and the tests then fill and submit the form and answer the OTP dialog. The code is taken from
 * the newest SMS upload the backend recorded, keeping only its digits. One test finishes
 * registration and logs in as the new user; the other enters a wrong code and asks for a new one.
 */
package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.robomateplus.arullearning.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lorritra.lorritra.AppUtils;
import support.Backend;
import support.Requests;
import support.Session;
import support.SyncData;
import support.Ui;

/** Registration from the launcher's Register button, with the OTP the stand-in sends (four random digits per request, read from its SMS). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity register;

    @Before
    public void openRegisterForm() throws Exception {
        backend = Backend.start();
        RoboLauncherActivity launcher = Session.launch(backend);
        // Granted before the tap, because Robolectric denies permissions that were not granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Ui.tap(launcher.findViewById(R.id.btnregister));
        // Session.next takes the activity the launcher started, with a 5000 limit. Asserting its
        // class catches a tap that opened something else.
        register = Session.next(launcher, 5000);
        assertEquals(RegisterActivity.class, register.getClass());
    }

    @After
    public void stopBackend() {
        Requests.noProxy();
        backend.stop();
    }

    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    /** Fills the form and submits it; the OTP dialog opens and the stand-in sends the OTP by SMS, whose code this returns. */
    private String submitForm() throws Exception {
        type(R.id.edtFullName, "Divya");
        type(R.id.edtLastName, "Nair");
        type(R.id.edtEmailId, "divya@example.com");
        type(R.id.edtPassword, "divya@123");
        type(R.id.edtMobileNo, "9000000004");
        Ui.tap(register.findViewById(R.id.btnsubmit));
        // The OTP dialog is recognised by its edt_otp field, not just by being the latest dialog.
        // The SMS is read only after that dialog is up.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edt_otp) != null, 20000);
        return smsOtp();
    }

    private String smsOtp() throws Exception {
        JSONArray sms = SyncData.uploads(backend, "sms");
        // Uses the last SMS, so after a resend the newer code is read. replaceAll("\\D", "") drops
        // every non-digit: for example, "Your OTP is 4821" gives "4821".
        return sms.getJSONObject(sms.length() - 1).getString("Text").replaceAll("\\D", "");
    }

    private void enterOtp(String otp) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_otp)).setText(otp);
        Ui.tap(dialog.findViewById(R.id.verify_otp_btn));
    }

    @Test
    public void registrationWithOtpCreatesAUserWhoCanLogIn() throws Exception {
        enterOtp(submitForm());
        // The looper is advanced 100 ms per check, so posted or delayed main-thread work can run
        // before the next activity start is looked for. The limit is 30000.
        Ui.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(register).peekNextStartedActivity() != null;
        }, 30000);
        assertEquals(CategoryListActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        // A fresh login with the registered e-mail proves the account exists at the backend. The
        // product code then shows what that login stored on the device.
        Activity opened = Session.login(backend, "divya@example.com", "divya@123");
        assertEquals(LandingPage.class, opened.getClass());
        assertEquals("P12MAT", AppUtils.getProductCode(app));
    }

    @Test
    public void wrongOtpIsRefusedAndAResentOtpIsNew() throws Exception {
        String sent = submitForm();
        View resend = ShadowDialog.getLatestDialog().findViewById(R.id.resent_otp);
        // Picks a code that cannot match the sent one: 2222 if 1111 was sent, otherwise 1111.
        enterOtp(sent.equals("1111") ? "2222" : "1111");
        Ui.waitFor(() -> ShadowToast.getLatestToast() != null, 20000);
        assertEquals("The OTP is not valid", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertNull(shadowOf(register).getNextStartedActivity());

        // The resend control is not enabled right after sending. waitWithClock gets a 1000 step as
        // well as the 20000 limit, so the control can become enabled.
        Ui.waitWithClock(resend::isEnabled, 20000, 1000);
        Ui.tap(resend);
        // Waiting for two recorded SMS uploads ensures the resent code reached the backend before
        // the newest one is read.
        Ui.waitFor(() -> SyncData.sent(backend, "sms") == 2, 20000);
        assertNotEquals(sent, smsOtp());
    }
}
