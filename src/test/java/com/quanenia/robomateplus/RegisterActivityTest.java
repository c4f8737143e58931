package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import lorritra.lorritra.AppUtils;
import support.Backend;
import support.Requests;
import support.Session;
import support.Ui;

import static org.robolectric.Shadows.shadowOf;

/** J5: registration from the launcher's Register button, with the OTP the stand-in sends (seed config "otp"). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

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

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registrationWithOtpCreatesAUserWhoCanLogIn() throws Exception {
        RoboLauncherActivity launcher = Session.launch(backend);
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.CAMERA);
        launcher.findViewById(R.id.btnregister).performClick();
        Activity register = Session.next(launcher, 5000);
        assertEquals(RegisterActivity.class, register.getClass());
        type(register, R.id.edtFullName, "Chitra");
        type(register, R.id.edtLastName, "Devi");
        type(register, R.id.edtEmailId, "chitra@example.com");
        type(register, R.id.edtPassword, "chitra@123");
        type(register, R.id.edtMobileNo, "9000000003");
        register.findViewById(R.id.btnsubmit).performClick();
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edt_otp) != null, 20000);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.edt_otp)).setText("4321");
        otp.findViewById(R.id.verify_otp_btn).performClick();
        try { Ui.waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return shadowOf(register).peekNextStartedActivity() != null; }, 10000); } catch (AssertionError e) {
            android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
            System.err.println("DEBUG toast " + (t == null ? null : ((android.widget.TextView) t.getView().findViewById(R.id.text)).getText()));
        }
        Ui.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(register).peekNextStartedActivity() != null;
        }, 30000); //DEBUG
        assertEquals(CategoryListActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        Activity opened = Session.login(backend, "chitra@example.com", "chitra@123");
        assertEquals(LandingPage.class, opened.getClass());
        assertEquals("P12MAT", AppUtils.getProductCode(app));
    }
}
