package support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.quanenia.robomateplus.RoboLauncherActivity;
import com.robomateplus.arullearning.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import lorritra.lorritra.PreferenceUtils;

/** Logs a student in through the launcher's form as a person would, and opens what the launcher then starts. */
public final class Session {

    public static final String[] PERMISSIONS = {Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    private Session() {
    }

    /** Starts the launcher as Android does and waits for its login form (accepting the first-run terms dialog). */
    public static RoboLauncherActivity launch(Backend backend) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        backend.pointAppAt(app);
        shadowOf(app).grantPermissions(PERMISSIONS);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        ActivityController<RoboLauncherActivity> controller = Robolectric.buildActivity(RoboLauncherActivity.class, intent).create();
        Thread.setDefaultUncaughtExceptionHandler(handler); // the app's CrashHandler ends the process (System.exit)
        RoboLauncherActivity launcher = controller.start().postCreate(null).resume().visible().get();
        View form = launcher.findViewById(R.id.login_screen_container);
        for (int i = 0; i < 100 && !form.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog terms = ShadowDialog.getLatestDialog();
        if (terms != null && terms.isShowing() && terms.findViewById(R.id.btn_continue) != null) {
            shadowOf((WebView) terms.findViewById(R.id.mainwebview)).performSuccessfulPageLoadClientCallbacks();
            terms.findViewById(R.id.btn_continue).performClick();
            Ui.waitFor(() -> !PreferenceUtils.getString2("pref_key_device_code", "", app).isEmpty(), 20000);
        }
        return launcher;
    }

    /** Types the user name and password into the launcher's form and clicks login. */
    public static void submit(RoboLauncherActivity launcher, String user, String password) {
        ((EditText) launcher.findViewById(R.id.username)).setText(user);
        ((EditText) launcher.findViewById(R.id.password)).setText(password);
        launcher.findViewById(R.id.btnlogin).performClick();
    }

    public static Activity login(Backend backend, String user, String password) throws Exception {
        RoboLauncherActivity launcher = launch(backend);
        submit(launcher, user, password);
        Ui.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null, 60000);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }
}
