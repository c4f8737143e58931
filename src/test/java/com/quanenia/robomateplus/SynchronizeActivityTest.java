/*
 * Exercises SynchronizeActivity after a real login. Student work is stored on the device with
 * SyncData, the sync screen is opened from the home page's sync button, and each row is tapped
 * once a click listener is attached. Results are checked in the uploads the backend recorded, in
 * rows of the course database, and by each row's indicator turning GONE. The JVM's default
 * uncaught-exception handler is saved in setup and put back after login, after opening the screen,
 * and in teardown.
 */
package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Session;
import support.Requests;
import support.Singletons;
import support.SyncData;
import support.Ui;

/** The sync screen, opened from the home page's sync button, uploads the student's stored work and downloads schedules and activations. */
@RunWith(RobolectricTestRunner.class)
public class SynchronizeActivityTest {

    private Backend backend;
    /**
     * The default handler as it was before the app ran; restored after each step that can let the
     * app replace it.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        Requests.noProxy(); // a launcher run before this one may have left its stand-in as this JVM's proxy
        // Saved before the backend starts and before any app code runs.
        handler = Thread.getDefaultUncaughtExceptionHandler();
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Requests.noProxy();
        backend.stop();
    }

    private Activity login() throws Exception {
        Activity landing = Session.login(backend, "anita", "anita@123");
        Thread.setDefaultUncaughtExceptionHandler(handler); // the app's CrashHandler ends the process
        return landing;
    }

    private SynchronizeActivity openSyncScreen(Activity landing) throws Exception {
        // Starts recorded during the login are cleared, so the next started activity is the one
        // the sync button opens.
        shadowOf(landing).clearNextStartedActivities();
        Ui.tap(landing.findViewById(R.id.sync_container));
        Ui.waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null, 30000);
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(SynchronizeActivity.class.getName(), intent.getComponent().getClassName());
        SynchronizeActivity sync = Robolectric.buildActivity(SynchronizeActivity.class, intent).setup().get();
        // Restored again, since starting SynchronizeActivity can install the app's handler once
        // more.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return sync;
    }

    private static void clickWhenReady(View row) throws InterruptedException {
        // A row may not have its listener yet when the screen opens, and a tap before then would
        // be lost. The tap therefore waits for one to be attached, with a 20000 limit.
        Ui.waitFor(row::hasOnClickListeners, 20000);
        Ui.tap(row);
    }

    @Test
    public void uploadsStoredWorkAndDownloadsTestsScheduleAndActivations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity landing = login();
        SyncData.storeStudentWork(app);
        // the device's course database is version 0 and lacks the chapter test the server has added since
        PreferenceUtils.putString2("pref_product_dbversion", "0", app);
        // The key joins user code and product code, for example STU001_P10SCI_content_structure.
        // Setting it to an earlier moment makes the server's newer structure count as new.
        PreferenceUtils.putString2(String.format("%1$s_%2$s_content_structure", AppUtils.getUserCode(app), AppUtils.getProductCode(app)), "2024-05-01 00:00:00", app);
        // Both tests are deleted on the device so the database update must bring them back, which
        // the end of the test checks.
        SyncData.courseDb(app).deleteTest(SyncData.TEST);
        SyncData.courseDb(app).deleteTest("T10CHE1");
        SynchronizeActivity sync = openSyncScreen(landing);
        // SyncData.pending counts unsynced stored work: 4 before any row is tapped, and 0 once
        // every upload row has run.
        assertEquals(4, SyncData.pending(app));

        clickWhenReady(sync.findViewById(R.id.ActivityContainer));
        // The activity row is waited on until no unsynced V-notes remain, before the chapter-test
        // and lecture rows are tapped.
        Ui.waitFor(() -> SyncData.courseDb(app).getUnsyncedVNotes("", AppUtils.getUserCode(app)).isEmpty(), 30000);
        clickWhenReady(sync.findViewById(R.id.ChapterTestContainer));
        clickWhenReady(sync.findViewById(R.id.sendLectureContainer));
        Ui.waitFor(() -> SyncData.pending(app) == 0, 30000);

        // Each upload is read back from the backend by kind. The test summary's code is read
        // through SyncData.testScore rather than directly.
        assertEquals(SyncData.CONTENT, SyncData.uploads(backend, "content_activity").getJSONObject(0).getString("ProductContentCode"));
        assertEquals(SyncData.LECTURE, SyncData.uploads(backend, "attendance").getJSONObject(0).getString("LectureDetailsCode"));
        assertEquals(SyncData.TEST, SyncData.testScore(app, SyncData.uploads(backend, "test_summaries").getJSONObject(0)).getString("TestCode"));
        assertEquals("mirror formula at 2:10", SyncData.uploads(backend, "vnotes").getJSONObject(0).getString("VNoteText"));
        assertEquals(View.GONE, sync.findViewById(R.id.txtActUpload).getVisibility());

        clickWhenReady(sync.findViewById(R.id.LectureContainer));
        Ui.waitFor(() -> sync.findViewById(R.id.txtLectureDownload).getVisibility() == View.GONE, 30000);
        // Greater than zero, since the downloaded schedule may hold several rows for the lecture.
        assertTrue(SyncData.rows(app, "select * from TimeTable where LectureCode = ?", SyncData.LECTURE) > 0);

        clickWhenReady(sync.findViewById(R.id.ActivateTestContainer));
        Ui.waitFor(() -> sync.findViewById(R.id.txtActivateTestDownload).getVisibility() == View.GONE, 30000);
        // Exactly one summary for the test content must be marked with status R after the
        // activation download.
        assertEquals(1, SyncData.rows(app, "select * from TestScoreSummaryDetails where ProductContentCode = ? and TestStatus = 'R'", SyncData.TEST_CONTENT));

        clickWhenReady(sync.findViewById(R.id.PathContainer));
        // The path row opens a database update dialog. The checks wait until its OK button is
        // enabled.
        Dialog update = ShadowDialog.getLatestDialog();
        Ui.waitFor(() -> update.findViewById(R.id.btnDBDownloadOK).isEnabled(), 30000);
        // Both tests deleted above are back, one row each.
        assertEquals(1, SyncData.rows(app, "select * from Test where TestCode = ?", SyncData.TEST));
        assertEquals(1, SyncData.rows(app, "select * from Test where TestCode = ?", "T10CHE1"));
        assertEquals(View.VISIBLE, update.findViewById(R.id.txt_success_msg).getVisibility());
    }

    @Test
    public void restoreBringsBackWhatTheServerKeepsOnlyWhenOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity landing = login();
        SyncData.storeStudentWork(app);
        SynchronizeActivity sync = openSyncScreen(landing);
        clickWhenReady(sync.findViewById(R.id.ActivityContainer));
        clickWhenReady(sync.findViewById(R.id.sendLectureContainer));
        // Both uploads must have reached the backend before the local records are dropped;
        // otherwise there would be nothing to restore.
        Ui.waitFor(() -> SyncData.sent(backend, "vnotes") > 0 && SyncData.sent(backend, "attendance") > 0, 30000);
        // a new device: the course database no longer has the student's own records
        SyncData.forget(app, "StudentContentActivityIndividualDetails", "StudentLectureAttendanceDetails", "VNote");

        // offline, a row only says so
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so the same object can be restored after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Ui.tap(sync.findViewById(R.id.restore_student_data_container));
        // Offline, the tap shows the no-internet message at once, and no V-note is restored.
        assertEquals(app.getString(R.string.al_no_internet_msg),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals(0, SyncData.rows(app, "select * from VNote"));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        Ui.tap(sync.findViewById(R.id.restore_student_data_container));
        TextView restoreIcon = sync.findViewById(R.id.txt_restore_data_download);
        // The wait ends when the restore icon's text becomes 8, which the test takes as
        // completion, with a 60000 limit.
        Ui.waitFor(() -> "8".contentEquals(restoreIcon.getText()), 60000);
        // Each restored record must come back exactly once and flagged IsSync = 1.
        assertEquals(1, SyncData.rows(app, "select * from StudentContentActivityIndividualDetails where ProductContentCode = ? and IsSync = 1", SyncData.CONTENT));
        assertEquals(1, SyncData.rows(app, "select * from StudentLectureAttendanceDetails where LectureDetailsCode = ? and IsSync = 1", SyncData.LECTURE));
        assertEquals(1, SyncData.rows(app, "select * from VNote where VNoteText = ?", "mirror formula at 2:10"));
    }
}
