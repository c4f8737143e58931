/*
 * Drives RoboCurriculumActivity in a landscape tablet configuration against a backend started for
 * each test, after a login through CourseFixture. Each test opens the Physics subject from the
 * landing page and polls the decor view until the content pane has loaded. It then acts on the
 * pane and checks the curriculum tree, the stored selected module, or what reached the backend.
 * Uploads are checked by running the upload service by hand and then counting and reading, through
 * SyncData, the records the backend received under a named channel. The last test works on the
 * landing page itself and switches the reported network off and back on to compare an offline tap
 * with an online one.
 */
package com.quanenia.robomateplus.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.quanenia.robomateplus.learning.fragments.CourseStructureTab;
import com.quanenia.robomateplus.util.NamedColor;
import com.robomateplus.arullearning.R;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quanenia.robomateplus.LandingPage;
import support.Backend;
import support.Requests;
import support.Singletons;
import support.SyncData;
import support.Ui;

/** On a tablet: the home page's subject tile opens RoboCurriculumActivity; its curriculum tree on the left opens the first module of the first chapter in the content pane on the right. A lecture saved there is marked saved in the tree. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class RoboCurriculumActivityTest {

    private Backend backend;
    private Application app;
    private LandingPage home;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        // Set before any activity is built, so web views created during the login and the tests
        // take this user agent; tearDown sets it back to null so it does not carry into later test
        // classes.
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 10; SM-T510) AppleWebKit/537.36 (KHTML, like Gecko) Safari/537.36");
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        home = CourseFixture.loggedIn(backend);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so the proxy, the user agent override and the backend never
        // carry over to the next test.
        Requests.noProxy();
        RoboWebSettings.setDefaultUserAgentOverride(null);
        backend.stop();
    }

    @Test
    public void treeOpensTheFirstModuleInTheContentPane() throws Exception {
        RoboCurriculumActivity screen = CourseFixture.openSubject(home, "Physics");
        View root = screen.getWindow().getDecorView();
        // Both conditions are needed because the tree fragment can be attached before the content
        // pane has filled in its title; the poll gives up after 15 seconds.
        CourseFixture.waitFor(() -> screen.getFragmentManager().findFragmentById(R.id.fragment2) instanceof CourseStructureTab
                && ((TextView) root.findViewById(R.id.txtTitle)).getText().length() > 0, 15000);
        assertTrue(root.findViewWithTag("chapter_CH10PHY1").isShown());
        assertEquals("Light - Reflection and Refraction", ((TextView) root.findViewById(R.id.txtTitle)).getText().toString());
        // The empty default makes this check fail, rather than throw, when no module selection was
        // ever stored.
        assertEquals("CH10PHY1_M1", lorritra.lorritra.PreferenceUtils.getString2("pref_key_selected_module_code", "", app));
    }

    @Test
    public void lectureSavedInTheContentPaneIsMarkedSavedInTheTree() throws Exception {
        RoboCurriculumActivity screen = CourseFixture.openSubject(home, "Physics");
        View root = screen.getWindow().getDecorView();
        // The null check comes first because the container exists only once the content pane is
        // inflated.
        CourseFixture.waitFor(() -> root.findViewById(R.id.downloadContainer) != null && root.findViewById(R.id.downloadContainer).isShown(), 15000);
        Ui.tap(root.findViewById(R.id.downloadContainer));
        // Confirms the save in the alert dialog the tap opened; the download then runs against the
        // test backend.
        Ui.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The pane's label reads the saved string only once the download completes, which is why
        // the wait allows 30 seconds.
        CourseFixture.waitFor(() -> screen.getString(R.string.saved).equals(((TextView) root.findViewById(R.id.txtDownload)).getText().toString()), 30000);
        // The tree marks the module with a view tagged by download state and module code, and it
        // may update after the pane does, so it gets a wait of its own.
        CourseFixture.waitFor(() -> root.findViewWithTag("downloadstate_completed_CH10PHY1_M1") != null, 5000);
        assertTrue(root.findViewWithTag("downloadstate_completed_CH10PHY1_M1").isShown());
    }

    /** Rating the lecture of the content pane sends the rating event for the lecture's module, not for its rating. */
    @Test
    public void ratingInTheContentPaneIsSentForItsModule() throws Exception {
        RoboCurriculumActivity screen = CourseFixture.openSubject(home, "Physics");
        View root = screen.getWindow().getDecorView();
        CourseFixture.waitFor(() -> root.findViewById(R.id.RatingContainer) != null && root.findViewById(R.id.RatingContainer).isShown(), 15000);
        Ui.tap(root.findViewById(R.id.RatingContainer));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.VeryGoodContainer));
        // Each poll runs the gamification upload again and then counts the backend's records, so
        // the check passes once exactly one rating has arrived; a count that moves past one never
        // satisfies it.
        Ui.waitFor(() -> {
            Classroom.runServices("UPLOADGAMIFICATIONDATA");
            return SyncData.sent(backend, "gamification") == 1;
        }, 20000);
        // The single upload record must name the Rate event and the module code of the lecture
        // shown.
        JSONObject rated = SyncData.uploads(backend, "gamification").getJSONObject(0);
        assertEquals("Rate", rated.getString("EventName"));
        assertEquals("CH10PHY1_M1", rated.getString("ModuleCode"));
    }

    /** The lesson plan's upgrade overlay opens the feature slides; their More Detail says the query was posted only when it was sent. */
    @Test
    public void moreDetailSaysPostedOnlyWhenTheQueryIsSent() throws Exception {
        // Works on the landing page directly; the overlay can appear after the login has finished,
        // so it is polled for.
        Ui.waitFor(() -> home.findViewById(R.id.shortlessonplan_overlay) != null && home.findViewById(R.id.shortlessonplan_overlay).isShown(), 15000);
        Ui.tap(home.findViewById(R.id.shortlessonplan_overlay));
        Dialog slides = ShadowDialog.getLatestDialog();
        // The current network info is kept so that the online state can be restored after the
        // offline tap.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Toast count before the offline tap; an unchanged count afterwards shows that no toast at
        // all was shown.
        int toasts = ShadowToast.shownToastCount();
        Ui.tap(slides.findViewById(R.id.more_Detail));
        assertEquals(toasts, ShadowToast.shownToastCount());
        // With the network restored, the second tap on the same dialog is expected to post the
        // query and show the success toast.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Ui.tap(slides.findViewById(R.id.more_Detail));
        assertTrue(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString().contains("posted successfully"));
        // The acknowledgement reaches the backend asynchronously, so its arrival is polled for
        // before its first argument is read.
        Ui.waitFor(() -> SyncData.sent(backend, "feature_acks") == 1, 20000);
        assertEquals("CallMe", SyncData.uploads(backend, "feature_acks").getJSONObject(0).getJSONArray("Args").getString(0));
    }
}
