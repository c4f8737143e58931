package support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.quanenia.robomateplus.RoboLauncherActivity;
import com.robomateplus.arullearning.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lorritra.lorritra.PreferenceUtils;

/**
 * Starts the program as Android does and logs a student in through the launcher's form as a person would.
 * It sends this JVM's HTTP through the stand-in (Requests.proxyThrough, for the configuration request): call
 * Requests.noProxy() in @After.
 */
public final class Session {

    /** What the launcher asks for after its splash (granted before it starts, so no system dialog comes up). */
    public static final String[] PERMISSIONS = {Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    /** The screens started since the last launch: the next launch destroys them, so their timers stop as a process's end stops them. */
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    private Session() {
    }

    /** Counts a screen a test has built among those that the next launch ends. */
    public static <T extends Activity> ActivityController<T> started(ActivityController<T> screen) {
        STARTED.add(screen);
        return screen;
    }

    /**
     * A new process: starts the launcher with the launcher intent, waits for its login form and, on a device that is not
     * registered yet, accepts the terms dialog once its page has loaded and waits for the device code.
     */
    public static RoboLauncherActivity launch(Backend backend) throws InterruptedException {
        return launch(backend, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The same, started with another Intent (a deep link: ACTION_VIEW with a data Uri). */
    public static RoboLauncherActivity launch(Backend backend, Intent intent) throws InterruptedException {
        for (ActivityController<? extends Activity> screen : STARTED) {
            if (!screen.get().isDestroyed()) {
                screen.destroy();
            }
        }
        STARTED.clear();
        Application app = RuntimeEnvironment.getApplication();
        Singletons.reset();
        backend.pointAppAt(app);
        Requests.proxyThrough(backend);
        shadowOf(app).grantPermissions(PERMISSIONS);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        ActivityController<RoboLauncherActivity> controller = started(Robolectric.buildActivity(RoboLauncherActivity.class, intent)).create();
        Thread.setDefaultUncaughtExceptionHandler(handler); // the app's CrashHandler ends the JVM (System.exit)
        RoboLauncherActivity launcher = controller.start().postCreate(null).resume().visible().get();
        for (int i = 0; i < 100 && !launcher.findViewById(R.id.login_screen_container).isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog terms = ShadowDialog.getLatestDialog();
        if (terms != null && terms.isShowing() && terms.findViewById(R.id.btn_continue) != null) {
            WebView page = terms.findViewById(R.id.mainwebview); // the page finishes loading, as a WebView reports it
            page.getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            Ui.tap(terms.findViewById(R.id.btn_continue));
            Ui.waitFor(() -> !PreferenceUtils.getString2("pref_key_device_code", "", app).isEmpty(), 30000);
        }
        return launcher;
    }

    /** Types the user name and password into the launcher's form and clicks login. */
    public static void submit(RoboLauncherActivity launcher, String user, String password) {
        ((EditText) launcher.findViewById(R.id.username)).setText(user);
        ((EditText) launcher.findViewById(R.id.password)).setText(password);
        Ui.tap(launcher.findViewById(R.id.btnlogin));
    }

    /** Waits for the activity that the given one starts next and creates it with the same Intent. */
    public static Activity next(Activity from, long timeoutMs) throws Exception {
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, timeoutMs);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return started(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)).setup().get();
    }

    /** Logs in and returns what the launcher opens: LandingPage, or CategoryListActivity for a student with no product. */
    public static Activity login(Backend backend, String user, String password) throws Exception {
        RoboLauncherActivity launcher = launch(backend);
        submit(launcher, user, password);
        return next(launcher, 60000);
    }
}
