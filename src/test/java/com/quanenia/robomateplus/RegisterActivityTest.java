package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.robomateplus.arullearning.R;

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
import support.Ui;

/** J5: registration from the launcher's Register button, with the OTP the stand-in sends (seed config "otp": 4321). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity register;

    @Before
    public void openRegisterForm() throws Exception {
        backend = Backend.start();
        RoboLauncherActivity launcher = Session.launch(backend);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Ui.tap(launcher.findViewById(R.id.btnregister));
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

    /** Fills the form, submits it and enters the OTP in the dialog that the OTP request opens. */
    private void registerWithOtp(String otp) throws InterruptedException {
        type(R.id.edtFullName, "Divya");
        type(R.id.edtLastName, "Nair");
        type(R.id.edtEmailId, "divya@example.com");
        type(R.id.edtPassword, "divya@123");
        type(R.id.edtMobileNo, "9000000004");
        Ui.tap(register.findViewById(R.id.btnsubmit));
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edt_otp) != null, 20000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_otp)).setText(otp);
        Ui.tap(dialog.findViewById(R.id.verify_otp_btn));
    }

    @Test
    public void registrationWithOtpCreatesAUserWhoCanLogIn() throws Exception {
        registerWithOtp("4321");
        Ui.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(register).peekNextStartedActivity() != null;
        }, 30000);
        assertEquals(CategoryListActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        Activity opened = Session.login(backend, "divya@example.com", "divya@123");
        assertEquals(LandingPage.class, opened.getClass());
        assertEquals("P12MAT", AppUtils.getProductCode(app));
    }

    @Test
    public void wrongOtpIsRefusedWithTheServersMessage() throws Exception {
        registerWithOtp("1111");
        Ui.waitFor(() -> ShadowToast.getLatestToast() != null, 20000);
        assertEquals("The OTP is not valid", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
